/*
 * A k3_2 subclass holding an AnimationHolder settings field and a TopicBinding field.
 */
package app.module;

import com.google.android.gms.internal.measurement.k3_2;

import animation.AnimationHolder;
import topicbinding.TopicBinding;

public final class ServiceWithSettings extends k3_2 {
    public AnimationHolder settings;

    public TopicBinding binding;

}
