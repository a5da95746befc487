/*
 * A mutable request holder; every field stays null until the caller sets it.
 */
package com.client.model

/** Asks the backend for the config entry named configKey. */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
