/*
 * Queues requests to a messenger IPC connection and keeps one shared client per process.
 * enqueueRequest hands each request to the connection held in delegate. When that connection
 * refuses a request, it swaps in a new IpcConnection, then returns the request's task. getInstance
 * builds the shared client once, with a one-thread scheduled executor, dataType 1 and the
 * application context.
 */
package app.popup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.concurrent.NamedThreadFactory
import app.decor.DividerDecoration
import app.media.task.RequestResult
import app.menu.MenuPopup
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.viewBounds
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The copied messenger IPC client role of PdfActionHelper: the queue of requests to the
 * messaging service and its shared instance. The app uses PdfActionHelper as a popup menu and PDF
 * launcher only.
 */
class PdfActionHelperLibraryKinds {

    @JvmField
    var context: Any? = null

    @JvmField
    var title: Any? = null

    @JvmField
    var dataType = 0

    /**
     * Must hold an IpcConnection before enqueueRequest runs, since the cast there is not
     * null-safe.
     */
    @JvmField
    var delegate: Any? = null

    @Synchronized
    fun enqueueRequest(request: IpcRequest): RequestResult {
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            val description = request.toString()
            // The capacity is the description's length plus the nine characters of "Queueing ".
            val length = description.length
            Log.d(
                "MessengerIpcClient",
                StringBuilder(length + 9).append("Queueing ").append(description).toString()
            )
        }
        // A connection that no longer accepts requests is replaced by a fresh one.
        if (!(delegate as IpcConnection).enqueue(request)) {
            // The refused request goes onto the fresh connection, which stays in delegate for
            // later calls.
            val connection = IpcConnection(this)
            delegate = connection
            connection.enqueue(request)
        }
        return request.taskSource.task
    }

    companion object {
        @JvmField
        var instance: PdfActionHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PdfActionHelper {
            if (instance == null) {
                // Runs one worker thread named MessengerIpcClient. The unconfigurable wrapper
                // stops callers from casting back to the pool to reconfigure it.
                val service: ScheduledExecutorService = Executors.unconfigurableScheduledExecutorService(
                    Executors.newScheduledThreadPool(1, NamedThreadFactory("MessengerIpcClient"))
                )
                val client = PdfActionHelper()
                client.delegate = IpcConnection(client)
                client.dataType = 1
                client.title = service
                // Storing the application context means the shared instance does not keep a passed
                // Activity alive.
                client.context = context.applicationContext
                instance = client
            }
            return instance!!
        }
    }
}
