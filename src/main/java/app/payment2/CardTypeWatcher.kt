package app.payment2

import app.card.ActionType
import app.card.detect.CardTypeDetector
import app.input.InputFieldController
import app.model.contact.PaymentProfile
import app.model.contact.PaymentProfileCreator
import app.ui.util.ActionMapping
import app.util.StringUtils
import java.util.Locale

/**
 * Resolves the card brand for the entered card number.
 *
 * When the card number is masked, the brand comes from the saved card type name; otherwise
 * [CardTypeDetector.detect] works it out from the digits and the number input mask is updated.
 * The card icon is refreshed when the brand changes, and the resulting card type id is stored
 * on the payment method data.
 */
class CardTypeWatcher(private val fragment: CardDetailFragment, private val cardNumberInput: InputFieldController) : (String) -> Unit {
    /**
     * Resolves the brand, applies the number mask, refreshes the icon only on a change, and always
     * writes cardTypeId back.
     */
    override fun invoke(cardNumber: String) {
        val actionType: ActionType?
        if (fragment.isCardNumberMasked()) {
            // A masked number has no readable digits, so the saved type name decides. Locale.ROOT
            // keeps the comparison independent of the device language.
            val uppercase: String = fragment.paymentMethodData.getCardTypeName().uppercase(Locale.ROOT)
            actionType = if (uppercase == "VISA") {
                ActionType.VISA
            } else if (uppercase == "AMERICAN EXPRESS") {
                ActionType.AMERICANEXPRESS
            } else if (uppercase == "DISCOVER") {
                ActionType.DISCOVER
            } else if (uppercase == "JCB") {
                ActionType.JCB
            } else if (uppercase == "UNIONPAY") {
                ActionType.UNIONPAY
            } else {
                // Any other name, including an empty one, maps to MASTERCARD, so this branch never
                // yields null.
                ActionType.MASTERCARD
            }
        } else {
            actionType = CardTypeDetector.detect(cardNumber)
        }
        if (actionType != null) {
            if (!fragment.isCardNumberMasked()) {
                val mask: String
                // Mask digit counts: mapped value 3 gives 16 digits in groups of four, 4 gives 15
                // digits as 4-6-5, and anything else gives 19 digits.
                mask = if (ActionMapping.SWITCH_MAP[actionType.ordinal] == 3) {
                    "#### #### #### ####"
                } else {
                    if (ActionMapping.SWITCH_MAP[actionType.ordinal] != 4) {
                        "#### #### #### #### ###"
                    } else "#### ###### #####"
                }
                cardNumberInput.setMask(mask)
            }
            // Compared ignoring case, so the icon is rebuilt only when the type value really
            // changes.
            if (!StringUtils.equalsIgnoreCase(fragment.cardType, actionType.value, true)) {
                fragment.cardType = actionType.value
                fragment.setupCardIconField()
            }
        }
        // When no brand is detected, the type is cleared and the icon is reset.
        if (actionType == null) {
            fragment.cardType = ""
            fragment.setupCardIconField()
        }
        // This runs on every call, so cardTypeId tracks fragment.cardType, including the cleared
        // value.
        fragment.paymentMethodData.cardTypeId = PaymentProfileCreator.toCardTypeId(fragment.cardType)
    }
}
