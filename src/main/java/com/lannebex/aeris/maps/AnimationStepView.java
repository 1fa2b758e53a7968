/*
 * A stepper inflated from view_animation_stepper that moves a frame animation backward or forward
 * with two image buttons and jumps to any frame with a seek bar. setStepListener wires all three
 * controls, so no click or seek event is handled until it is called. The listener is expected to
 * be an AerisMapView, whose animation object holds the animator, its frame list and a numeric
 * state.
 */
package com.lannebex.aeris.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lannebex.aeris.tiles.TileFrame;
import com.pelnelio.intellismart.mgvcl.R;

import animation.AttachmentCallback;
import animation.ClickListenerAdapter;
import animation.FrameAnimator;

public class AnimationStepView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final SeekBar seekBar;
    public final ImageView nextButton;
    public final ImageView prevButton;
    public AttachmentCallback listener;

    public AnimationStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_animation_stepper, this, true);
        seekBar = (SeekBar) findViewById(R.id.sbAnimStepper);
        prevButton = (ImageView) findViewById(R.id.ivAnimPrev);
        nextButton = (ImageView) findViewById(R.id.ivAnimNext);
    }


    public SeekBar getSeekBar() {
        return seekBar;
    }


    @Override
    public void onClick(View v) {
        // Next steps forward (true) and previous steps backward (false) through the animation's
        // frames.
        if (v.getId() == R.id.ivAnimNext) {
            ((AerisMapView) listener).animation.step(true);
        } else if (v.getId() == R.id.ivAnimPrev) {
            ((AerisMapView) listener).animation.step(false);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so progress set from code does not feed back into the
        // animator.
        if (fromUser) {
            AttachmentCallback listener = this.listener;
            int stepIndex = seekBar.getProgress();
            ClickListenerAdapter animation = ((AerisMapView) listener).animation;
            // The control view's toggle is unchecked so that it matches the paused animation.
            animation.mapView.animationControl.setChecked(false);
            // A running animation is paused before jumping to the chosen frame
            if (animation.state == 3) {
                animation.animator.pause();
                animation.state = 2;
            }
            // State 2 covers an animation that was already paused and one paused just above; in
            // any other state the seek bar move has no effect. The progress is used directly as
            // the frame index, e.g. progress 4 shows frames.get(4), so the seek bar maximum must
            // stay within the frame list.
            if (animation.state == 2) {
                FrameAnimator animator = animation.animator;
                animator.currentIndex = stepIndex;
                animator.showFrame((TileFrame) animator.frames.get(stepIndex));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Listeners are attached here rather than in the constructor, which keeps the controls inert
     * until a listener exists.
     */
    public void setStepListener(AttachmentCallback listener) {
        this.listener = listener;
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

}
