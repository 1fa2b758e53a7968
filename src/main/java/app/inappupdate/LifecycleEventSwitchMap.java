/*
 * Maps Lifecycle.Event ordinals to small case numbers: ON_CREATE gives 1, ON_RESUME gives 2 and
 * ON_DESTROY gives 3, while every other event keeps 0.
 */
package app.inappupdate;

import androidx.lifecycle.Lifecycle;

/**
 * Case indices for switching over lifecycle events.
 */
public abstract class LifecycleEventSwitchMap
{
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static
    {
        int[] indices = new int[Lifecycle.Event.values().length];
        // Catching NoSuchFieldError lets the class still load if a constant is absent at runtime;
        // that event's slot then stays 0.
        try
        {
            indices[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = indices;
    }
}
