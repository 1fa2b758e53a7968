package com.pelnelio.scm.module.services.model

/**
 * One sub-topic of a contact-us topic (GET_SERVICE_SUB_TOPIC).
 */
class ContactUsSubTopic {
    var id: Int = 0
    var name: String = ""
}
