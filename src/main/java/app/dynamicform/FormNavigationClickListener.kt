/*
 * Handles clicks for a dynamic form's two navigation buttons, choosing the behaviour from the
 * action code given at construction: 0 runs the forward path, and any other value runs the back
 * path. Both paths read and change state kept on the shared GarvaVioFragment, such as currentStep,
 * renderingItems, moduleKey and formInput, and redraw through its adapter or rebuildForm. Going
 * forward, the rendered fields are checked with validateFields, and the click then marks errors
 * and scrolls, advances a step, or uploads and submits. Going back, the click finishes the
 * activity, steps back, or on step 0 checks email fields and saves the request.
 */
package app.dynamicform

import android.view.View
import app.form.GarvaVioField
import viewbinding.CalendarBinding
import app.registration5.AppUtils
import app.ui.BaseFragment
import app.ui.util.hideKeyboard
import java.io.File

/**
 * Keeps references to the fragment and binding, so each click reads the fragment's state at click
 * time and the same listener still works after the step changes.
 */
class FormNavigationClickListener(
    private val fragment: GarvaVioFragment,
    private val binding: CalendarBinding,
    private val action: Int
) : View.OnClickListener {
    /**
     * Both branches force-unwrap v, so a null view throws before any other work runs.
     */
    override fun onClick(v: View?) {
        when (action) {
            // Next / submit button
            0 -> {
                v!!.hideKeyboard()

                // Every error loop below force-unwraps these items, so a null entry in this list
                // throws.
                val list: MutableList<GarvaVioField?> = fragment.renderingItems

                val isHome = fragment.moduleKey == "ABOUT_MY_HOME"
                val isBusiness = fragment.moduleKey == "ABOUT_MY_BUSINESS"
                // The two ABOUT_MY_* modules never check currentStep, so a valid form is submitted
                // straight away.
                if (isHome || isBusiness) {
                    // validateFields returns -1 when all fields pass and otherwise an index. That
                    // index is used both as a list position and as a child position in binding.j.
                    val errorIndex = fragment.validateFields(list)
                    if (errorIndex != -1) {
                        // Sets hasError on every item, not just the one at errorIndex, and then
                        // makes a full notifyDataSetChanged call so that all rows rebind with the
                        // flag.
                        for (i in list.indices) {
                            list[i]!!.fieldSpec?.hasError = true
                        }
                        fragment.recyclerViewAdapter.notifyDataSetChanged()
                        val mainScrollView = binding.i
                        val rvFields = binding.j
                        // getChildAt indexes the child views that are attached now. For an index
                        // past the last attached child it returns null, and ScrollRunnable then
                        // gets a null offset.
                        val focusedChild = rvFields.getChildAt(errorIndex)
                        // y is the child's top relative to its parent. For example, the third
                        // child under two rows of 120px each gives 240f.
                        val scrollOffset = focusedChild?.y
                        // Posting runs the scroll on a later turn of the main thread's queue, not
                        // inside this click. The last argument is a different constant at each of
                        // the four call sites (0, 1, 2 and 3).
                        mainScrollView.post(ScrollRunnable(binding, scrollOffset, 0))
                    } else {
                        // The event is logged after the submit call starts, with the "About My
                        // Home" label for both the home and the business module.
                        fragment.uploadAttachmentsThenSubmit()
                        BaseFragment.trackUserBehaviour(
                            fragment, "Account", "About My Home",
                            "Click_SubmitButton_SaveForm",
                            "ACC_01_03_59"
                        )
                    }
                } else {
                    // Step 0 advances and any positive step submits. A negative step matches
                    // neither branch, so only updateNavigationButtons runs.
                    val step = fragment.currentStep
                    if (step == 0) {
                        val errorIndex = fragment.validateFields(list)
                        if (errorIndex != -1) {
                            for (i in list.indices) {
                                list[i]!!.fieldSpec?.hasError = true
                            }
                            fragment.recyclerViewAdapter.notifyDataSetChanged()
                            val mainScrollView = binding.i
                            val rvFields = binding.j
                            val focusedChild = rvFields.getChildAt(errorIndex)
                            val scrollOffset = focusedChild?.y
                            mainScrollView.post(ScrollRunnable(binding, scrollOffset, 1))
                        } else {
                            // currentStep is incremented before rebuildForm so that the rebuild
                            // draws the new step. Analytics are logged only after the rebuild.
                            fragment.currentStep++
                            fragment.rebuildForm()
                            // The module key, then isSavedForm, then isLoggedIn choose exactly one
                            // event. Module keys other than the two DYNAMIC_FORM ones log nothing.
                            if (fragment.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                                if (fragment.isSavedForm) {
                                    if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                                        fragment, "Contact_Us", "Saved Forms",
                                        "Click_Next_RedirectToPreviewSavedForm_CM",
                                        "CON_01_01_44"
                                    )
                                    else BaseFragment.trackUserBehaviour(
                                        fragment, "Contact_Us", "Saved Forms",
                                        "Click_Next_RedirectToPreviewForm_CM_Pre",
                                        "CON_00_01_28"
                                    )
                                } else {
                                    if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                                        fragment, "Contact_Us", "ContactUs_Next",
                                        "Click_Next_RedirectToPreviewForm_CM",
                                        "CON_01_01_16"
                                    )
                                    else BaseFragment.trackUserBehaviour(
                                        fragment, "Contact_Us", "ContactUs_Next",
                                        "Click_Next_RedirectToPreviewForm_CM_Pre",
                                        "CON_00_01_18"
                                    )
                                }
                            } else if (fragment.moduleKey == "DYNAMIC_FORM_SERVICE") if (fragment.isSavedForm) {
                                // In the service branch the else below pairs with the isSavedForm
                                // check, so a service form that is not a saved form logs the Move
                                // In, Move Out group event.
                                if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                                    fragment, "Services", "Saved Forms",
                                    "Click_Next_RedirectToPreviewSavedForm_SR",
                                    "SER_01_01_65"
                                )
                                else BaseFragment.trackUserBehaviour(
                                    fragment, "Services", "Saved Forms",
                                    "Click_Next_RedirectToPreviewSavedForm_SR",
                                    "SER_00_01_07"
                                )
                            } else {
                                if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                                    fragment, "Services",
                                    "Move In, Move Out, Service Transfer, Others",
                                    "Click_Next_RedirectToPreviewForm",
                                    "SER_01_01_26"
                                )
                                else BaseFragment.trackUserBehaviour(
                                    fragment, "Services",
                                    "Move In, Move Out, Service Transfer, Others",
                                    "Click_Next_RedirectToPreviewForm_SR_Pre",
                                    "SER_00_01_23"
                                )
                            }
                        }
                    } else if (step > 0) {
                        val errorIndex = fragment.validateFields(list)
                        if (errorIndex != -1) {
                            for (i in list.indices) {
                                list[i]!!.fieldSpec?.hasError = true
                            }
                            fragment.recyclerViewAdapter.notifyDataSetChanged()
                            val mainScrollView = binding.i
                            val rvFields = binding.j
                            val focusedChild = rvFields.getChildAt(errorIndex)
                            val scrollOffset = focusedChild?.y
                            mainScrollView.post(ScrollRunnable(binding, scrollOffset, 2))
                        } else {
                            // Clears the static lastUpdated shared by all GarvaVioField instances
                            // before submitting from a later step. The home and business submit
                            // path leaves it as it is.
                            GarvaVioField.lastUpdated = null
                            fragment.uploadAttachmentsThenSubmit()
                        }
                    }
                }
                // Runs after every forward outcome, including a failed validation, so the buttons
                // match whatever currentStep now is.
                fragment.updateNavigationButtons()
            }

            // Back button
            else -> {
                v!!.hideKeyboard()

                val moduleKey = fragment.moduleKey
                val isHomeOrBusiness =
                    moduleKey == "ABOUT_MY_HOME" || moduleKey == "ABOUT_MY_BUSINESS"
                // Home and business forms have no steps to go back through, so Back closes the
                // host activity. The safe call skips finish when the fragment is detached, and the
                // return skips all the step logic below.
                if (isHomeOrBusiness) {
                    fragment.activity?.finish()
                    return
                }
                val currentStep = fragment.currentStep
                // Mirrors the forward path in reverse: decrement, rebuild, then log, and only the
                // two DYNAMIC_FORM modules log anything.
                if (currentStep > 0) {
                    fragment.currentStep--
                    fragment.rebuildForm()
                    if (fragment.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                        if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                            fragment, "Contact_Us", "ContactUs_Back",
                            "Click_Back_RedirectToEditForm_CM",
                            "CON_01_01_17"
                        )
                        else BaseFragment.trackUserBehaviour(
                            fragment, "Contact_Us", "ContactUs_Back",
                            "Click_Back_RedirectToEditForm_CM_Pre",
                            "CON_00_01_19"
                        )
                    } else if (fragment.moduleKey == "DYNAMIC_FORM_SERVICE") {
                        if (fragment.isLoggedIn) BaseFragment.trackUserBehaviour(
                            fragment, "Services", "Move In, Move Out, Service Transfer, Others",
                            "Click_Back_RedirectToEditForm",
                            "SER_01_01_27"
                        )
                        else BaseFragment.trackUserBehaviour(
                            fragment, "Services", "Move In, Move Out, Service Transfer, Others",
                            "Click_Back_RedirectToEditForm_SR_Pre",
                            "SER_00_01_24"
                        )
                    }
                } else {
                    // Only email fields are checked before submitting
                    var invalidFieldPosition = -1
                    val fields: MutableList<GarvaVioField?> = fragment.renderingItems
                    // Stops at the first field of type Email for which
                    // AppUtils.shouldApplyTransition returns false, and fields of other types are
                    // never checked. For example, fields [Text, Email passing, Email failing] give
                    // invalidFieldPosition 2.
                    for (i in fields.indices) {
                        val garvaVioField = fields[i]
                        if (garvaVioField!!.fieldSpec?.type == "Email") {
                            if (!AppUtils.shouldApplyTransition(garvaVioField, fragment.requireActivity())) {
                                invalidFieldPosition = i
                                break
                            }
                        }
                    }
                    if (invalidFieldPosition != -1) {
                        // Unlike the forward path, only the one failing field is flagged before
                        // the refresh.
                        fields[invalidFieldPosition]!!.fieldSpec?.hasError = true
                        fragment.recyclerViewAdapter.notifyDataSetChanged()
                        val mainScrollView = binding.i
                        val rvFields = binding.j
                        val focusedChild = rvFields.getChildAt(invalidFieldPosition)
                        val scrollOffset = focusedChild?.y
                        mainScrollView.post(ScrollRunnable(binding, scrollOffset, 3))
                    } else {
                        // Sets attachmentUploaded and stores collectFormInput into formInput
                        // before any save, which is why the save calls below can force-unwrap it.
                        fragment.attachmentUploaded = true
                        fragment.formInput = fragment.collectFormInput()
                        // When imageMap has entries, only the first entry's file name goes to
                        // upload, and neither save method is called here. Otherwise the module key
                        // picks the save call, and any other key saves nothing.
                        if (!fragment.imageMap.isNullOrEmpty()) {
                            fragment.prepareImageUpload()
                            fragment.viewModel.template.upload(
                                File(fragment.imageMap?.values?.firstOrNull()?.path).name
                            )
                        } else if (fragment.moduleKey == "DYNAMIC_FORM_CONNECT_ME") fragment.saveConnectMeRequest(
                            fragment.formInput!!
                        )
                        else if (fragment.moduleKey == "DYNAMIC_FORM_SERVICE") fragment.saveServiceRequest(
                            fragment.formInput!!
                        )
                    }
                }
            }
        }
    }
}
