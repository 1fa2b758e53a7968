package paymentmethods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.ui.util.ModuleHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity
import androidx.appcompat.app.AppCompatActivity
import app.input.InputFieldController
import app.payment2.BankDetailFragment
import app.payment2.CardDetailFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/**
 * Job 30, saved payment methods: asha opens MENU -> My Account -> payment methods; the list shows her card,
 * bank account and second card as the stand-in server (-Dscm.server) holds them, the default marked; she
 * makes the bank account her default (after the app's confirmation), and the list, loaded again, marks it; she
 * removes her second card, and the list, loaded again, shows the rest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentMethodsTest {

    @Test
    fun savedMethodsAreListedMadeDefaultAndRemoved() {
        val account = AppRun.myAccount(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("PAYMENT_METHODS"))
        val methods = AppRun.open(AppRun.settle(account, 20)!!)
        assertEquals(ManagePaymentMethodActivity::class.java, methods.javaClass)
        AppRun.work()
        AppRun.draw(methods, "payment-methods.png")
        val shown = AppRun.texts(methods.window.decorView)
        println(shown)
        for (text in listOf("Visa", "State Bank", "MasterCard")) assertTrue("$text in $shown", text in shown)
        assertEquals(listOf("Visa"), defaults(methods))

        row(methods, "State Bank").findViewById<View>(R.id.iv_threedot).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(methods.application).latestPopupWindow.contentView, LabelHelper.getResourceLabel(R.string.ML_SetAsDefaultAccount))
        val confirm = ShadowDialog.getLatestDialog()
        println(AppRun.texts(confirm.window!!.decorView))
        confirm.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val updated = ShadowDialog.getLatestDialog()
        println(AppRun.texts(updated.window!!.decorView))
        updated.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        println(AppRun.texts(methods.window.decorView))
        AppRun.draw(methods, "payment-methods-default.png")
        assertEquals(listOf("State Bank"), defaults(methods))

        // She removes the second card (neither her default nor set for a scheduled payment); the list, loaded again, no longer shows it.
        row(methods, "MasterCard").findViewById<View>(R.id.iv_threedot).performClick()
        AppRun.work()
        AppRun.tap(shadowOf(methods.application).latestPopupWindow.contentView, LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_Remove))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val removed = ShadowDialog.getLatestDialog()
        println(AppRun.texts(removed.window!!.decorView))
        removed.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        val left = AppRun.texts(methods.window.decorView)
        println(left)
        AppRun.draw(methods, "payment-methods-removed.png")
        assertTrue(left.toString(), "Visa" in left && "State Bank" in left && "MasterCard" !in left)
    }

    /**
     * Add a card: the list's add row opens the new method screen, which asks for the kind; Card opens the card
     * form. A number shorter than the form's rule shows its message and nothing is sent; a good one with the
     * month picked in the picker is saved on the stand-in, and the list, shown again, holds it.
     */
    @Test
    fun aCardIsAddedAndAShortNumberRefused() = AppRun.withOwnServer {
        val (list, add) = addPaymentMethod()
        AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(R.string.ML_card))
        val card = add.supportFragmentManager.findFragmentByTag("CardDetailFragment") as CardDetailFragment
        card.cardHolderField!!.editText.setText("Asha Patel")
        card.cardNumberField!!.editText.setText("4111 1111")
        card.expiryDateField!!.editText.performClick()
        AppRun.work()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        card.cvvField!!.editText.setText("123")
        listOf(card.billingFirstNameField to "Asha", card.billingLastNameField to "Patel", card.billingAddressField to "12 Alkapuri",
            card.billingCityField to "Vadodara", card.billingStateField to "GJ", card.billingZipField to "39000")
            .forEach { (field, text) -> field!!.editText.setText(text) }
        AppRun.draw(add, "payment-methods-card.png")
        AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(R.string.ML_CommonAdd))
        val refused = card.cardNumberField!!.inputLayout.error?.toString()
        println("short number: $refused")
        assertTrue(refused, refused!!.contains(LabelHelper.getResourceLabel(R.string.ML_Card_Number)) && !add.isFinishing)

        card.cardNumberField!!.editText.setText("6011111111111117")
        AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(R.string.ML_CommonAdd))
        assertTrue(add.isFinishing)
        val shown = shownAgain(list, "payment-methods-card-added.png")
        assertTrue(shown.toString(), "Discover" in shown && "*1117" in shown && "Visa" in shown)
    }

    /**
     * Add a bank account: its form lists the account types of GetAllAchType; a routing number no bank has is
     * refused by the lookup with its message; a known one fills in its bank (GetBankRouting); the city is picked
     * from the suggestions that carry the state; the account is saved on the stand-in and the list shows it.
     */
    @Test
    fun aBankAccountIsAddedWithItsBankLookedUp() = AppRun.withOwnServer {
        val (list, add) = addPaymentMethod()
        AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(R.string.ML_Bank))
        val bank = add.supportFragmentManager.findFragmentByTag("BankDetailFragment") as BankDetailFragment
        type(bank.accountHolderInput!!, "Asha Patel")
        for (routing in listOf("123456780", "021000021")) {
            bank.confirmRoutingInput!!.editText.setText("")
            type(bank.confirmRoutingInput!!, routing)
            bank.routingNumberInput!!.editText.setText("")
            type(bank.routingNumberInput!!, routing)
            AppRun.work()
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("routing $routing: " + AppRun.texts(it.window!!.decorView)); it.dismiss() }
        }
        assertEquals("City Union Bank", bank.bankNameInput!!.editText.text.toString())
        type(bank.bankAccountInput!!, "445566778")
        type(bank.confirmBankAccountInput!!, "445566778")
        bank.accountTypeInput!!.editText.performClick()
        AppRun.work()
        val types = ShadowDialog.getLatestDialog()
        println("account types: " + AppRun.texts(types.window!!.decorView))
        AppRun.tap(types.window!!.decorView, LabelHelper.getResourceLabel(R.string.ML_PERSONAL_SAVINGS))
        types.findViewById<View>(R.id.btnDone).performClick()
        AppRun.work()
        listOf(bank.billingLastNameInput to "Patel", bank.billingAddressInput to "12 Alkapuri").forEach { (field, text) -> type(field!!, text) }
        type(bank.billingCityInput!!, "Vad")
        AppRun.work()
        AppRun.tap(shadowOf(add.application).latestPopupWindow.contentView, "Vadodara")
        type(bank.billingStateInput!!, "GJ")
        type(bank.billingZipInput!!, "390001")
        AppRun.draw(add, "payment-methods-bank.png")
        AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(R.string.ML_CommonAdd))
        val saved = ShadowDialog.getLatestDialog()
        println(AppRun.texts(saved.window!!.decorView))
        saved.findViewById<View>(R.id.btn_positive).performClick()
        AppRun.work()
        assertTrue(add.isFinishing)
        val shown = shownAgain(list, "payment-methods-bank-added.png")
        assertTrue(shown.toString(), "City Union Bank" in shown && "****78" in shown)
    }

    /**
     * The wallet kinds (PayPal, Venmo, Google Pay) each open the wallet form, which builds the payment
     * processor's client at once: its authorization is one of the values the app hides in its native library,
     * which does not load here, so each stops there.
     */
    @Test
    fun walletKindsStopAtTheProcessorKey() = AppRun.withOwnServer {
        val (_, add) = addPaymentMethod()
        for (kind in listOf(R.string.ML_Paypal, R.string.ML_Venmo, R.string.ML_GooglePay)) {
            val stop = runCatching { AppRun.tap(add.window.decorView, LabelHelper.getResourceLabel(kind)) }.exceptionOrNull()
            println("${LabelHelper.getResourceLabel(kind)}: $stop")
            assertTrue("$stop", generateSequence(stop) { it.cause }.any { "SecretKeys" in it.stackTraceToString() || it is UnsatisfiedLinkError })
            add.supportFragmentManager.popBackStackImmediate()
        }
    }

    /** MENU -> My Account -> payment methods, then the list's add row: the list's controller and the new method screen. */
    private fun addPaymentMethod(): Pair<ActivityController<ManagePaymentMethodActivity>, AppCompatActivity> {
        val account = AppRun.myAccount(AppRun.dashboard("asha@mail.example", "Asha@1234"))
        AppRun.tap(account.window.decorView, ModuleHelper.getModuleTitle("PAYMENT_METHODS"))
        val list = Robolectric.buildActivity(ManagePaymentMethodActivity::class.java, AppRun.settle(account, 20)).setup()
        AppRun.work()
        val sheet = list.get().findViewById<View>(R.id.llChoosePayMethodBottomSheet)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).state)
        assertFalse("${AppRun.texts(list.get().window.decorView)}", sheet.top < list.get().findViewById<View>(R.id.rcvPaymentMethod).bottom)
        AppRun.tap(list.get().window.decorView, "+ " + LabelHelper.getResourceLabel(R.string.ml_add_payment_method))
        val add = AppRun.open(shadowOf(list.get()).nextStartedActivity) as AppCompatActivity
        AppRun.work()
        println(AppRun.texts(add.window.decorView))
        AppRun.draw(add, "payment-methods-kinds.png")
        return list to add
    }

    /** The list once the new method screen has closed and it is in front again. */
    private fun shownAgain(list: ActivityController<ManagePaymentMethodActivity>, png: String): List<String> {
        list.pause().resume()
        AppRun.work()
        AppRun.draw(list.get(), png)
        return AppRun.texts(list.get().window.decorView).also { println(it) }
    }

    /** Types [text] a key at a time, as a person does (the bank form clears text that arrives in one piece, as a paste). */
    private fun type(field: InputFieldController, text: String) = text.forEach { field.editText.append(it.toString()) }

    /** The titles of the rows that show the default mark. */
    private fun defaults(activity: Activity) = rows(activity).filter { it.findViewById<View>(R.id.tvDefault).visibility == View.VISIBLE }
        .map { it.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString() }

    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.rcvPaymentMethod)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvTitle) != null }
    }

    private fun row(activity: Activity, title: String) = rows(activity).first { AppRun.texts(it).contains(title) }
}
