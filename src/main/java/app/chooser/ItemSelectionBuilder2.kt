package app.chooser

import android.os.Bundle
import androidx.fragment.app.FragmentManager

/**
 * Collects the options and listeners, then packs them into arguments for
 * ItemSelectionDialogFragment.
 */
class ItemSelectionBuilder2 {
    var itemListener: ActionInterface? = null
    var multiChoiceListener: OptionsResultCallback? = null
    var cancelListener: DismissCallback? = null
    private val navButtonStyle  = 1
    var multiChoice = false
    var cancelButtonVisible = false
    var pageTitle: String = ""
    var  buttonTitle: String = ""
    var selectedItems = ArrayList<OptionItem>()
    var optionItems = ArrayList<OptionItem>()

    /** The dialog's page title. */
    var title: String
        get() = pageTitle
        set(value) { pageTitle = value }

    /** A single-choice list opening on the selected option, if any. */
    fun setItems(options: ArrayList<OptionItem>, listener: ActionInterface, selectedOption: OptionItem?) {
        configure(options, listener, selectedOption)
    }

    /**
     * This always resets to single-choice. When selectedOption is null, selectedItems keeps its
     * previous value.
     */
    /** Like the ArrayList form, with the options copied into a list of their own. */
    fun configure(options: List<OptionItem>, listener: ActionInterface, selectedOption: OptionItem? = null, cancelListener: DismissCallback? = null) =
        configure(ArrayList(options), listener, selectedOption, cancelListener)

    fun configure(options: ArrayList<OptionItem>, listener: ActionInterface, selectedOption: OptionItem? = null,cancelListener: DismissCallback? = null ) {
        optionItems = options
        if (selectedOption != null) {
            selectedItems = arrayListOf(selectedOption)
        }
        itemListener = listener
        this.cancelListener=  cancelListener
        multiChoice = false
    }

    /**
     * The same for a list of a subclass of OptionItem; the options are copied into a new list.
     */
    @JvmName("configureOptions")
    fun configure(options: ArrayList<out OptionItem>, listener: ActionInterface, selectedOption: OptionItem? = null, cancelListener: DismissCallback? = null) {
        configure(ArrayList<OptionItem>(options), listener, selectedOption, cancelListener)
    }


    /**
     * A single-choice list: the options and the listener told of the chosen one.
     */
    fun setSingleChoiceItem(options: ArrayList<out OptionItem>, listener: ActionInterface) {
        configure(ArrayList<OptionItem>(options), listener)
    }

    /**
     * A single-choice list of any option type, opening on the selected option, if any.
     */
    fun configureSelection(options: ArrayList<out OptionItem>, listener: ActionInterface, selectedOption: OptionItem?) =
        configure(ArrayList<OptionItem>(options), listener, selectedOption)

    /** The same as configureSelection. */
    fun setConfig(options: ArrayList<out OptionItem>, listener: ActionInterface, selectedOption: OptionItem?) =
        configureSelection(options, listener, selectedOption)

    /**
     * Nothing is shown when there are no options. Search is always off for dialogs built here.
     */
    fun show(fragmentManager: FragmentManager) {
        if (optionItems.isNotEmpty()) {
            val fragment = ItemSelectionDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("extra_page_title", pageTitle)
                putString("extra_button_title", buttonTitle)
                putParcelableArrayList("extra_option_items", optionItems)
                putParcelableArrayList("extra_selected_items", selectedItems)
                putBoolean("extra_is_multi_choice", multiChoice)
                putInt("extra_nav_button_style", navButtonStyle)
                putBoolean("extra_enable_search", false)
                putString("extra_search_hint", "")
                putBoolean("extra_cancel_button", cancelButtonVisible)
            }
            // Only one of the two selection listeners is passed on, chosen by multiChoice.
            // Listeners live on this fragment instance only, not in the arguments bundle.
            if (multiChoice) {
                fragment.multiChoiceListener = multiChoiceListener
            }else{
                fragment.itemListener = itemListener
            }
            fragment.cancelListener = cancelListener
            fragment.show(
                fragmentManager,
                "ItemSelectionDialogFragment"
            )
        }
    }


}
