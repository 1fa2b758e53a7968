package app.adapters

import app.ui.util.FileUtils
import app.ui.util.isInvalidText
import com.google.android.gms.internal.measurement.k3_2

class AttachmentTypeHelper : k3_2() {
    /**
     * Returns the text from the first underscore up to the first dot after it. For example, "a_12.pdf"
     * gives "_12". It is empty when either character is missing.
     */
    fun getFileNameSuffix(item: String): String {
        var suffix = ""
        if (item.contains("_")) {
            val underScorePos = item.indexOf("_")
            var dotPos = -1
            if (item.contains(".")) {
                dotPos = item.indexOf(".", underScorePos)
            }
            if (underScorePos != -1 && dotPos != -1) {
                suffix = item.substring(underScorePos, dotPos)
            }
        }
        return suffix
    }

    companion object {
        /**
         * Codes: 1 image, 2 video, 3 PDF, 4 for invalid text or anything else.
         */
        fun getAttachmentType(attachmentUrl: String): Int {
            if (attachmentUrl.isInvalidText()) return 4
            return if (FileUtils.isImageUrl(attachmentUrl)) {
                1
            } else if (FileUtils.isVideoUrl(attachmentUrl)) {
                2
            } else if (FileUtils.isPdfUrl(attachmentUrl)) {
                3
            } else 4
        }

    }
}
