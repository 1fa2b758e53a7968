/*
 * Fills one payment method row in a list. The row's child views are resolved once, when the holder
 * is created. Each bind then resets the views a recycled row may still carry, paints the card
 * background and marks the default method. It fills the icon, title and detail texts by payment
 * method type, and card entries also get a formatted expiry and, when they are expired or expire
 * this month, a colored warning icon that opens the expiry warning. Taps are wired last: the
 * three-dot icon opens the options menu, and the whole row goes through PaymentCardClickListener.
 */
package payment.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.layout.PaymentMethodItemBinding
import app.drawable.DrawableBuilder
import app.model.contact.PaymentProfile
import app.payment.adapter.PaymentMethodListener
import androidx.viewbinding.ViewBindings
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.reformatDate
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import java.util.Locale

/**
 * The row view must be a RelativeLayout, and construction throws if that cast fails or if any of
 * the eight child views is absent.
 */
internal class PaymentMethodViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding: PaymentMethodItemBinding = run {
        val layout = itemView as RelativeLayout
        // The ID is recorded before each lookup, so a failed lookup breaks out of the single-pass
        // loop with that ID still set and the exception names exactly that view. For example, if
        // tvTitle is absent, id holds R.id.tvTitle and the message reports that resource name.
        var id = R.id.ivExpiryWarning
        // each lookup stops at the first view that is missing from the layout
        missing@ do {
            val ivExpiryWarning = ViewBindings.findChildViewById<View>(itemView, id) as IconTextView? ?: break@missing
            id = R.id.ivIcon
            val ivIcon = ViewBindings.findChildViewById<View>(itemView, id) as AppCompatImageView? ?: break@missing
            id = R.id.iv_threedot
            val ivThreedot = ViewBindings.findChildViewById<View>(itemView, id) as IconTextView? ?: break@missing
            id = R.id.tvDefault
            val tvDefault = ViewBindings.findChildViewById<View>(itemView, id) as SCMTextView? ?: break@missing
            id = R.id.tvPaymentName
            val tvPaymentName = ViewBindings.findChildViewById<View>(itemView, id) as SCMTextView? ?: break@missing
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<View>(itemView, id) as SCMTextView? ?: break@missing
            id = R.id.tvbankname
            val tvbankname = ViewBindings.findChildViewById<View>(itemView, id) as SCMTextView? ?: break@missing
            id = R.id.tvexpiry_date
            val tvexpiryDate = ViewBindings.findChildViewById<View>(itemView, id) as SCMTextView? ?: break@missing
            // Reached only when all eight views were found, and the row layout fills both of the
            // first two arguments.
            return@run PaymentMethodItemBinding(
                layout, layout, ivExpiryWarning, ivIcon, ivThreedot, tvDefault,
                tvPaymentName, tvTitle, tvbankname, tvexpiryDate
            )
        } while (false)
        val resourceName = itemView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Background for clickable cards: a 2dp theme-colored stroke over the stepper background color
     * with the card corner radius, against the 1dp stroke that bind paints for other cards.
     */
    private val helper = LazyProvider {
        val builder = DrawableBuilder()
        builder.properties.strokeColor = Color.parseColor(UiHelper.getThemeColor())
        builder.properties.solidColor = AppUtils2.getStepperBackgroundColor(itemView.context)
        builder.properties.strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_2dp).toInt()
        builder.cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius).toInt())
        builder.build()
    }


    /**
     * Runs on each reuse of the holder, so the views that only some payment methods show, the
     * expiry warning and the expiry date, are hidden first and shown again only by the branch that
     * needs them.
     */
    fun bind(callback: PaymentMethodListener?, paymentMethod: PaymentProfile, cardClickable: Boolean) {
        val ivExpiryWarning = binding.ivExpiryWarning as IconTextView
        val ivIcon = binding.ivIcon as AppCompatImageView
        val ivThreedot = binding.ivThreedot as IconTextView
        val tvDefault = binding.tvDefault as SCMTextView
        val tvPaymentName = binding.tvPaymentName as SCMTextView
        val tvTitle = binding.tvTitle as SCMTextView
        val tvbankname = binding.tvbankname as SCMTextView
        val tvexpiryDate = binding.tvexpiryDate as SCMTextView

        ivExpiryWarning.hide()
        // Content descriptions give the two icon-only views spoken labels for accessibility.
        ivThreedot.contentDescription = LabelHelper.getResourceLabel(R.string.ML_More_Options)
        ivExpiryWarning.contentDescription = LabelHelper.getResourceLabel(R.string.ML_card_Expired)

        // The card background is an outlined rounded shape, wrapped as the base drawable of a
        // second builder, and it replaces whatever background the row had before.
        val themeColor = Color.parseColor(UiHelper.getThemeColor())
        val cardBuilder = DrawableBuilder()
        cardBuilder.properties.strokeColor = themeColor
        cardBuilder.properties.solidColor = AppUtils2.getStepperBackgroundColor(context)
        cardBuilder.properties.solidColor = themeColor
        cardBuilder.properties.solidColor = AppUtils2.resolveThemeColor(context, R.attr.scmCardBackgroundColor)
        cardBuilder.properties.strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_1dp).toInt()
        cardBuilder.cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius).toInt())
        val cardDrawable = cardBuilder.build()
        val wrapperBuilder = DrawableBuilder()
        wrapperBuilder.baseDrawable = cardDrawable
        itemView.background = wrapperBuilder.build()

        //setting up the default card background
        if (paymentMethod.isDefault) {
            tvDefault.show()
            // The default badge gets its own filled shape in the active button color, and
            // non-default rows hide the badge so a recycled default row does not keep it.
            val defaultBuilder = DrawableBuilder()
            defaultBuilder.properties.shape = 0
            defaultBuilder.cornerRadius(100)
            defaultBuilder.properties.solidColor = AppUtils2.getColor(R.color.activeButtonColor)
            tvDefault.background = defaultBuilder.build()
            //setting up the default card text
            tvDefault.text = LabelHelper.getResourceLabel(R.string.ML_Default)
        } else tvDefault.hide()

        // Clickable cards drop the options icon and take the helper's thicker-stroke background,
        // which overrides the one just set.
        if (cardClickable) {
            ivThreedot.hide()
            itemView.background = helper.get()
        }

        //making the card expiry date gone by default
        tvexpiryDate.hide()

        // Branches on the payment method type string; a value matching none of the six cases
        // leaves the icon and texts untouched here.
        when (paymentMethod.paymentMethod) {
            "CARD" -> {
                tvbankname.show()
                tvexpiryDate.show()
                tvbankname.text = paymentMethod.getMaskedAccountNumber()
                tvTitle.text = paymentMethod.getCardTypeName()
                // The stored expiry is parsed as year then month and shown as two-digit month and
                // two-digit year, in parentheses after the expiry label.
                tvexpiryDate.text =
                    "${LabelHelper.getResourceLabel(R.string.ml_expirydate)} :  (${reformatDate(
                        paymentMethod.creditCardExpiry,
                        "yyyyMM",
                        "MM/yy",
                        false
                    )})"
                val accountNameTextValue =
                    if ("" == "C") LabelHelper.getResourceLabel(R.string.ML_card) else LabelHelper.getResourceLabel(
                        R.string.ML_card
                    )
                tvPaymentName.text = accountNameTextValue

                // building the associated Logo for the Credit Card to be shown
                when (paymentMethod.getCardTypeName().uppercase(Locale.ROOT)) {
                    "VISA" -> ivIcon.setImageResource(R.drawable.visa_dark_new)
                    "MASTERCARD" -> ivIcon.setImageResource(R.drawable.mastercard_light_new)
                    "DISCOVER" -> ivIcon.setImageResource(R.drawable.discover_dark_new)
                    "AMERICAN EXPRESS" -> ivIcon.setImageResource(R.drawable.american_express_dark_new)
                    "JCB" -> ivIcon.setImageResource(R.drawable.jcb)
                    "UNIONPAY" -> ivIcon.setImageResource(R.drawable.union_pay)
                    else -> ivIcon.setImageResource(R.drawable.mastercard_light_new)
                }
                //showing up expired warning icon if applicable
                if (paymentMethod.isExpired() || paymentMethod.isExpiringThisMonth()) {
                    // The warning shows both for an expired card and for one still valid but
                    // expiring this month, and its color tells them apart: failure color when
                    // expired, warning color otherwise.
                    ivExpiryWarning.show()
                    //if the Credit Card is expired
                    if (paymentMethod.isExpired()) {
                        ivExpiryWarning.setTextColor(AppUtils2.getColor(R.color.scm_failure_color))
                    } else {
                        ivExpiryWarning.setTextColor(AppUtils2.getColor(R.color.expired_card_warning_color))
                    }
                    // Passing the listener first selects the constructor whose tap shows the
                    // expiry warning through the listener.
                    ivExpiryWarning.setOnClickListener(
                        PaymentMethodClickListener(
                            callback,
                            paymentMethod
                        )
                    )
                }
            }
            "BANK" -> {
                // Bank rows always show the masked account and use the bank name as the title.
                tvbankname.show()
                ivIcon.setImageResource(R.drawable.bank_acc_icon)
                tvbankname.text = paymentMethod.getMaskedAccountNumber()
                tvTitle.text = paymentMethod.bankName
                tvPaymentName.text = LabelHelper.getResourceLabel(R.string.ML_Bank)
            }
            "PAYPAL" -> {
                ivIcon.setImageResource(R.drawable.ic_paypal)
                tvTitle.text = paymentMethod.walletEmail
                // These wallet rows hide the account row and use the wallet email as the title.
                tvbankname.hide()
                tvPaymentName.text = LabelHelper.getResourceLabel(R.string.ML_Paypal)
            }
            "VENMO" -> {
                ivIcon.setImageResource(R.drawable.ic_venmo)
                tvTitle.text = paymentMethod.walletEmail
                tvbankname.hide()
                tvPaymentName.text = LabelHelper.getResourceLabel(R.string.ML_Venmo)
            }
            "APPLE_PAY" -> {
                ivIcon.setImageResource(R.drawable.ic_apple_pay)
                val maskedAccount = paymentMethod.getMaskedAccountNumber()
                // The account row appears only when the masked account is valid text, and the
                // title falls back to the trimmed wallet email when the card type name is not
                // valid text.
                if (maskedAccount.isValidText()) {
                    tvbankname.text = maskedAccount
                    tvbankname.show()
                } else {
                    tvbankname.hide()
                }
                tvTitle.text =
                    paymentMethod.getCardTypeName().takeIf { it.isValidText() }
                        ?: paymentMethod.walletEmail.trimOrEmpty()
                tvPaymentName.text = LabelHelper.getResourceLabel(R.string.ML_ApplePay)
            }
            "GOOGLE_PAY" -> {
                ivIcon.setImageResource(R.drawable.ic_gpay)
                val gPayAccount = paymentMethod.getMaskedAccountNumber()
                // Same rules as the previous wallet case: the account row shows only for valid
                // masked text, and the card type name is preferred over the trimmed wallet email
                // as the title.
                if (gPayAccount.isValidText()) {
                    tvbankname.text = gPayAccount
                    tvbankname.show()
                } else {
                    tvbankname.hide()
                }
                tvTitle.text =
                    paymentMethod.getCardTypeName().takeIf { it.isValidText() }
                        ?: paymentMethod.walletEmail.trimOrEmpty()
                tvPaymentName.text = LabelHelper.getResourceLabel(R.string.ML_GooglePay)
            }
        }
        //sending the callback objects to handle click event
        ivThreedot.setOnClickListener(PaymentMethodClickListener(paymentMethod, callback))
        // The row tap is always wired, but the listener forwards it only when cardClickable was
        // true at bind time, while the three-dot icon above gets the method-first constructor that
        // opens the options menu.
        itemView.setOnClickListener(
            PaymentCardClickListener(
                callback,
                paymentMethod,
                cardClickable
            )
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
