/*
 * An otherwise empty FrameLayout that fills itself, when built from XML attributes, by inflating
 * view_animationview with itself as the root.
 */
package com.lannebex.aeris.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelnelio.intellismart.mgvcl.R;

public class AnimationView extends FrameLayout {

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_animationview, this, true);

    }

}
