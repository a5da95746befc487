/*
 * An immutable event holding one status string. getInstance builds a new one on each call and can
 * be called statically from Java.
 */
package com.common.event

/** An EventBus message telling subscribers of a status change ("show", "notifi"). */
class StatusEvent(val status: String) {
    companion object {
        @JvmStatic
        fun getInstance(status: String) = StatusEvent(status)
    }
}
