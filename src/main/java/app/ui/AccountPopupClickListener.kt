/*
 * Handles a header click: action codes 0, 1 and 2 send a back press to the fragment's activity,
 * and any other code opens a dropdown listing the session's service addresses. The popup is
 * inflated once. One row per address is added to its placeholder layout, each highlighted if it
 * matches the currently selected address and given its own DispatchClickListener that shares one
 * AccountSelectListener. The scroll area grows for the first four rows and stays fixed after that.
 * Once the popup is measured and shown, the fragment is flagged as showing the account window, its
 * toolbar is re-applied and the click is tracked.
 */
package app.ui

import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import app.ui.util.SessionManager
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

/**
 * The fragment supplies the activity, the popup-open flag, the toolbar refresh and tracking, and
 * action picks between going back and opening the popup.
 */
class AccountPopupClickListener(
    val fragment: BaseFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // The safe call means nothing happens if the fragment is no longer attached to an
            // activity.
            0 -> fragment.activity?.onBackPressed()
            1 -> fragment.activity?.onBackPressed()
            2 -> fragment.activity?.onBackPressed()
            else -> {
                val accountList = SessionManager.getServiceAddresses()
                val currentAddress = SessionManager.getSelectedAddress()
                // The view's context must be a BaseActivity, or the cast throws ClassCastException
                // before any popup is built.
                showAccountPopup(v, currentAddress, accountList, v.context as BaseActivity)
            }
        }
    }

    private fun showAccountPopup(
        anchorView: View,
        selectedAccount: ServiceAddress?,
        serviceAddresses: List<ServiceAddress>,
        context: BaseActivity
    ) {
        // Both listeners are created once per popup and shared by every row.
        val dismissClickListener = DismissListener(fragment, 0)
        val accountSelectionPopupItemClickListener = AccountSelectListener(fragment)

        val mAccountPopUpWindow = AccountPopupWindow().apply {
            activity = context
        }
        val popUpView = LayoutInflater.from(context)
            .inflate(R.layout.account_selection_popup, null)
        // Rows are added to this placeholder rather than to the root view, and the later `!!` uses
        // depend on this lookup finding it.
        mAccountPopUpWindow.contentLayout =
            popUpView.findViewById(R.id.layAccountPlaceholder)
        val cardView = popUpView.findViewById<CardView>(R.id.cvMessageReply)
        val scrollView = popUpView.findViewById<ScrollView>(R.id.scrollView)

        mAccountPopUpWindow.contentView = popUpView
        val displaymetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(
            displaymetrics
        )
        // The width is the full display width, so the popup spans the screen horizontally.
        mAccountPopUpWindow.width = displaymetrics.widthPixels
        mAccountPopUpWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mAccountPopUpWindow.isFocusable = true
        mAccountPopUpWindow.isOutsideTouchable = true
        mAccountPopUpWindow.setOnDismissListener(
            dismissClickListener
        )
        cardView.setBackgroundResource(R.drawable.account_popup_list)
        mAccountPopUpWindow.elevation = 40F
        var itemHeight = 0
        // Clearing the placeholder makes sure only rows from this call's list are shown.
        mAccountPopUpWindow.contentLayout!!.removeAllViews()
        var i = 0
        val loopSize = serviceAddresses.size
        while (i < loopSize) {
            val mListItemView = LayoutInflater.from(
                mAccountPopUpWindow.activity
            ).inflate(R.layout.account_selection_popup_item, null)
            val mTxtAccountName =
                mListItemView.findViewById<TextView>(R.id.txtAccountName)
            val mLayAccountNumberParent =
                mListItemView.findViewById<LinearLayout>(R.id.layAccountItem)
            val mDefaultAddress =
                mListItemView.findViewById<View>(R.id.txtDefaultIcon)
            val mTypeAddressCategory =
                mListItemView.findViewById<TextView>(R.id.icUtilityType)

            // A row counts as electric only when meterType is non-empty and equals "E" in any
            // case, so "e" qualifies and a null or empty type does not.
            var isElectricEnabled = false
            if (!TextUtils.isEmpty(serviceAddresses[i].meterType) &&
                serviceAddresses[i].meterType.equals("E", ignoreCase = true)
            ) {
                isElectricEnabled = true
            }

            // Rows match by raw utility account number, ignoring case. With no selection, every
            // row gets the unselected background, and if several addresses share the number, all
            // of them are highlighted.
            if (selectedAccount != null && selectedAccount.getUtilityAccountNumberRaw().equals(
                    serviceAddresses[i].getUtilityAccountNumberRaw(),
                    ignoreCase = true
                )
            ) {
                mListItemView.setBackgroundColor(
                    AppUtils2.resolveThemeColor(
                        mAccountPopUpWindow.activity!!,
                        R.attr.scmAccountSelectionColor
                    )
                )
                // Only the selected row has its text colour set here, and the other rows keep the
                // colour from the item layout.
                mTxtAccountName.setTextColor(AppUtils2.getColor(R.color.textColorBlack1))
            } else {
                mListItemView.setBackgroundColor(
                    AppUtils2.resolveThemeColor(
                        mAccountPopUpWindow.activity!!,
                        R.attr.scmSearchBarBackgroundColor
                    )
                )
            }
            mTypeAddressCategory.setText(serviceAddresses[i].getMeterTypeLabelRes())
            // Electric rows take the theme colour string through Color.parseColor, which throws if
            // that string is not a valid colour, and all other rows use orange.
            mTypeAddressCategory.setTextColor(
                if (isElectricEnabled) Color.parseColor(
                    UiHelper.getThemeColor()
                ) else ContextCompat.getColor(
                    mAccountPopUpWindow.activity!!,
                    R.color.orange,
                )
            )
            mTxtAccountName.text = serviceAddresses[i].getAddressLabel()
            mListItemView.tag = serviceAddresses[i]
            // Each row gets its own DispatchClickListener, which holds the selection at the time
            // of opening, the shared selection listener and this popup window.
            mListItemView.setOnClickListener(
                DispatchClickListener(
                    selectedAccount,
                    accountSelectionPopupItemClickListener,
                    mAccountPopUpWindow,
                    0
                )
            )
            // the list grows with its first four items, then scrolls
            if (i < 4) {
                // The height is a running sum cut to an int at each step. With margin_80dp at
                // 200px and six addresses, it goes 200, 400, 600, 800 and then stops, so rows five
                // and six scroll. With no addresses, the scroll view keeps its layout height.
                itemHeight = (mAccountPopUpWindow.activity!!.resources.getDimension(R.dimen.margin_80dp) + itemHeight)
                    .toInt()
                val fLayoutParams =
                    scrollView.layoutParams as FrameLayout.LayoutParams
                fLayoutParams.height = itemHeight
                scrollView.layoutParams = fLayoutParams
            }
            mAccountPopUpWindow.contentLayout!!.addView(mListItemView)
            i++
        }
        mAccountPopUpWindow.isClippingEnabled = true
        val popupView = mAccountPopUpWindow.contentView
        val popupWidth = mAccountPopUpWindow.width
        val popupHeight = mAccountPopUpWindow.height
        // The width is measured EXACTLY at the display width, and the WRAP_CONTENT height is
        // measured UNSPECIFIED, so the content picks its own height.
        val popWidthSpec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(popupWidth),
            if (popupWidth == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        )
        val popHeightSpec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(popupHeight),
            if (popupHeight == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        )
        popupView.measure(popWidthSpec, popHeightSpec)
        val tipWidth = popupView.measuredWidth
        popupView.measuredHeight
        // centre the popup horizontally under the anchor
        val x = anchorView.width / 2 - tipWidth / 2
        // A drop-down is placed below the anchor's bottom edge, so an offset of 53 minus the
        // anchor height puts its top 53px below the anchor's top (a 56px anchor gives y = -3).
        val y = 53 - anchorView.height
        val gravity = 0
        PopupWindowCompat.showAsDropDown(mAccountPopUpWindow, anchorView, x, y, gravity)
        // The fragment's open flag is set only after the popup is shown, and then the toolbar is
        // re-applied and a fixed header tracking event is logged.
        fragment.isAccountWindowShowing = true
        fragment.applyToolbar()
        fragment.trackUserBehaviour(
            "Header",
            "Header",
            "Click_AccountsDropdown_ViewAccounts",
            "HEA_01_01_11"
        )
    }
}
