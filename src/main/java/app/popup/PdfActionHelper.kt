/*
 * Drives two unrelated uses of one holder: a popup menu anchored to a view, and a checked launch
 * of PDFViewerActivity. The menu constructor stores a MenuPopup in delegate. setMenuItems replaces
 * its items, and showMenu builds the window on first use, then fills, measures and places it under
 * the anchor. For the viewer, callers set context, title, dataType and delegate directly;
 * openPdfViewer checks them by dataType and passes them on as extras. Every menu member casts
 * delegate to MenuPopup, so it works only on objects built with the menu constructor.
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
import app.menu.ItemListener
import app.menu.MenuPopup
import app.menu.ScmMenuItem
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
 * Shared holder used as a popup menu wrapper, a PDF viewer launcher and a
 * queueing IPC client; the meaning of each field depends on that role.
 */
class PdfActionHelper {

    /**
     * The menu constructor leaves this null, while openPdfViewer casts it to Context, so it must
     * be set before that call.
     */
    @JvmField
    var context: Any? = null

    /**
     * Sent to the viewer as a nullable String extra, so any non-String value fails the cast in
     * openPdfViewer.
     */
    @JvmField
    var title: Any? = null

    /**
     * Chooses openPdfViewer's check: -1 shows a prompt and stops, 1 and 4 need a parseable URL and
     * 2 an existing path. Any other value, including the 0 set by the menu constructor, passes
     * unchecked.
     */
    @JvmField
    var dataType = 0

    /**
     * Holds the MenuPopup in the menu role and the data string in the viewer role.
     */
    @JvmField
    var delegate: Any? = null

    constructor(context: Context, anchorView: View) {
        dataType = 0
        val menu = MenuPopup(context, anchorView)
        delegate = menu
        // Both choosing an item and dismissal route to dismissMenu, which acts only while
        // isShowing is true.
        menu.listener = {
            dismissMenu()
        }
        menu.dismissListener = {
            dismissMenu()
        }
    }

    /**
     * Viewer-role constructor: delegate stays null, so any menu member fails on its cast.
     */
    constructor()

    /** Told of the chosen item of the menu built with the menu constructor. */
    var onItemClickListener: ItemListener?
        get() = (delegate as MenuPopup).onItemClickListener
        set(value) { (delegate as MenuPopup).onItemClickListener = value }

    /** The same listener, under the name the chart menus set it by. */
    var listener: ItemListener?
        get() = onItemClickListener
        set(value) { onItemClickListener = value }

    /** The same listener as a plain function, under the name the text-to-pay menu sets it by. */
    var onItemSelected: ((ScmMenuItem) -> Unit)?
        get() = onItemClickListener?.let { l -> { item: ScmMenuItem -> l.onItemClick(item) } }
        set(value) { onItemClickListener = value?.let { f -> ItemListener { f(it) } } }

    /** setMenuItems under the name the text-to-pay menu uses. */
    fun setItems(items: List<*>) = setMenuItems(items)

    /** showMenu under the name the text-to-pay menu uses. */
    fun show(gravity: Int) = showMenu(gravity)

    fun dismissMenu() {
        val menu = delegate as MenuPopup
        if (menu.isShowing) {
            menu.popupWindow?.dismiss()
        }
    }

    /** The same for any list of menu items. */
    fun setMenuItems(items: List<*>) = setMenuItems(ArrayList(items))

    /**
     * Non-ScmMenuItem entries are dropped, so [itemA, "x", itemB] leaves two items. A visible menu
     * is refreshed at once; otherwise showMenu populates it on the next show.
     */
    fun setMenuItems(items: ArrayList<*>) {
        val menu = delegate as MenuPopup
        menu.items.apply {
            clear()
            addAll(items.filterIsInstance<ScmMenuItem>())
        }
        if (menu.isShowing) {
            menu.populateAdapter()
        }
    }

    fun openPdfViewer() {
        when (dataType) {
            -1 -> {
                Toast.makeText(
                    context as Context,
                    "Please provide data using any of method: fromWebUrl, " +
                            "fromLocalFileURI, fromBase64String or fromBase64Url",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            1, 4 -> {
                val url = delegate as String
                try {
                    // URL rejects a string with no known protocol, such as "abc", and toURI
                    // rejects bad URI syntax. Either exception shows the toast and stops the
                    // launch.
                    URL(url).toURI()
                } catch (e: Exception) {
                    Toast.makeText(context as Context, "Please provide valid url.", Toast.LENGTH_LONG).show()
                    return
                }
            }
            2 -> {
                // Only existence is tested, so a directory path passes.
                if (!File(delegate as String).exists()) {
                    Toast.makeText(context as Context, "Please provide valid file.", Toast.LENGTH_LONG).show()
                    return
                }
            }
        }
        val intent = Intent(context as Context, PDFViewerActivity::class.java)
        intent.putExtra("com.pelnelio.scm.TITLE", title as String?)
        intent.putExtra("com.pelnelio.scm.DATA_TYPE", dataType)
        intent.putExtra("com.pelnelio.scm.DATA", delegate as String?)
        // Android requires this flag when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (context as Context).startActivity(intent)
    }

    fun showMenu(gravity: Int) {
        val menu = delegate as MenuPopup
        menu.gravity = gravity

        // Gravity is stored before this return, so calling again while the menu is open updates
        // gravity without moving the window.
        if (menu.isShowing) {
            return
        }

        val cornerRadius: Float = menu.cornerRadius

        // The popup window is built lazily on first show and reused afterwards.
        if (menu.popupWindow == null) {
            val context = menu.context
            val popupView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null)
            // The width floor comes from largeMarginProvider, and elevation below comes from
            // smallMarginProvider.
            popupView.minimumWidth = (menu.largeMarginProvider.get() as Number).toInt()
            val spinnerWindow = PopupWindow(context).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                contentView = popupView
                elevation = (menu.smallMarginProvider.get() as Number).toInt().toFloat()
                isOutsideTouchable = true
                setOnDismissListener {
                    menu.dismissListener?.onDismiss()
                }
            }
            menu.tvTitle = popupView.findViewById(R.id.tvTitle)
            menu.delegate = popupView.findViewById(R.id.rcvMenu)
            menu.cardView = popupView.findViewById(R.id.cvPopupMenu)
            menu.delegate?.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            menu.delegate?.layoutManager = layoutManager
            menu.delegate?.itemAnimator = DefaultItemAnimator()
            menu.delegate?.let { rcvMenu ->
                rcvMenu.addItemDecoration(DividerDecoration(rcvMenu.context))
            }
            menu.cardView?.radius = cornerRadius
            popupView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // selectedIndex holds the measured content width in pixels, not an index, and the
            // offsets below read it.
            menu.selectedIndex = popupView.measuredWidth
            menu.popupWindow = spinnerWindow
        }

        val popupWindow = menu.popupWindow!!
        val menuTitle = menu.title
        menu.tvTitle?.text = menuTitle
        if (menuTitle.isNotEmpty()) menu.tvTitle?.show() else menu.tvTitle?.hide()
        menu.populateAdapter()

        val spinnerView = popupWindow.contentView
        spinnerView?.findViewById<CardView>(R.id.cvPopupMenu)?.radius = cornerRadius
        // Measured again after the title and items change, so the width matches the current
        // content.
        spinnerView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        menu.selectedIndex = spinnerView.measuredWidth
        val anchorView = menu.anchorView
        val displayBounds: Rect = anchorView.viewBounds
        // Example with anchor left 100, right 300, width 200 and content width 240: START gives
        // -140, CENTER gives 100 - 20 = 80, and END or any other gravity gives 60.
        val xOffset = when (gravity) {
            Gravity.START -> displayBounds.left - menu.selectedIndex
            Gravity.CENTER ->
                displayBounds.left - (menu.selectedIndex - anchorView.width) / 2
            Gravity.END -> displayBounds.right - menu.selectedIndex
            else -> displayBounds.right - menu.selectedIndex
        }
        popupWindow.animationStyle = android.R.style.Animation_Activity
        // The menu's top edge is placed at the anchor's bottom, and the anchor's parent only
        // supplies the window token.
        popupWindow.showAtLocation(anchorView.parent as View, Gravity.NO_GRAVITY, xOffset, displayBounds.bottom)
    }
}
