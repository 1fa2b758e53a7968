/*
 * Shows a PDF as a vertical list of bitmaps that PdfRenderer draws page by page. onCreate either
 * opens a local path at once or stores the URL and starts PdfLoadCoroutine. loadPdf, also reached
 * through displayPdf, resets the renderer and its file descriptor, which PageAdapter then reads
 * for the page count and for each bound row. Save and share both act on downloadedFilePath, chosen
 * by actionType.
 */
package com.pelnelio.scm.module.pdfviewer.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media2.ActivityResultDispatcher
import app.menu.ScmMenuItem
import app.pdfviewer.PdfClickListener
import app.pdfviewer.PdfLoadCoroutine
import app.popup.PdfActionHelper
import app.ui.util.FileUtils
import com.pelnelio.intellismart.mgvcl.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Shows a PDF given by URL (DATA_TYPE 1, downloaded first) or by file path (DATA_TYPE 2), one
 * page under the other, with save and share.
 */
class PDFViewerActivity : AppCompatActivity() {

    class Binding(val title: TextView, val progressBar: ProgressBar, val pages: RecyclerView, val btnBack: View, val btnMore: View)

    lateinit var binding: Binding
    var pdfUrl: String = ""
    /**
     * Set by loadPdf before it tries to open the file, so it is non-null even when opening failed;
     * save and share do nothing while it is null.
     */
    var downloadedFilePath: String? = null
    var cacheFilePath: String? = null

    /**
     * 1 saves the file to a place the user picks, 2 shares it.
     */
    var actionType = 0
    private val pages = ArrayList<Bitmap>()
    /**
     * The renderer and the descriptor it reads from are opened together and released together by
     * closeRenderer.
     */
    private var renderer: PdfRenderer? = null
    private var rendererFd: ParcelFileDescriptor? = null

    /**
     * Registered as a field initialiser, before the activity starts, as the result API requires;
     * results go to ActivityResultDispatcher with code 13.
     */
    val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ActivityResultDispatcher(this, 13).onActivityResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        binding = Binding(
            findViewById(R.id.tvTitle),
            findViewById(R.id.progressBar),
            findViewById(R.id.rvPages),
            findViewById(R.id.btnBack),
            findViewById(R.id.btnMore)
        )
        binding.title.text = intent.getStringExtra("com.pelnelio.scm.TITLE")
        binding.pages.layoutManager = LinearLayoutManager(this)
        binding.pages.adapter = PageAdapter()
        binding.btnBack.setOnClickListener(PdfClickListener(this, 1))
        binding.btnMore.setOnClickListener(PdfClickListener(this, 4))

        val data = intent.getStringExtra("com.pelnelio.scm.DATA") ?: ""
        // A missing DATA_TYPE counts as 1, so the data string is treated as a URL.
        if (intent.getIntExtra("com.pelnelio.scm.DATA_TYPE", 1) == 2) {
            loadPdf(data)
        } else {
            pdfUrl = data
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch { PdfLoadCoroutine(this@PDFViewerActivity, scope).load() }
        }
    }

    fun displayPdf(path: String) {
        loadPdf(path)
    }

    /**
     * Opens the file so pages are rendered as they are shown; a file that cannot be read leaves the list empty.
     */
    fun loadPdf(path: String) {
        downloadedFilePath = path
        binding.progressBar.visibility = View.GONE
        pages.clear()
        // Releases any earlier document before opening the new one; if opening fails the renderer
        // stays null and the list shows zero pages.
        closeRenderer()
        try {
            val fd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            rendererFd = fd
            renderer = PdfRenderer(fd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Makes the adapter re-read getItemCount, which comes from the new renderer.
        binding.pages.adapter?.notifyDataSetChanged()
    }

    private fun renderPage(index: Int): Bitmap? {
        val r = renderer ?: return null
        // use closes the page after rendering; PdfRenderer allows only one open page at a time, so
        // without it openPage for the next row would fail.
        r.openPage(index).use { page ->
            val width = resources.displayMetrics.widthPixels
            // Keeps the page's aspect ratio at screen width: 1080 pixels wide and a 612 by 792
            // page give 1080 * 792 / 612 = 1397 after integer division.
            val height = width * page.height / page.width
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A white fill gives pages without their own background a white page instead of
            // transparent pixels.
            bitmap.eraseColor(Color.WHITE)
            // Null clip and transform scale the page to fill the whole bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            return bitmap
        }
    }

    private fun closeRenderer() {
        renderer?.close()
        renderer = null
        rendererFd?.close()
        rendererFd = null
    }

    override fun onDestroy() {
        closeRenderer()
        super.onDestroy()
    }

    fun onPopupMenuItemClick(menuItem: ScmMenuItem, popup: PdfActionHelper) {
        // Any item id other than Save is taken as share.
        actionType = if (menuItem.id == "Save") 1 else 2
        popup.dismissMenu()
        handlePdfAction()
    }

    fun handlePdfAction() {
        val path = downloadedFilePath ?: return
        val file = File(path)
        if (actionType == 1) {
            cacheFilePath = path
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_TITLE, file.name)
            saveLauncher.launch(intent)
        } else if (actionType == 2) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for that authority.
            val uri = FileProvider.getUriForFile(this, FileUtils.fileProviderAuthority, file)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app chosen in the share sheet read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.scm_share)))
        }
    }

    fun onPageChanged() {
        binding.pages.adapter?.notifyDataSetChanged()
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Rows are full width with wrap-content height; adjustViewBounds lets each ImageView
            // take the bitmap's height.
            image.adjustViewBounds = true
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageBitmap(renderPage(position))
        }

        /**
         * Zero pages while no renderer is open.
         */
        override fun getItemCount(): Int = renderer?.pageCount ?: 0
    }

    companion object {
        @JvmField
        var defaultPage = 0
    }
}
