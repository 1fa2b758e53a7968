/*
 * Holds one review entry and turns it into a JSONObject keyed icon, title and sub_title.
 */
package com.pelnelio.scm.module.success.model

import org.json.JSONObject

data class ReviewItem(val icon:String?,val title:String,val subTitle:String)
{
    companion object {
        private const val KEY_ICON = "icon"
        private const val KEY_TITLE = "title"
        private const val KEY_SUB_TITLE = "sub_title"
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            // With org.json, putting a null icon leaves the icon key out of the object.
            this.put(KEY_ICON, icon)
            this.put(KEY_TITLE, title)
            this.put(KEY_SUB_TITLE, subTitle)
        }
    }

}
