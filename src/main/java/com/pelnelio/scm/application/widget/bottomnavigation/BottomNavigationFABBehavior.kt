/*
 * Keeps the attached view above a Snackbar in the same CoordinatorLayout by lifting it by the
 * Snackbar's height, adjusted by the Snackbar's own translation while it animates. When the
 * Snackbar is removed, the view's translation goes back to zero.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar.SnackbarLayout

/**
 * This Class makes the FAB float above the snackbar that appears at the bottom of bottom navigation
 * bar.
 */
class BottomNavigationFABBehavior(context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<View>(context, attrs)
{
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency is SnackbarLayout) {
            val oldTranslation = child.translationY
            // Example: a 120px Snackbar still fully slid down (translationY 120) gives 0; once
            // fully shown (translationY 0) it gives -120.
            child.translationY = dependency.translationY - dependency.height.toFloat()

            // True only when the offset really changed, which tells the coordinator that the child
            // moved.
            oldTranslation != child.translationY
        } else {
            false
        }
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        child.translationY = 0f
    }
}
