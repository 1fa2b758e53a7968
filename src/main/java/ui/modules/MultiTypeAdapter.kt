package ui.modules

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.SuccessResult
import app.api4.AttachmentApiClient
import app.attachment.AttachmentOwner
import app.attachment.ui.AttachmentClickListener
import app.attachment.ui.AttachmentViewHolder
import app.billing.CityZip
import app.cache.sync.LabelHelper
import app.image.ImageLoadMode
import app.image.loadImage
import app.model.contact.PaymentProfile
import app.model3.Attachment
import app.payment.adapter.PaymentMethodListener
import app.ui.listeners3.ClickDispatcher
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.underlineText
import app.ui2.TextDrawable
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.font.FontLoader
import payment.ui.PaymentMethodViewHolder

/**
 * One adapter for three lists. viewType is fixed by the constructor and decides the layout,
 * binding and item type for every row, not per position.
 */
class MultiTypeAdapter private constructor(
  val items: ArrayList<Any>,
  val owner: Any,
  var showsControls: Boolean = true,
  var viewType :Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(items: ArrayList<out Any>,owner: AttachmentOwner) : this(items as ArrayList<Any>,owner,true, ATTACHMENT_TYPE)

    constructor(items: ArrayList<out Any>,owner: AttachmentOwner,showsControls:Boolean) : this(items as ArrayList<Any>, owner, showsControls,ATTACHMENT_TYPE)

    constructor(items: ArrayList<Any>,owner:PaymentMethodListener) : this(items,owner,true,PAYMENT_TYPE)

    /**
     * The autocomplete list starts empty with showsControls false, so it first shows one
     * placeholder row.
     */
    constructor(owner: AutoCompleteController) : this(ArrayList(), owner,false,AUTOCOMPLETE_TYPE)

    companion object {
        private val ATTACHMENT_TYPE = 1
        private val PAYMENT_TYPE = 2
        private const val AUTOCOMPLETE_TYPE = 0

    }

    override fun getItemCount(): Int {
        return when (viewType) {
            ATTACHMENT_TYPE-> {
                items.size
            }
            PAYMENT_TYPE-> {
                items.size
            }
            else -> {
                // For autocomplete, showsControls false means no matches, and a single no-data row
                // is shown without reading items. For example, 0 matches gives 1 row and 3 matches
                // give 3 rows.
                return if (showsControls) items.size else 1
            }
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at
     * the given position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [RecyclerView.ViewHolder.getAdapterPosition] which
     * will have the updated adapter position.
     *
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            PAYMENT_TYPE -> {
                // Payment binding is skipped for any other holder type.
                if (holder is PaymentMethodViewHolder) {
                    holder.bind(owner as PaymentMethodListener, items[position] as PaymentProfile, showsControls)
                }
            }
            ATTACHMENT_TYPE -> {
                val attachmentHolder = holder as AttachmentViewHolder
                val attachment = items[position] as Attachment
                val attachmentView = owner as AttachmentOwner
                val binding = attachmentHolder.binding
                // AttachmentClickListener mode 0 serves the remove button and mode 1 the whole
                // row.
                if (showsControls) {
                    binding.btnRemoveAttachment.setOnClickListener(
                        AttachmentClickListener(
                            attachmentView,
                            attachment,
                            0
                        )
                    )
                    binding.btnRemoveAttachment.show()
                } else {
                    binding.btnRemoveAttachment.hide()
                }
                binding.tvAttachment.text = attachment.url
                binding.tvAttachment.underlineText()
                when (attachment.mediaType) {
                    // Media types 1 and 2 get an image preview, loaded from uri when present.
                    // Otherwise a valid fileName sends the url for validation, and the callback
                    // replaces the label with the returned file name.
                    1, 2 -> if (attachment.uri != null) {
                        binding.ivAttachment.loadImage(
                            attachment.uri!!,
                            ImageLoadMode.URI
                        )
                    } else if (attachment.fileName.isValidText()) {
                        AppUtils2.showProgress(holder.itemView.context)
                        AttachmentApiClient { _, response ->
                            if (items.getOrNull(attachmentHolder.adapterPosition) === attachment) {
                                binding.apply {
                                    tvAttachment.text = (response as? SuccessResult)?.data as? String
                                    // The callback shows the remove button even when showsControls is
                                    // false.
                                    btnRemoveAttachment.visibility = View.VISIBLE
                                }
                            }
                        }.validateAttachment(attachment.url)
                    }
                    else -> binding.ivAttachment.setImageDrawable(
                        TextDrawable(
                            holder.itemView.context,
                            holder.itemView.context.getString(R.string.scm_document),
                            FontLoader.getFont(
                                holder.itemView.context,
                                R.font.scmfonts_10
                            )!!, Color.parseColor(UiHelper.getThemeColor())
                        ).apply {
                            setSize(
                                UiHelper.getDimensionPixels(
                                    R.dimen.textSize_12sp
                                )
                            )
                        }
                    )
                }
                holder.itemView.setForegroundHighlight()
                holder.itemView.setOnClickListener(
                    AttachmentClickListener(
                        attachmentView,
                        attachment,
                        1
                    )
                )
            }
            AUTOCOMPLETE_TYPE -> {
                val listHolder = holder as CancelListener
                val itemView = listHolder.view
                val textView = listHolder.textView
                // Starts null, so the no-data row is not clickable and a recycled row drops its
                // earlier click handler.
                var onClickListener: View.OnClickListener? = null
                if (showsControls) {
                    val item = items[position] as CityZip
                    textView?.text = item.toString()
                    // The position is captured at bind time and handed to ClickDispatcher with
                    // mode 2.
                    onClickListener = ClickDispatcher(this, position, owner as AutoCompleteController, 2)
                } else {
                    textView?.text = LabelHelper.getResourceLabel(R.string.ML_Billing_PaymentLocation_NoData)
                }
                itemView.setOnClickListener(onClickListener)
            }
        }
    }

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to
     * represent an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType parameter is ignored and this.viewType picks the layout. getItemViewType is
        // not overridden, so every row is the same kind.
        var view: View?
        when (this.viewType) {
            PAYMENT_TYPE -> {
                 view = LayoutInflater.from(parent.context)
                     .inflate(R.layout.adapter_payment_method, parent, false)
                 return PaymentMethodViewHolder(parent.context, view)
            }
            ATTACHMENT_TYPE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.attachment_cell, parent, false)
                return AttachmentViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item, parent, false)
                return CancelListener(view)
            }
        }

    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     *
     *
     * Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching and detaching them as appropriate.
     *
     * @param holder Holder of the view being detached
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Clears both listeners set in onBindViewHolder, so a detached attachment row holds no
        // reference to its owner or attachment.
        if(viewType ==ATTACHMENT_TYPE) {
            holder as AttachmentViewHolder
            super.onViewDetachedFromWindow(holder)
            holder.apply {
                binding.btnRemoveAttachment.setOnClickListener(null)
                itemView.setOnClickListener(null)
            }
        }
        else
        {
            super.onViewDetachedFromWindow(holder)
        }

    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (viewType == ATTACHMENT_TYPE) {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                holder as AttachmentViewHolder
                val attachment = items[position] as Attachment
                val attachmentView = owner as AttachmentOwner
                if (showsControls) {
                    holder.binding.btnRemoveAttachment.setOnClickListener(
                        AttachmentClickListener(attachmentView, attachment, 0)
                    )
                }
                holder.itemView.setOnClickListener(
                    AttachmentClickListener(attachmentView, attachment, 1)
                )
            }
        }
    }
}
