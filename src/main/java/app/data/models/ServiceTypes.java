/*
 * Holds two static tables that every caller shares: an untyped ids list that starts empty, and a
 * map from three integer type keys to label string resources.
 */
package app.data.models;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public abstract class ServiceTypes {

    public static final ArrayList ids = new ArrayList<>();

    // service type id -> label string resource
    public static final Map typeLabels = MapsKt.mapOf(
            new Pair<>(Integer.valueOf(262), Integer.valueOf(R.string.scm_move_in)),
            new Pair<>(Integer.valueOf(310), Integer.valueOf(R.string.scm_move_out)),
            new Pair<>(Integer.valueOf(309), Integer.valueOf(R.string.scm_service_transfer))
    );
}
