/*
 * Holds a PDF's source URL and local destination path, printed as RemotePDFData.
 */
package app.pdf

data class RemotePdfData(val url: String, val destinationPath: String) {

    override fun toString(): String = "RemotePDFData(url=$url, destinationPath=$destinationPath)"
}
