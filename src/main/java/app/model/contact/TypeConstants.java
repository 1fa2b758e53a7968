package app.model.contact;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

public abstract class TypeConstants
{
    /**
     * Built once when the class loads and shared through a public mutable list.
     */
    public static final ArrayList VALID_TYPES =
            k3_2.m(new Integer[]{1, 3});
}
