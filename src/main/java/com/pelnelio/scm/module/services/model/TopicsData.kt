package com.pelnelio.scm.module.services.model

/**
 * Topics of the service request (GET_SERVICE_TOPIC) and connect-me (GET_CONNECT_ME_TOPIC) lists.
 * Each topic opens its smart form; typeId picks the row icon.
 */
class TopicsData {
    var topics: ArrayList<Topic> = ArrayList()

    class Topic {
        var typeId: Int = 0
        var templateId: String = ""
        var title: String = ""
        var subtitle: String = ""
    }
}
