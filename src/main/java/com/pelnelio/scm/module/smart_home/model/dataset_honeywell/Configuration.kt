/*
 * Gson model whose only field, faceRecognition, is private and has no accessor.
 */
package com.pelnelio.scm.module.smart_home.model.dataset_honeywell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Configuration: Serializable  {
    @SerializedName("faceRecognition")
    @Expose
    private var faceRecognition: FaceRecognition? = null
}
