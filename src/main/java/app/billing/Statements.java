/*
 * Six raw ArrayList fields, null until assigned, whose element types the declarations leave open.
 */
package app.billing;

import java.util.ArrayList;

public final class Statements {

    public ArrayList pending;
    public ArrayList cancelled;
    public ArrayList completed;
    public ArrayList popupDiscountDetailsData;
    public ArrayList popupRecurringDetailsData;
    public ArrayList popupUsageDetailsData;
}
