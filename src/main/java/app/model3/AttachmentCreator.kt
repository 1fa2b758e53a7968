/*
 * Rebuilds Attachment objects from a Parcel and also creates them from JSON or from a MediaItem.
 * parseAttachments walks a JSON array, splits comma-separated AttachmentPath values into one entry
 * each, and hands every entry to parseAttachment. parseAttachment picks the url and file name and
 * sets mediaType from FileUtils checks on the url. parseMessageList turns thread messages into
 * FormState objects and attaches the parsed attachments by messageId. Parcel reads follow
 * Attachment.writeToParcel's order. messageId and the Attachment-only fields are not parcelled, so
 * they keep their defaults.
 */
package app.model3

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.actions.MediaItem
import app.ui.util.AppUtils
import app.ui.util.FileUtils
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AttachmentCreator : Parcelable.Creator<Attachment> {


    override fun createFromParcel(parcel: Parcel): Attachment {
        val attachment = Attachment()
        attachment.attachmentId = parcel.readInt()
        attachment.fileName = parcel.readString().orEmpty()
        // The Uri is nested as a Parcelable, so reading it back needs a class loader.
        attachment.uri = parcel.readParcelable(Uri::class.java.classLoader)
        attachment.url = parcel.readString().orEmpty()
        attachment.mediaType = parcel.readInt()
        attachment.timestamp = parcel.readLong()
        attachment.size = parcel.readLong()
        attachment.typeLabel = parcel.readString().orEmpty()
        return attachment
    }

    override fun newArray(size: Int): Array<Attachment?> {
        return arrayOfNulls(size)
    }
    companion object {
        @Throws(JSONException::class)
        fun parseAttachments(array: JSONArray): java.util.ArrayList<Attachment> {
            val attachments = java.util.ArrayList<Attachment>()
            for (index in 0 until array.length()) {
                val jsonObject = array.optJSONObject(index)
                val fileListName = jsonObject.optString("AttachmentPath")
                // For example, "a.jpg,b.pdf" yields two attachments. The same JSON object is
                // overwritten for each piece, and AttachmentName becomes the piece with any
                // "/Notification/" removed, ignoring case. parseAttachment then takes the url from
                // that name, and the caller's JSON is left holding the last piece.
                if(fileListName.contains(",")){
                    val fileArray = fileListName.split(",")
                    for (file in fileArray) {
                         jsonObject.put("AttachmentPath", file)
                        jsonObject.put( "AttachmentName",
                            file.replace("/Notification/", "", true))
                        val attachment = parseAttachment(jsonObject)
                        // Entries whose fileName fails isValidText are dropped here and in the
                        // single-path branch below.
                        if(attachment.fileName.isValidText()){
                        attachments.add(attachment)
                        }
                    }
                }else {
                    val attachment = parseAttachment(jsonObject)
                    if(attachment.fileName.isValidText()){
                        attachments.add(attachment)
                    }
                }
            }
            return attachments
        }

        fun parseAttachment(jsonObject: JSONObject): Attachment {
            val attachment = Attachment()
            attachment.messageId = jsonObject.optString("MessageId")
            jsonObject.optString("MessageDetailId")
            attachment.attachmentId = jsonObject.optInt("AttachmentId")

            // typeLabel always holds the trimmed raw AttachmentPath, whichever key supplies the
            // url.
            attachment.typeLabel=jsonObject.optString("AttachmentPath").trimOrEmpty()
            // optString returns the text "null" for a JSON null, so in that case the path supplies
            // both url and fileName. A missing AttachmentName key takes the else branch and gives
            // an empty url.
            if (jsonObject.optString("AttachmentName") == "null") {
                attachment.url = jsonObject.optString("AttachmentPath")
                attachment.fileName = AppUtils.buildImageUrl(
                    jsonObject.optString("AttachmentPath"),
                    "Notification","").trimOrEmpty()
            } else {
                attachment.url = jsonObject.optString("AttachmentName")
                attachment.fileName = AppUtils.buildImageUrl(
                    jsonObject.optString("AttachmentName"),
                    "Notification","").trimOrEmpty()
            }

            jsonObject.optString("AttachmentType").trimOrEmpty()


            // Checks run in order: image gives 1, video 2, PDF 3, and anything else 4. For
            // example, a url matched only by isPdfUrl gets 3.
            var mediaType = if (FileUtils.isImageUrl(attachment.url)){1}
                else if (FileUtils.isVideoUrl(attachment.url)){2}
                else if (FileUtils.isPdfUrl(attachment.url)){3}
                else{4}
            attachment.mediaType=mediaType

            if(mediaType==4){
                mediaType=if (FileUtils.isImageUrl(attachment.url)){1}
                else if (FileUtils.isVideoUrl(attachment.url)){2}
                else if (!FileUtils.isPdfUrl(attachment.url)){4}
                else{3}
                attachment.mediaType=mediaType
            }


            // If fileName is blank after trimming, it is rebuilt from the url without trimming,
            // and a null result becomes empty.
            if(attachment.fileName.isInvalidText()){
                attachment.fileName = AppUtils.buildImageUrl(attachment.url,
                    "Notification","").orEmpty()
            }

            return attachment
        }

        fun fromMedia(media: MediaItem): Attachment {
            val attachment = Attachment()
            // Media types 1 to 3 are copied as they are, and any other value becomes 4.
            attachment.mediaType = when (media.type) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 4
            }
            attachment.url = media.url
            attachment.fileName = media.fileName
            attachment.uri = media.uri
            attachment.size = media.size
            attachment.timestamp = media.timestamp
            attachment.attachmentId = media.id.toInt()
            return attachment
        }

        /**
         * The messages of a thread in order; each gets the attachments whose message id is its
         * MessageId.
         */
        fun parseMessageList(array: JSONArray, attachments: ArrayList<Attachment>): ArrayList<FormState> {
            val messages = ArrayList<FormState>()
            for (i in 0 until array.length()) {
                // Entries that are not JSON objects are skipped.
                val item = array.optJSONObject(i) ?: continue
                val message = FormState()
                message.senderName = item.optString("CreatedByUser")
                message.emailSender = item.optString("CreatedBy")
                message.date = item.optString("CreatedDate")
                message.body = item.optString("CommentBody")
                message.title = item.optString("CustomerName")
                val messageId = item.optString("MessageId")
                // Matching uses exact string equality on the id. Attachments whose messageId
                // matches no message are not placed anywhere.
                message.attachments.addAll(attachments.filter { it.messageId == messageId })
                messages.add(message)
            }
            return messages
        }
    }
}
