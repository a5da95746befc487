/*
 * A mutable holder; status is 0 and configValue null until set.
 */
package com.client.model

/** A config entry from the backend; status 1 means configValue holds a value (JSON text). */
class ApiResponse {
    var status: Int = 0
    var configValue: String? = null
}
