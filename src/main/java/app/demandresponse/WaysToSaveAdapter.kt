/*
 * Shows a list of WaysToSaveData cards in a RecyclerView. onCreateViewHolder inflates each row and
 * builds a StatusCardViewHolder that keeps a reference to this adapter. onBindViewHolder reads the
 * item through that reference. It sets the heading, renders the description from HTML and loads
 * the item's image through a secure URL. The key for that URL and its header depends on whether a
 * session is valid. The read more and action taps go to separate DialogHost listeners through
 * ClickDispatcher, tagged 4 and 5.
 */
package app.demandresponse

import android.content.Context
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import com.pelnelio.scmimageloadinglib.view.SCMImageView

import app.config3.PreferenceHelper
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.listeners3.ClickDispatcher
import app.config.ConfigReader

import org.sufficientlysecure.htmltextview.HtmlTextView

class WaysToSaveAdapter(val context: Context, myApplicationDataList: ArrayList<WaysToSaveData>, val readMoreListener: DialogHost, val actionListener: DialogHost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller's list is kept as given, so changes to it show only after the adapter is
     * notified.
     */
    val dataList: ArrayList<WaysToSaveData> = myApplicationDataList
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns StatusCardViewHolder.
        val holder = viewHolder as StatusCardViewHolder
        val binding = holder.binding
        val adapter = holder.adapter
        val tvReadMore = binding.h as SCMTextView
        // The underline is applied again on every bind, since recycled rows reuse the same view.
        AppUtils.underlineText(tvReadMore)
        val tvHeading = binding.f as SCMTextView
        tvHeading.text = adapter.dataList[position].topic
        val tvDescription = binding.i as HtmlTextView
        // Html.fromHtml with a flags argument needs API 24 or later.
        tvDescription.text = Html.fromHtml(adapter.dataList[position].descriptionM, Html.FROM_HTML_MODE_LEGACY)
        // A valid session uses the key saved after login, otherwise the pre-login key. The same
        // choice is made again below for the AUTH_TOKEN header.
        var encKey = ""
        if (SessionManager.isSessionValid()) {
            encKey =
                PreferenceHelper.getSecurePreference("ENC_KEY","")
        } else {
            encKey =
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY","")
        }
        var encryptHeaders: HashMap<String, String?> = HashMap()

        if (SessionManager.isSessionValid()) {
            encryptHeaders["AUTH_TOKEN"] = PreferenceHelper.getSecurePreference(
                "ENC_KEY",""
            ) as String?
        } else {
            encryptHeaders["AUTH_TOKEN"] = PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY",
            "") as String?
        }

        // The item's image URL is combined with the "Efficiency" label and the chosen key.
        val encryptedImageUrl: String =
            AppUtils.buildSecureImageUrl(
                adapter.dataList[position].imageURL,
                "Efficiency",
                encKey
            )

        ConfigReader.loadImage(
                    Uri.parse(encryptedImageUrl),
                    encryptHeaders,
                    binding.e as SCMImageView,
                    2131231448
                )
        // Each dispatcher captures the position at bind time, so rows must be rebound after
        // inserts or removals for taps to reach the right item.
        tvReadMore.setOnClickListener(ClickDispatcher(readMoreListener, position, adapter, 4))
        (binding.g as SCMButton).setOnClickListener(
            ClickDispatcher(
                actionListener,
                position,
                adapter,
                5
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        var view = inflater.inflate(R.layout.my_application_item_cell, parent, false)
        return StatusCardViewHolder(this, view)
    }
}
