/*
 * A mutable holder; mustUpdate defaults to false and the strings to null until set.
 */
package com.data.bean

/** The "version_message_info" config value: the newest version and where to get it. */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean = false
}
