/*
 * Base for ConstraintLayout helper views that can push their own visibility and elevation onto the
 * views they reference. Layout attributes set the two flags in readAttributes. onAttachedToWindow
 * then copies visibility and adds elevation, and later visibility or elevation changes re-run
 * applyLayoutFeatures on the parent layout. Subclasses supply applyToWidget.
 */
package ui.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widgets.ConstraintSetState;

public abstract class ConstraintHelperBase extends LayoutHelper {
    /**
     * Set only from layout attributes; when true, elevation is added to the referenced views'
     * translationZ on attach.
     */
    public boolean useElevation;
    /**
     * When true, the referenced views take this helper's visibility on attach.
     */
    public boolean useVisibility;

    public abstract void applyToWidget(ConstraintSetState constraintSetState, int i, int i2);

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With both flags false there is nothing to propagate, so the parent is never inspected.
        if (this.useVisibility || this.useElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // Walks the first idCount entries of ids; an id with no view found in the parent
                // is skipped.
                for (int i = 0; i < this.idCount; i++) {
                    int i2 = this.ids[i];
                    View view2 = (View) constraintLayout.o.get(i2);
                    if (view2 != null) {
                        if (this.useVisibility) {
                            view2.setVisibility(visibility);
                        }
                        if (this.useElevation && elevation > 0.0f) {
                            // Adds rather than sets, so a view keeps its own translationZ: 2 plus
                            // an elevation of 4 gives 6. Zero or negative elevation adds nothing.
                            view2.setTranslationZ(view2.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void readAttributes(AttributeSet attributeSet) {
        super.readAttributes(attributeSet);
        // Null attributes, as when the view is built in code, leave both flags false.
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, ConstraintStyleable.ATTRIBUTES);
            int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
            for (int i = 0; i != indexCount; i++) {
                int index = typedArrayObtainStyledAttributes.getIndex(i);
                // Styleable indices that turn on applying visibility or elevation to referenced views
                if (index == 6) {
                    this.useVisibility = true;
                } else if (index == 22) {
                    this.useElevation = true;
                }
            }
            // The TypedArray is recycled once read, as the platform requires.
            typedArrayObtainStyledAttributes.recycle();
        }
    }

    @Override
    public final void updatePreLayout(ConstraintLayout constraintLayout) {
        // Delegates to applyLayoutFeatures with the layout it is given.
        applyLayoutFeatures(constraintLayout);
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        ViewParent parent = getParent();
        // Outside a ConstraintLayout only this view's own elevation changes.
        if (parent == null || !(parent instanceof ConstraintLayout)) {
            return;
        }
        applyLayoutFeatures((ConstraintLayout) parent);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        ViewParent parent = getParent();
        // Outside a ConstraintLayout only this view's own visibility changes.
        if (parent == null || !(parent instanceof ConstraintLayout)) {
            return;
        }
        applyLayoutFeatures((ConstraintLayout) parent);
    }

    public ConstraintHelperBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
