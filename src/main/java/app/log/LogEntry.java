package app.log;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;

/**
 * One picked file: id, name, path, size, folder id and name, date and whether it is selected, in
 * the order they are parcelled. Two entries are equal when their paths are.
 */
public class LogEntry implements Parcelable {
    public static final Parcelable.Creator<Object> CREATOR = new ParcelCreator(16);

    public long time;
    public String title;
    public String label;
    public long duration;
    public String description;
    public String iconId;
    public long createdAt;
    public boolean isRead;

    @Override
    public boolean equals(Object o) {
        return o instanceof LogEntry && label != null && label.equals(((LogEntry) o).label);
    }

    @Override
    public int hashCode() {
        return label == null ? 0 : label.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeString(label);
        dest.writeLong(duration);
        dest.writeString(description);
        dest.writeString(iconId);
        dest.writeLong(createdAt);
        dest.writeByte((byte) (isRead ? 1 : 0));
    }
}
