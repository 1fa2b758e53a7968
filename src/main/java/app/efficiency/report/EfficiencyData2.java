package app.efficiency.report;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saving tip of the annual goal list: its id, texts, image and the saving figures shown on
 * the tip's detail screen. Parcelable so it can be handed to that screen.
 */
public final class EfficiencyData2 implements Parcelable {
    public String id;
    public String title;
    public String description;
    public String imageName;
    public String value;
    public String amount;
    public String label;
    public String extra;
    /** How many users added, viewed and liked the tip. */
    public String addedCount;
    public String viewedCount;
    public String likedCount;

    /** The saving amount as sent, read by the goal totals. */
    public String getAmountText() {
        return amount;
    }

    /** A goal entry's target: the saving the tip promises. */
    public String getTargetAmount() {
        return value;
    }

    public EfficiencyData2() {
    }

    private EfficiencyData2(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        imageName = in.readString();
        value = in.readString();
        amount = in.readString();
        label = in.readString();
        extra = in.readString();
        addedCount = in.readString();
        viewedCount = in.readString();
        likedCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageName);
        dest.writeString(value);
        dest.writeString(amount);
        dest.writeString(label);
        dest.writeString(extra);
        dest.writeString(addedCount);
        dest.writeString(viewedCount);
        dest.writeString(likedCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EfficiencyData2> CREATOR = new Creator<EfficiencyData2>() {
        @Override
        public EfficiencyData2 createFromParcel(Parcel in) {
            return new EfficiencyData2(in);
        }

        @Override
        public EfficiencyData2[] newArray(int size) {
            return new EfficiencyData2[size];
        }
    };
}
