/*
 * Draws each ModuleData item as a message card and wires its touch handling. createViewHolder
 * inflates the card layout and gives every holder the object from moduleProvider. bindViewHolder
 * looks up all views through binding, fills the texts, picks colours and the unread dot from the
 * read and disabled flags, and shows or animates the checkbox according to layoutMode. Taps, long
 * presses and icon taps go to MessageClickListener and the two ClickDispatcher types, together
 * with the item and its position at bind time. Because the mode and position are copied into the
 * listeners when a row binds, rows must be rebound after either changes.
 */
package app.message.adapterdelegate

import adapter.DelegateViewHolder
import adapter.ItemViewDelegate
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.message.ControllerBinder
import app.message.ControllerTracker
import app.storage.ViewFinder
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.listeners3.ClickDispatcher
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.CircleView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * fragment may be null; then taps still flip the message's isSelected flag but touch no controller
 * state.
 */
class MessageItemAdapterDelegate(
    private val fragment: ControllerBinder?, private val starListener: ControllerTracker
) : ItemViewDelegate() {
    /**
     * Supplies through get() the ButtonClickListener given to each new holder, whose count drives
     * the checkbox slide-in below.
     */
    private val moduleProvider = LazyProvider(ModuleFactory)
    /**
     * 1 is the plain list mode and any other value puts bindViewHolder in selection mode; it is
     * read only at bind time, so changing it needs the rows to be rebound.
     */
    var layoutMode: Int = 1

    /**
     * Accepts every ModuleData item; position must lie inside items or the lookup throws.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return items[position] is ModuleData

    }

    // Looks up every item view, failing on the first one that is missing
    fun binding(holder: DelegateViewHolder): g_2 {
        // id always holds the ID being looked up, so the exception below names the first missing
        // view, e.g. R.id.cbMessage when both buttons were found but the checkbox was not.
        var id = R.id.btnViewAttachment
        val imageViewBack =
            ViewFinder.find<IconTextView>(holder.itemView, R.id.btnViewAttachment)
        if (imageViewBack != null) {
            id = R.id.btnViewMessage
            val btnAction = ViewFinder.find<SCMButton>(holder.itemView, R.id.btnViewMessage)
            if (btnAction != null) {
                id = R.id.cbMessage
                val cbMessage = ViewFinder.find<SCMCheckBox>(holder.itemView, R.id.cbMessage)
                if (cbMessage != null) {
                    id = R.id.flLeftIndicator
                    val flLeftIndicator =
                        ViewFinder.find<FrameLayout>(holder.itemView, R.id.flLeftIndicator)
                    if (flLeftIndicator != null) {
                        id = R.id.icAttachment
                        val icAttachment =
                            ViewFinder.find<IconTextView>(holder.itemView, R.id.icAttachment)
                        if (icAttachment != null) {
                            id = R.id.icStar
                            val icStar = ViewFinder.find<IconTextView>(holder.itemView, R.id.icStar)
                            if (icStar != null) {
                                id = R.id.indicatorUnRead
                                val indicatorUnRead =
                                    ViewFinder.find<CircleView>(holder.itemView, R.id.indicatorUnRead)
                                if (indicatorUnRead != null) {
                                    id = R.id.tvMessageDate
                                    val tvMessageDate =
                                        ViewFinder.find<SCMTextView>(holder.itemView, R.id.tvMessageDate)
                                    if (tvMessageDate != null) {
                                        id = R.id.tvMessageDetail
                                        val tvMessageDetail =
                                            ViewFinder.find<SCMTextView>(holder.itemView, R.id.tvMessageDetail)
                                        if (tvMessageDetail != null) {
                                            id = R.id.tvMessageSubTitle
                                            val tvMessageSubTitle =
                                                ViewFinder.find<SCMTextView>(holder.itemView, R.id.tvMessageSubTitle)
                                            if (tvMessageSubTitle != null) {
                                                id = R.id.tvMessageTitle
                                                val tvMessageTitle =
                                                    ViewFinder.find<SCMTextView>(holder.itemView, R.id.tvMessageTitle)
                                                if (tvMessageTitle != null) {
                                                    // The item root is cast to CardView, so a layout
                                                    // with another root type fails here with a
                                                    // ClassCastException.
                                                    return g_2(
                                                        holder.itemView as CardView,
                                                        imageViewBack,
                                                        btnAction,
                                                        cbMessage,
                                                        flLeftIndicator,
                                                        icAttachment,
                                                        icStar,
                                                        indicatorUnRead,
                                                        tvMessageDate,
                                                        tvMessageDetail,
                                                        tvMessageSubTitle,
                                                        tvMessageTitle,
                                                        12
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed ID into its resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + holder.itemView.resources.getResourceName(id)
        )
    }

    override fun bindViewHolder(
        items: ArrayList<*>, position: Int, viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>
    ) {

        // The cast holds because createViewHolder builds only ModuleViewHolder instances.
        val holder = (viewHolder as ModuleViewHolder)
        val moduleData = items[position] as ModuleData
        // The mode is copied once so the whole bind and the tap listener use the same value.
        val action = layoutMode

        val listener = starListener
        // All views are searched again on every bind; no lookup result is kept in the holder.
        val binding = binding(holder)
        val message = moduleData.message
        val selectedTabType = moduleData.selectedTabType
        // Shown only for a message with an attachment on the MESSAGE_EMAIL tab; every other case
        // hides it, so a recycled row never keeps it from an earlier item.
        if (message.isHasAttachment && moduleData.selectedTabType.key.equals("MESSAGE_EMAIL")) {
            (binding.c as IconTextView).show()
        } else {
            (binding.c as IconTextView).hide()
        }
        if (selectedTabType.key.equals("MESSAGE_EMAIL")) {
            (binding.l as SCMTextView).show()
        } else {
            (binding.l as SCMTextView).hide()
        }
        // Records the holder's current absolute position on the message itself.
        message.adapterPosition = holder.absoluteAdapterPosition
        (binding.m as SCMTextView).text = message.title
        binding.l.text = message.subTitle
        (binding.j as SCMTextView).text =
            AppUtils.formatDate(message.date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false)
        (binding.k as SCMTextView).text = message.detail
        (binding.g as SCMButton).text = LabelHelper.getResourceLabel(R.string.ML_View_Message)
        // The button colour string comes from UiHelper and is parsed on every bind; parseColor
        // throws on a string it cannot read.
        binding.g.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        val msgType = selectedTabType.key
        // Mode 1: the checkbox is hidden and plays the right-to-left slide on every bind, and text
        // colours follow the message state, with the tertiary theme colour for disabled or read
        // messages and the primary text colour for unread ones.
        if (action == 1) {
            (binding.h as SCMCheckBox).hide()
            binding.h.startAnimation(
                AnimationUtils.loadAnimation(
                    binding.h.context, R.anim.right_to_left_slide
                )
            )
            if (message.isDisabled) {
                binding.m.setTextColor(
                    AppUtils2.resolveThemeColor(
                        holder.itemView.context, R.attr.scmTextColorTertiary
                    )
                )
                binding.l.setTextColor(
                    AppUtils2.resolveThemeColor(
                        holder.itemView.context, R.attr.scmTextColorTertiary
                    )
                )
                binding.j.setTextColor(
                    AppUtils2.resolveThemeColor(
                        holder.itemView.context, R.attr.scmTextColorTertiary
                    )
                )
                // INVISIBLE keeps the dot's space, so the text does not shift between rows with
                // and without it.
                holder.itemView.findViewById<View?>(R.id.indicatorUnRead)?.visibility =
                    View.INVISIBLE
            } else {
                if (!message.isRead) {
                    binding.m.setTextColor(
                        AppUtils2.getTextColorPrimary(
                            holder.itemView.context
                        )
                    )
                    binding.l.setTextColor(
                        AppUtils2.getTextColorPrimary(
                            holder.itemView.context
                        )
                    )
                    binding.j.setTextColor(
                        AppUtils2.getTextColorPrimary(
                            holder.itemView.context
                        )
                    )
                    // The unread dot is shown and tinted only on the MESSAGE_EMAIL tab; unread
                    // messages on other tabs keep the primary colours without it.
                    if (msgType.equals("MESSAGE_EMAIL")) {
                        holder.itemView.findViewById<CircleView>(R.id.indicatorUnRead)?.show()
                        holder.itemView.findViewById<CircleView>(R.id.indicatorUnRead)?.setColor(
                            Color.parseColor(UiHelper.getUnreadIndicatorColor())
                        )
                    } else {
                        holder.itemView.findViewById<CircleView?>(R.id.indicatorUnRead)?.visibility =
                            View.INVISIBLE
                    }
                } else {
                    binding.m.setTextColor(
                        AppUtils2.resolveThemeColor(
                            holder.itemView.context, R.attr.scmTextColorTertiary
                        )
                    )
                    binding.l.setTextColor(
                        AppUtils2.resolveThemeColor(
                            holder.itemView.context, R.attr.scmTextColorTertiary
                        )
                    )
                    binding.j.setTextColor(
                        AppUtils2.resolveThemeColor(
                            holder.itemView.context, R.attr.scmTextColorTertiary
                        )
                    )
                    holder.itemView.findViewById<View?>(R.id.indicatorUnRead)?.visibility =
                        View.INVISIBLE
                }
            }
        } else {
            // Selection mode: count lives on the object from moduleProvider and only grows here,
            // so the slide-in plays only while it is 0. Example: three binds in this mode see
            // count 0, 1 and 2, and only the first one animates.
            if (holder.module!!.count.equals(0)) {
                (binding.h as SCMCheckBox).show()
                binding.h.startAnimation(
                    AnimationUtils.loadAnimation(
                        binding.h.context,
                        R.anim.left_to_right_slide_in
                    )
                )
                holder.itemView.findViewById<View?>(R.id.indicatorUnRead)?.visibility =
                    View.INVISIBLE
            } else {
                (binding.h as SCMCheckBox).show()
                holder.itemView.findViewById<View?>(R.id.indicatorUnRead)?.visibility =
                    View.INVISIBLE
            }
            holder.module!!.count = holder.module!!.count + 1
        }

        // Set on every bind so a recycled row takes the checked state of its new message, not of
        // the one it showed before.
        binding.h.isChecked = message.isSelected

        holder.itemView.setForegroundHighlight()
        // The tap listener gets the mode and absolute position as they are now; if rows move
        // without a rebind, it still writes to the old position in the controller's list.
        holder.itemView.setOnClickListener(
            MessageClickListener(
                action, fragment, moduleData, holder.absoluteAdapterPosition
            )
        )

        // A long press starts selection mode (the save and delete bar) with this message selected.
        holder.itemView.setOnLongClickListener { MessageClickListener(2, fragment, moduleData, holder.absoluteAdapterPosition).onClick(it); true }
        (binding.f as IconTextView).setOnClickListener(
            ClickDispatcher(
                fragment, moduleData, holder.absoluteAdapterPosition, 11
            )
        )
        // The star is shown only when not hidden and on the MESSAGE_EMAIL tab, with filled text
        // and colour when starred and blank text otherwise.
        if (!message.isStarHidden && msgType.equals("MESSAGE_EMAIL")) {
            (binding.d as IconTextView).show()
            if (message.isStarred) {
                binding.d.text = AppUtils.getStringResource(R.string.scm_star_filled)
                binding.d.setTextColor(AppUtils2.getColor(R.color.home_report_star_color))
            } else {
                binding.d.text = AppUtils.getStringResource(R.string.scm_star_blank)
                binding.d.setTextColor(AppUtils2.getColor(R.color.toolbar_controller_color))
            }
        } else {
            (binding.d as IconTextView).hide()
        }
        // This listener is set even when the star is hidden, using the item and the tracker given
        // to the constructor.
        binding.d.setOnClickListener(
            app.ui.listeners.ClickDispatcher(
                10, listener, moduleData
            )
        )
        // Content descriptions are set on every bind for screen readers.
        binding.d.contentDescription = LabelHelper.getResourceLabel(R.string.ML_ContactUs_Save)
        binding.c.contentDescription = LabelHelper.getResourceLabel(R.string.ML_This_mail_attachment)
    }

    /**
     * attachToRoot is false because RecyclerView adds the view itself; the holder also gets the
     * object from moduleProvider.get().
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ModuleViewHolder(LayoutInflater.from(
            parent.context
        ).inflate(
           R.layout.notification_message_item_view, parent, false
        ), moduleProvider.get())
    }
}
