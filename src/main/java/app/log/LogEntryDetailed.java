package app.log;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;

/**
 * A picked file with its mime type in details, parcelled after the fields of LogEntry.
 */
public class LogEntryDetailed extends LogEntry {
    public static final Parcelable.Creator<Object> CREATOR = new ParcelCreator(17);

    public String details;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(details);
    }
}
