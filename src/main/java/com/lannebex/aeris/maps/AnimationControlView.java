/*
 * A compound control inflated from view_animation_control that exposes its toggle, progress bar
 * and tile name and time labels as public fields. A click on the toggle is turned into a start or
 * stop call on the registered listener. setListener must run before the first toggle click,
 * because onClick casts that listener to AerisMapView and calls it. setChecked lets other code
 * change the toggle without sending a click.
 */
package com.lannebex.aeris.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannebex.aeris.tiles.TileInfoListener;
import com.pelnelio.intellismart.mgvcl.R;

import animation.ClickAction;

import listeners.CancelListener;

public class AnimationControlView extends LinearLayout implements TileInfoListener, View.OnClickListener, CancelListener {

    public final ToggleButton animateToggle;
    public final ProgressBar progressBar;
    public final TextView tileNameView;
    public final TextView tileTimeView;
    public final LinearLayout tileInfoLayout;
    /**
     * Set through setListener; onClick expects an AerisMapView here at run time.
     */
    public ClickAction listener;

    public AnimationControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_animation_control, this, true);
        animateToggle = (ToggleButton) findViewById(R.id.btnAnimate);
        animateToggle.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pbAnimations);
        tileNameView = (TextView) findViewById(R.id.tvTileName);
        tileTimeView = (TextView) findViewById(R.id.tvTileTime);
        tileInfoLayout = (LinearLayout) findViewById(R.id.llTileInfo);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAnimate) {
            // A ToggleButton flips its checked state before the click listener runs, so checked
            // here means the user has just switched animation on.
            if (animateToggle.isChecked()) {
                ((AerisMapView) listener).startAnimation();
            } else {
                ((AerisMapView) listener).stopAnimation();
            }
        }
    }


    /**
     * This changes the checked state without sending a click, so no animation is started or
     * stopped.
     */
    public void setChecked(boolean isChecked) {
        animateToggle.setChecked(isChecked);
    }

    public void setListener(ClickAction listener) {
        this.listener = listener;
    }
}
