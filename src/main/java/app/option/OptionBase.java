package app.option;

import android.os.Parcelable;

/**
 * Any choice that the option lists hold (section titles and data rows alike); each writes itself
 * to a parcel.
 */
public abstract class OptionBase implements Parcelable {
}
