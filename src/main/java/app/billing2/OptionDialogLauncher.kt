/*
 * Builds and shows one of five option-selection dialogs from settings the caller places on it,
 * with the constructor's type choosing the dialog class. Callers set the options, any preselected
 * items, the titles and the callbacks, then call show. Every branch packs those values into a
 * Bundle under the Extra keys. Each branch sets singleListener as the result listener when
 * multiChoice is on and callback when it is off, and passes closeCallback for dismissal. configure
 * fills the common single-choice case in one call. Types 0, 1 and 2 and the default throw on an
 * empty option list, while type 3 shows nothing.
 */
package app.billing2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.chooser.ActionInterface
import app.chooser.DismissCallback
import app.chooser.OptionItem
import app.option.OptionBase
import electricvehicle.TargetHolder
import app.chooser.OptionsResultCallback
import app.chooser.ui.OptionSheetFragment
import app.footprint.FootPrintCallback
import app.chooser2.OptionChooserDialog
import app.footprint.options.FootPrintOptionsCallback
import account.paperless.PaperlessSelectionDialog
import app.settings.OptionSelectionFragment

class OptionDialogLauncher(private val type: Int) {
   var pageTitle = ""
   /**
    * Fixed at 1 and passed in every branch under NAV_BUTTON_STYLE.
    */
   val navStyle = 1
   var buttonTitle = ""
   var selectedItems = arrayListOf<OptionBase>()
   /**
    * The out-projection lets lists of any OptionBase subtype be assigned. The default empty list
    * makes show throw for most types until a list is set.
    */
   var optionItems: ArrayList<out OptionBase> = arrayListOf<OptionItem>()
   var multiChoice = false
   /**
    * The hint is always empty, and every branch sends ENABLE_SEARCH as false.
    */
   private val searchHint: String = ""
   /**
    * Typed Any? and cast only in show: to OptionsResultCallback for types 0 to 3 and to
    * FootPrintOptionsCallback for the default type. An object of another type throws
    * ClassCastException there when multiChoice is on.
    */
   var singleListener: Any? = null
   var closeCallback: DismissCallback? = null
   /**
    * Read only when multiChoice is off; the default type casts it to FootPrintCallback.
    */
   var callback: ActionInterface? = null

   /** Another name for [pageTitle]. */
   var title: String
      get() = pageTitle
      set(value) { pageTitle = value }

   /** Another name for [optionItems], under which the vehicle picker sets its OptionData rows. */
   var items: ArrayList<out OptionBase>
      get() = optionItems
      set(value) { optionItems = value }

   /** Another name for [closeCallback]. */
   var dismissListener: DismissCallback?
      get() = closeCallback
      set(value) { closeCallback = value }

   /** Another name for [multiChoice]. */
   var multiSelection: Boolean
      get() = multiChoice
      set(value) { multiChoice = value }

   /**
    * The vehicle picker's screen: the chooser dialog (the default type) hands the chosen
    * vehicles to it when multiChoice is on.
    */
   var listener: TargetHolder? = null

   init {
      // Only type 1 starts in multi-choice mode. Callers may change multiChoice afterwards, and
      // configure resets it to false.
      multiChoice = type == 1
   }

   /**
    * Values are read from this object only during this call, so reassigning its fields afterwards
    * does not reach a dialog already shown.
    */
   fun show(manager: FragmentManager) {
      when (type) {
         0 -> {
            if (optionItems.isEmpty()) {
               throw IllegalArgumentException("Option items list can not be empty.")
            }
            // Data travels in the arguments Bundle, while listeners are set directly on the
            // instance and are not part of the Bundle.
            OptionSelectionDialog().apply {
               arguments = Bundle().also {
                  it.putString(Extra.PAGE_TITLE, pageTitle)
                  it.putString(Extra.BUTTON_TITLE, buttonTitle)
                  it.putParcelableArrayList(Extra.OPTION_ITEMS, optionItems)
                  it.putParcelableArrayList(Extra.SELECTED_ITEMS, selectedItems)
                  it.putBoolean(Extra.IS_MULTI_CHOICE, multiChoice)
                  it.putInt(Extra.NAV_BUTTON_STYLE, navStyle)
                  it.putBoolean(Extra.ENABLE_SEARCH, false)
                  it.putString(Extra.SEARCH_HINT, searchHint)
               }
               // Only one of the two result listeners is assigned, chosen by multiChoice; the
               // other keeps whatever value the dialog gives it.
               if (multiChoice) {
                  multiListener = singleListener as OptionsResultCallback?
               } else {
                  listener = callback
               }
               optionCallback = closeCallback
            }.show(manager, Tags.ITEM_SELECTION_SEW)
         }

         1 -> {
            if (optionItems.isEmpty()) {
               throw IllegalArgumentException("Option items list can not be empty.")
            }
            OptionSheetFragment().apply {
               arguments = Bundle().also {
                  it.putString(Extra.PAGE_TITLE, pageTitle)
                  it.putString(Extra.BUTTON_TITLE, buttonTitle)
                  it.putParcelableArrayList(Extra.OPTION_ITEMS, optionItems)
                  it.putParcelableArrayList(Extra.SELECTED_ITEMS, selectedItems)
                  it.putBoolean(Extra.IS_MULTI_CHOICE, multiChoice)
                  it.putInt(Extra.NAV_BUTTON_STYLE, navStyle)
                  it.putBoolean(Extra.ENABLE_SEARCH, false)
                  it.putString(Extra.SEARCH_HINT, searchHint)
               }
               if (multiChoice) {
                  confirmCallback = singleListener as OptionsResultCallback?
               } else {
                  selectionListener = callback
               }
               pageBinding = closeCallback
            }.show(manager, Tags.ITEM_SELECTOR_SEW)
         }

         2 -> {
            if (optionItems.isEmpty()) {
               throw IllegalArgumentException("Option items list can not be empty.")
            }
            OptionSelectionFragment().apply {
               arguments = Bundle().also {
                  it.putString(Extra.PAGE_TITLE, pageTitle)
                  it.putString(Extra.BUTTON_TITLE, buttonTitle)
                  it.putParcelableArrayList(Extra.OPTION_ITEMS, optionItems)
                  it.putParcelableArrayList(Extra.SELECTED_ITEMS, selectedItems)
                  it.putBoolean(Extra.IS_MULTI_CHOICE, multiChoice)
                  it.putInt(Extra.NAV_BUTTON_STYLE, navStyle)
                  it.putBoolean(Extra.ENABLE_SEARCH, false)
                  it.putString(Extra.SEARCH_HINT, searchHint)
               }
               if (multiChoice) {
                  optionsCallback = singleListener as OptionsResultCallback?
               } else {
                  listener = callback
               }
               viewHelper = closeCallback
            }.show(manager, Tags.ITEM_SELECTION)
         }

         3 -> {
            // Unlike the other types, an empty list here skips the dialog without an error, so
            // show returns having done nothing; this bundle also leaves out SEARCH_HINT.
            if (optionItems.isNotEmpty()) {
               PaperlessSelectionDialog().apply {
                  arguments = Bundle().also {
                     it.putString(Extra.PAGE_TITLE, this@OptionDialogLauncher.pageTitle)
                     it.putString(Extra.BUTTON_TITLE, this@OptionDialogLauncher.buttonTitle)
                     it.putParcelableArrayList(Extra.OPTION_ITEMS, this@OptionDialogLauncher.optionItems)
                     it.putParcelableArrayList(Extra.SELECTED_ITEMS, this@OptionDialogLauncher.selectedItems)
                     it.putBoolean(Extra.IS_MULTI_CHOICE, multiChoice)
                     it.putInt(Extra.NAV_BUTTON_STYLE, navStyle)
                     it.putBoolean(Extra.ENABLE_SEARCH, false)
                  }
                  if (multiChoice) {
                     multiChoiceListener = singleListener as OptionsResultCallback?
                  } else {
                     singleChoiceListener = callback
                  }
                  cancelListener = closeCallback
               }.show(manager, Tags.ITEM_SELECTION)
            }
         }

         else -> {
            if (optionItems.isEmpty()) {
               throw IllegalArgumentException("Option items list can not be empty.")
            }
            // The default branch covers every type value outside 0 to 3.
            OptionChooserDialog().apply {
               arguments = Bundle().also {
                  it.putString(Extra.PAGE_TITLE, pageTitle)
                  it.putString(Extra.BUTTON_TITLE, buttonTitle)
                  it.putParcelableArrayList(Extra.OPTION_ITEMS, this@OptionDialogLauncher.optionItems)
                  it.putParcelableArrayList(Extra.SELECTED_ITEMS, this@OptionDialogLauncher.selectedItems)
                  it.putBoolean(Extra.IS_MULTI_CHOICE, this@OptionDialogLauncher.multiChoice)
                  it.putInt(Extra.NAV_BUTTON_STYLE, navStyle)
                  it.putBoolean(Extra.ENABLE_SEARCH, false)
                  it.putString(Extra.SEARCH_HINT, searchHint)
               }
               if (this@OptionDialogLauncher.multiChoice) {
                  multiListener = singleListener as FootPrintOptionsCallback?
               } else {
                  listener = this@OptionDialogLauncher.callback as FootPrintCallback?
               }
               // Inside apply, a name the dialog declares resolves to the dialog first, so this
               // sets the dialog's own callback; launcher fields that would clash are qualified
               // with this@OptionDialogLauncher.
               callback = closeCallback
               // Only the default type receives listener, which it gets as presenter.
               presenter = this@OptionDialogLauncher.listener
            }.show(manager, Tags.ITEM_SELECTION_FOOT_PRINT)
         }
      }
   }

   companion object {
      /**
       * Prepares a single-choice dialog. It always clears closeCallback and multiChoice, but
       * leaves selectedItems untouched when selectedOption is null, so configure(d, items, cb)
       * keeps any earlier selection on d.
       */
      fun configure(
         dialog: OptionDialogLauncher,
         optionItemList: ArrayList<OptionItem>,
         onConfirmCallback: ActionInterface?,
         selectedOption: OptionItem? = null
      ) {
         dialog.optionItems = optionItemList
         if (selectedOption != null) dialog.selectedItems = arrayListOf(selectedOption)
         dialog.callback = onConfirmCallback
         dialog.closeCallback = null
         dialog.multiChoice = false
      }
   }


   /**
    * These are the Bundle keys under which show stores each setting, so the receiving side must
    * use the same strings to find the values.
    */
   object Extra {
      const val PAGE_TITLE = "extra_page_title"
      const val BUTTON_TITLE = "extra_button_title"
      const val OPTION_ITEMS = "extra_option_items"
      const val SELECTED_ITEMS = "extra_selected_items"
      const val IS_MULTI_CHOICE = "extra_is_multi_choice"
      const val NAV_BUTTON_STYLE = "extra_nav_button_style"
      const val ENABLE_SEARCH = "extra_enable_search"
      const val SEARCH_HINT = "extra_search_hint"
   }

   /**
    * These are the fragment tags passed to show. ITEM_SELECTOR_SEW and ITEM_SELECTION_FOOT_PRINT
    * hold the same string, and types 2 and 3 share ITEM_SELECTION, so a lookup by tag cannot tell
    * those dialogs apart.
    */
   private object Tags {
      const val ITEM_SELECTION = "ItemSelectionDialogFragment"
      const val ITEM_SELECTION_SEW = "EditPaymentDetailsDialogFragment"
      const val ITEM_SELECTOR_SEW = "ItemSelectionDialogFootPrintFragment"
      const val ITEM_SELECTION_FOOT_PRINT = "ItemSelectionDialogFootPrintFragment"
   }
}
