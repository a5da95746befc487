/*
 * A mutable holder of login data; token and phone stay null unless set.
 */
package com.client.model

/** The signed-in user that login returns. */
class UserInfo {
    var token: String? = null
    var phone: String? = null
}
