/*
 * Three lists of LatLngLabel for groups, dates and series, each null until assigned.
 */
package app.model2;

import java.util.ArrayList;

public final class TimelineGroups {
    public ArrayList<LatLngLabel> groups;
    public ArrayList<LatLngLabel> dates;
    public ArrayList<LatLngLabel> series;
}
