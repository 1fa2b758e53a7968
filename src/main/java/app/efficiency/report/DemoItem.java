package app.efficiency.report;

import com.pelnelio.intellismart.mgvcl.R;

import app.demandresponse.EfficiencyTipType;
import app.text.StringFormat;
import kotlin.random.Random;

/**
 * Every construction fills the fields with fresh random values and the two lorem strings.
 */
public final class DemoItem {
    public long seed;
    public String label = "";
    public String hint = "";
    public String name = "";
    public String shortText = "";
    public String longText = "";
    /** The tip's full-size image. */
    public String tipImageUrl = "";

    public double value;
    public boolean isActive;
    public long timestamp;
    public boolean isChecked;
    public long id;
    /**
     * count is the tip type; a new item is a savings tip.
     */
    public EfficiencyTipType count = EfficiencyTipType.SAVINGS;

    public DemoItem() {
        Random random = Random.Default;
        seed = random.nextLong();
        // random value in [75, 220)
        double next;
        if (Double.isInfinite(145.0) && !Double.isInfinite(75.0) && !Double.isNaN(75.0) && !Double.isInfinite(220.0)
                && !Double.isNaN(220.0)) {
            double half = (220.0 / 2 - 75.0 / 2) * random.nextDouble();
            next = 75.0 + half + half;
        } else {
            // With nextDouble 0.5 this gives 75 + 0.5 * 145 = 147.5.
            next = 75.0 + random.nextDouble() * 145.0;
        }
        // Rounding could yield exactly 220. Clamping to the next lower double keeps the upper
        // bound exclusive.
        value = next >= 220.0 ? Math.nextAfter(220.0, Double.NEGATIVE_INFINITY) : next;
        timestamp = random.nextLong();
        id = random.nextLong();
        isActive = random.nextBoolean();
        isChecked = random.nextBoolean();
        shortText = StringFormat.getString(R.string.lorem_text, "GlobalAccess.getGlobalAp\u2026ring(R.string.lorem_text)");
        longText = StringFormat.getString(R.string.lorem_text_long, "GlobalAccess.getGlobalAp\u2026R.string.lorem_text_long)");
    }

    /**
     * Image shown on the tip's card; empty when the tip has none.
     */
    public String tipThumbImageUrl = "";

    // The tip card's names for the fields above, read as the detail screen reads them.
    public String getTitle() {
        return label;
    }

    public EfficiencyTipType getType() {
        return count;
    }

    public double getMaxSavings() {
        return value;
    }

    public String getUsersEnrolled() {
        return String.valueOf(seed);
    }

    /** What a tap on the tip's buttons reports: its title. */
    public String getInfo() {
        return shortText;
    }

    public String getLikes() {
        return String.valueOf(id);
    }

    public String getViews() {
        return String.valueOf(timestamp);
    }
}
