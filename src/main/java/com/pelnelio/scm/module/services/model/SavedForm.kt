package com.pelnelio.scm.module.services.model

/**
 * Saved service forms of the current account (SERVICE_GET_SAVED_FORM_TAG).
 */
class SavedForm {
    var items: ArrayList<SavedMapData> = ArrayList()
}
