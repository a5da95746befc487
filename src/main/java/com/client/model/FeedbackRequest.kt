package com.client.model

/** A report sent from the report screen. */
class FeedbackRequest(
    var type: Int = 0,
    var content: String? = null,
    var contact: String? = null
)
