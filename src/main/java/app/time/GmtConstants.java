/*
 * Holds the GMT time zone; class load also constructs a TimeZoneHelper(7).
 */
package app.time;

import app.registration5.TimeZoneHelper;

import java.util.TimeZone;

public abstract class GmtConstants {
    public static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    static {
        new TimeZoneHelper(7);
    }
}
