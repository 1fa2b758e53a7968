package app.chooser;

import android.os.Parcel;
import android.os.Parcelable;
import app.option.OptionBase;

/**
 * One choice of a chooser list. Subclasses give their values by overriding the getters; each
 * getter falls back to the next more general one, so a subclass overrides only what it has.
 */
public class OptionItem extends OptionBase {

    private final String optionId;
    private final String title;
    private final String subtitle;

    public OptionItem() {
        this("", "", null);
    }

    /** A choice with no subtitle. */
    public OptionItem(String optionId, String title) {
        this(optionId, title, null);
    }

    public OptionItem(String optionId, String title, String subtitle) {
        this.optionId = optionId;
        this.title = title;
        this.subtitle = subtitle;
    }

    protected OptionItem(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString());
    }

    public String getCode() {
        return optionId;
    }

    public String getKey() {
        return getCode();
    }

    public String getOptionId() {
        return getKey();
    }

    public String getId() {
        return getOptionId();
    }

    public String getRoleIdString() {
        return getOptionId();
    }

    public String getName() {
        return title;
    }

    public String getDisplayName() {
        return getName();
    }

    public String getTitle() {
        return getDisplayName();
    }

    public String getDescription() {
        return subtitle;
    }

    public String getSubtitle() {
        return getDescription();
    }

    /** The text shown for a pending choice: its description. */
    public String getMessage() {
        return getDescription();
    }

    public String key() {
        return getKey();
    }

    /** The value a form sends for this choice: its key. */
    public String optionValue() {
        return getKey();
    }

    public String title() {
        return getTitle();
    }

    public String label() {
        return getTitle();
    }

    public String description() {
        return getDescription();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getOptionId());
        dest.writeString(getTitle());
        dest.writeString(getSubtitle());
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel source) {
            return new OptionItem(source);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };
}
