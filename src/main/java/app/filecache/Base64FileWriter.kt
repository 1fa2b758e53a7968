/*
 * Runs one of two jobs chosen by index when called: index 0 hands a SwitchRunnable to an
 * ExecutorHost's executor and returns the resulting Future, while any other index decodes a Base64
 * string into a file in the app cache directory and returns that file's absolute path.
 */
package app.filecache

import android.util.Base64
import app.payment.BillingApiClient
import app.runnable.SwitchRunnable
import app.ui.util.AppUtils
import app.ui.util.isValidText
import chips.ChipGroupDelegate
import com.pelnelio.scm.application.GlobalAccess
import downloads.DownloadManager2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable

class Base64FileWriter : Callable<Any> {
  val first: Any?

  val second: Any?

  val third: Any?

  val index: Int

  /**
   * The three values are untyped, and call() casts them according to index, so a mismatched
   * combination fails with a ClassCastException.
   */
  constructor(first: Any?, second: Any?, third: Any?, index: Int) {
    this.index = index
    this.first = first
    this.second = second
    this.third = third
  }

  override fun call(): Any? {
    when (index) {
      0 -> {
        val executorHost = first as ExecutorHost
        val callable = second as Callable<*>
        val delegate = third as ChipGroupDelegate
        val runnable = SwitchRunnable(12, callable, delegate)
        // The runnable is only submitted, and the caller gets the Future without waiting for it to
        // finish.
        val future = executorHost.executor.submit(runnable)
        return future
      }

      else -> {
        val string = first as String
        val downloader = second as DownloadManager2
        val fileNameWithExt = third as String
        var filePath = ""
        // Nothing is written unless the text passes isValidText, and in that case the returned
        // path keeps its initial value.
        val valid = string.isValidText()
        if (valid) {
          val documentName = downloader.documentName
          // A non-null documentName gives a hashed name with the pdf extension; otherwise the
          // supplied name is used with a leading slash, and File(parent, child) still places it
          // under the cache folder.
          val fileName: String? = if (documentName != null) {
            AppUtils.buildHashedFileName(documentName, "pdf")
          } else {
            "/$fileNameWithExt"
          }
          val globalAccess = GlobalAccess.instance
          val context = BillingApiClient.APP_CONTEXT
          val destinationFolder = context.cacheDir
          val destinationFile = File(destinationFolder, fileName)
          try {
            FileOutputStream(destinationFile).use { fos ->
              val pdfAsBytes = Base64.decode(string, 0)
              fos.write(pdfAsBytes)
              // The path is recorded only after the write returns, so an IOException leaves it
              // unset and only prints the error.
              filePath = destinationFile.absolutePath
            }
          } catch (e: IOException) {
            e.printStackTrace()
          }
        }
        return filePath
      }
    }
  }
}
