/*
 * Drives one RecyclerView in one of three modes, chosen by which constructor runs: employment
 * income rows, demand response cards, or a message thread. Every override then branches on mode
 * and casts items, secondParam and secondParam1 back to the types that constructor stored. Income
 * rows hand edits and clicks to SectionTextWatcher, WeeklyClickListener and ClickDispatcher, each
 * given this adapter. In message mode the detach and attach callbacks drop and rebuild each row's
 * nested attachment list, so it exists only while the row is on screen.
 */
package app.adapter

import android.app.Activity
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentOwner
import app.attachment.adapter.AttachmentAdapter
import app.attachment.ui.MessageViewHolder
import app.cache.sync.LabelHelper
import app.demandresponse.DetailCallback
import app.demandresponse.DetailViewHolder
import app.demandresponse.ListItemViewHolder
import app.efficiency.report.Collector
import app.efficiency.report.SelectableOption
import app.faq2.ClickDispatcher
import app.model3.FormState
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.reformatDate
import app.ui.util.setUnderline
import app.ui.util.show
import app.ui2.TextDrawable
import com.pelnelio.intellismart.mgvcl.R

class MixedContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Element type depends on mode: Collector in mode 0, SelectableOption in mode 1 and FormState
     * in mode 2; binding casts to that type, so a list of the wrong kind fails with
     * ClassCastException at bind time.
     */
    @JvmField val items : ArrayList<*>;
    /**
     * Mode 0 stores the FragmentActivity, mode 1 a LayoutInflater built from the activity, and
     * mode 2 the AttachmentOwner; later code casts it back to exactly that type.
     */
    val secondParam : Any?;
    // 0: income detail rows, 1: demand response items, 2: message thread
    val mode : Int;

    /**
     * Sets mode 1; the LayoutInflater is created here once and reused by onCreateViewHolder for
     * both demand response layouts.
     */
    constructor(
        context: FragmentActivity?,
        requestTrackingDataList: ArrayList<*>,
        menuItemClick: DetailCallback?
    ) : super() {
        this.items = requestTrackingDataList
        secondParam = LayoutInflater.from(context)
        this.secondParam1 = menuItemClick
        mode = 1;
    }

    /**
     * Sets mode 0; the activity is later cast to Activity to resolve the arrow icon colour during
     * binding.
     */
    constructor(tempList : ArrayList<Any>, mContext:FragmentActivity?, nfManager: FragmentManager?) : super(){
        mode = 0
        this.items = tempList
        secondParam = mContext
        this.secondParam1 = nfManager
    }
    /**
     * Sets mode 2; the string is compared with "email" during binding to pick which sender field a
     * message shows.
     */
    constructor(messages : ArrayList<Any>, mContext: AttachmentOwner?, notificaitontype: String) : super(){
        mode = 2
        this.items = messages
        secondParam = mContext
        this.secondParam1 = notificaitontype
    }

    /**
     * This holds the DetailCallback in mode 1, the FragmentManager in mode 0 and the type string in mode 2.
     * Every constructor must assign it because it is a val with no initializer.
     */
    val secondParam1 : Any?

    override fun getItemCount(): Int {
        return when(mode){
            0 -> items.size;
            else -> items.size
        }
    }

    /**
     * In mode 1 the view type is the option's index, which both onCreateViewHolder and
     * onBindViewHolder branch on; the other modes get the default type 0 and use a single layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(mode){
            1 -> (items[position] as SelectableOption).index
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(mode){
            0 -> {
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)!!
                // Mode 0 inflates from the parent's context without attaching to the parent and
                // wraps the row in EmploymentRowHolder.
                val v: View = inflater.inflate(R.layout.income_detail_row, null)
                EmploymentRowHolder(v)
            }
            1 -> {
                // Index 1 gets the demand response card; every other index, including 2, gets the
                // supported product layout with a DetailViewHolder.
                if(viewType == 1) {
                    val v: View = (secondParam as LayoutInflater).inflate(R.layout.adapter_demand_response, parent, false)
                    val holder = ListItemViewHolder(v)
                    holder.titleView= v.findViewById<View>(R.id.tvReadMore) as TextView
                    AppUtils.underlineText(holder.titleView)
                    holder.iconView= v.findViewById<View>(R.id.iv_demandicon) as ImageView
                    holder.subtitleView= v.findViewById<View>(R.id.tv_demand_heding) as TextView
                    holder.valueView= v.findViewById<View>(R.id.tv_demand_subheding) as TextView
                    val ll_top_layout: LinearLayout = v.findViewById<View>(R.id.ll_top_layout) as LinearLayout

                    holder
                } else {
                    val v: View = (secondParam as LayoutInflater).inflate(
                        R.layout.adapter_demand_response_supported_product,
                        parent,
                        false
                    )
                    // All six views are resolved once here, so binding only sets text and images.
                    val listViewHolder = DetailViewHolder(v)
                    listViewHolder.valueView= v.findViewById<View>(R.id.tv_img_level) as TextView
                    listViewHolder.titleView= v.findViewById<View>(R.id.tv_img_level2) as TextView
                    listViewHolder.captionView= v.findViewById<View>(R.id.tv_img_level3) as TextView
                    listViewHolder.leftIcon= v.findViewById<View>(R.id.image_product1) as ImageView
                    listViewHolder.rightIcon= v.findViewById<View>(R.id.image_product2) as ImageView
                    listViewHolder.badgeIcon= v.findViewById<View>(R.id.image_product3) as ImageView

                    listViewHolder
                }
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.message_thread_cell, parent, false)
                MessageViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(mode){
            0 -> {
                // The row reads its Collector at holder.adapterPosition; the six fields map to
                // Collector.items 0 to 5 in screen order, so each Collector needs at least six
                // entries.
                val holder = holder as EmploymentRowHolder
                // Each field is reset first and then given its input type, hint and stored text,
                // since the holder may be recycled from another row.
                holder.nameOfPersonField.reset()
                holder.nameOfPersonField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.nameOfPersonField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_lblPersonName))
                holder.nameOfPersonField.setTextValue((items[holder.adapterPosition] as Collector).items[0].text)
                // Watcher indexes run 0 to 4 over name, employer, hire date, type of work and
                // gross pay; the how often paid field has no watcher and takes a
                // WeeklyClickListener instead.
                holder.nameOfPersonField.addTextWatcher(SectionTextWatcher(this, holder, 0))
                holder.howOftenPaidField.reset()
                holder.howOftenPaidField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.howOftenPaidField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_OftenPaid))
                holder.howOftenPaidField.setTextValue((items[holder.adapterPosition] as Collector).items[1].text)
                // The end icon is the scm_arrow_right text glyph drawn at
                // TextDrawable.maxTextSize, its colour resolved against the activity held in
                // secondParam.
                holder.howOftenPaidField.setEndIconAction(
                    UiHelper.getString2(R.string.scm_arrow_right),
                    iconColor = ContextCompat.getColor(secondParam as Activity, R.color.textColorBlack1),
                    iconStyle = TextDrawable.maxTextSize)
                holder.howOftenPaidField.setClickListener(WeeklyClickListener(holder,this))
                holder.employerField.reset()
                holder.employerField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.employerField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_Empolyer))
                holder.employerField.setTextValue((items[holder.adapterPosition] as Collector).items[2].text)
                holder.employerField.addTextWatcher(SectionTextWatcher(this, holder, 1))
                holder.dateOfHireField.reset()
                holder.dateOfHireField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.dateOfHireField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_Doh))
                holder.dateOfHireField.setTextValue((items[holder.adapterPosition] as Collector).items[3].text)
                holder.dateOfHireField.addTextWatcher(SectionTextWatcher(this, holder, 2))
                holder.typeOfWorkField.reset()
                holder.typeOfWorkField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.typeOfWorkField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_TypeWork))
                holder.typeOfWorkField.setTextValue((items[holder.adapterPosition] as Collector).items[4].text)
                holder.typeOfWorkField.addTextWatcher(SectionTextWatcher(this, holder, 3))
                holder.grossPayField.reset()
                holder.grossPayField.setInputType(InputType.TYPE_CLASS_TEXT, 1)
                holder.grossPayField.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincomeReg_grosspay))
                holder.grossPayField.setTextValue((items[holder.adapterPosition] as Collector).items[5].text)
                holder.grossPayField.addTextWatcher(SectionTextWatcher(this, holder, 4))
                // The first income row never shows its delete button; rows from position 1 on show
                // it.
                if (holder.adapterPosition == 0) {
                    holder.deleteButton.visibility = View.GONE
                } else {
                    holder.deleteButton.visibility = View.VISIBLE
                }
                // ClickDispatcher gets code 6 with this adapter and the holder; the same class
                // gets code 13 with the option for demand response cards.
                holder.deleteButton.setOnClickListener(ClickDispatcher(6, this, holder))
            }
            1 -> {
                // The index is read again from the item; since getItemViewType returned the same
                // field, index 1 always meets a ListItemViewHolder here.
                val item = items[position];
                val data = item as SelectableOption
                val viewType = data.index
                if (viewType == 1) {
                    val listItemViewHolder  = holder as ListItemViewHolder
                        listItemViewHolder.subtitleView.text = data.label
                        listItemViewHolder.valueView.text = data.value
                        // The option's type is used directly as a drawable resource id.
                        listItemViewHolder.iconView.setImageResource(data.type)
                        listItemViewHolder.titleView.setUnderline()
                        listItemViewHolder.titleView.setOnClickListener(ClickDispatcher(13, this, data))
                }else if (viewType == 2){
                    val listViewHolder = holder as DetailViewHolder
                    // Index 2 rows need a non-null state: holder, location and view are cast to
                    // CharSequence for the three labels, and flags, currentY and targetY serve as
                    // drawable ids for the three images.
                    listViewHolder.valueView.text=data.state!!.holder as CharSequence?
                    listViewHolder.titleView.text=data.state!!.location as CharSequence?
                    listViewHolder.captionView.text=data.state!!.view as CharSequence?
                    listViewHolder.leftIcon.setImageResource(data.state!!.flags)
                    listViewHolder.rightIcon.setImageResource(data.state!!.currentY)
                    listViewHolder.badgeIcon.setImageResource(data.state!!.targetY)
                }
            }
            else -> {
                val messageHolder = holder as MessageViewHolder;
                val item = items[position] as FormState
                val owner = secondParam as AttachmentOwner?
                val notificaitontype = secondParam1 as String

                // Without attachments the nested adapter is cleared, so a recycled row does not
                // keep showing the previous message's attachments.
                val hasAttachments = !item.attachments.isEmpty()
                val binding = messageHolder.binding
                if (hasAttachments) {
                    binding.recyclerView.setHasFixedSize(true)
                    val recyclerView = binding.recyclerView
                    // A new layout manager and AttachmentAdapter are built on each bind from this
                    // message's attachments and the owner.
                    recyclerView.layoutManager = LinearLayoutManager(messageHolder.itemView.context)
                    recyclerView.adapter = AttachmentAdapter(item.attachments, owner, false)
                } else {
                    binding.recyclerView.adapter = null
                }

                // Email notifications show emailSender, all other types show senderName; a value
                // that fails isValidText becomes an empty label.
                if (notificaitontype.equals("email")) {
                    messageHolder.itemView.findViewById<TextView>(R.id.tvMessageSender)?.text =
                        if (item.emailSender.isValidText()) item.emailSender else ""
                } else {
                    messageHolder.itemView.findViewById<TextView>(R.id.tvMessageSender)?.text =
                        if (item.senderName.isValidText()) item.senderName else ""
                }

                // The stored date is parsed with literal T and Z and reprinted as day, short month
                // and two-digit year, with a 24-hour time or a 12-hour time plus AM/PM marker
                // according to the device setting.
                messageHolder.itemView.findViewById<TextView>(R.id.tvMessageDate)?.text =
                    if (AppUtils.is24HourFormat()) {
                        reformatDate(item.date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yy HH:mm", false)
                    } else {
                        reformatDate(item.date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yy hh:mm a", false)
                    }

                // The web view takes the theme's uiBackgroundColor so the HTML sits on the same
                // background as the row.
                val webView = binding.webView
                webView.setBackgroundColor(
                    AppUtils2.getAttrColor(messageHolder.itemView.context, R.attr.uiBackgroundColor)
                )
                // The body is inserted as-is inside a font tag: white text in dark mode, dark gray
                // otherwise.
                if (AppUtils.isDarkMode()) {
                    webView.loadDataWithBaseURL(
                        null,
                        "<html><meta name=\"color-scheme\" content=\"dark light\"><font color='#FFFFFF'> " + item.body + " </font></html>",
                        "text/html", "utf-8", null
                    )
                } else {
                    webView.loadDataWithBaseURL(
                        null,
                        "<html><meta name=\"color-scheme\" content=\"dark light\"><font color='#333333'>  " + item.body + " </font></html>",
                        "text/html", "utf-8", null
                    )
                }
                // JavaScript is switched off on the web view's settings after the HTML has been
                // handed to it.
                webView.settings.javaScriptEnabled = false

                // the first message of the thread gets its own background
                if (messageHolder.bindingAdapterPosition == 0) {
                    // The first message is highlighted, with the spacer hidden and the divider
                    // shown; the else branch reverses all three so recycled rows lose that look.
                    messageHolder.itemView.setBackgroundColor(AppUtils2.getHighlightColor(messageHolder.itemView.context))
                    messageHolder.itemView.findViewById<View>(R.id.spaceView)?.hide()
                    messageHolder.itemView.findViewById<View>(R.id.divider)?.show()
                } else {
                    // Colour 0 is fully transparent ARGB, clearing any highlight left from an
                    // earlier bind at position 0.
                    messageHolder.itemView.setBackgroundColor(0)
                    messageHolder.itemView.findViewById<View>(R.id.spaceView)?.show()
                    messageHolder.itemView.findViewById<View>(R.id.divider)?.hide()
                }
            }
        }
    }

    /**
     * Detaching a message row drops its nested adapter and layout manager. Reattaching or the next
     * bind recreates them only if that message has attachments.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Only message rows own a nested list; other modes just forward to the default handling.
        when(mode){
            2 ->{
                val vhMessage = holder as MessageViewHolder;
                with(vhMessage) {
                    super.onViewDetachedFromWindow(this)
                    // Leaving the adapter null is what lets onViewAttachedToWindow tell that this
                    // row needs its attachments rebuilt.
                    binding.recyclerView.adapter = null
                    binding.recyclerView.layoutManager=null
                }
            }
            else-> super.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Rebuilds the nested attachment list of a reattached message row from the item at its current
     * binding position.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (mode == 2) {
            val vhMessage = holder as MessageViewHolder
            val position = vhMessage.bindingAdapterPosition
            // NO_POSITION means the holder is tied to no item, so nothing is looked up; a non-null
            // adapter means a bind has already set one up since the last detach.
            if (position != RecyclerView.NO_POSITION && vhMessage.binding.recyclerView.adapter == null) {
                val item = items[position] as FormState
                // A message without attachments keeps its nested list empty, as onBindViewHolder
                // does.
                if (!item.attachments.isEmpty()) {
                    vhMessage.binding.recyclerView.layoutManager = LinearLayoutManager(vhMessage.itemView.context)
                    vhMessage.binding.recyclerView.adapter =
                        AttachmentAdapter(item.attachments, secondParam as AttachmentOwner?, false)
                }
            }
        }
    }
}
