/*
 * Mutable configuration for a map overlay: a color, titles and texts, five lists of BillingPeriod
 * shapes, a radius and center coordinates. The instance initializer gives every string except
 * previousColor and zipColor a default and every list an empty instance.
 */
package app.model2;

import java.util.ArrayList;

public final class MapOverlayConfig {
    public String color;
    public ArrayList<BillingPeriod> markers;
    public ArrayList<BillingPeriod> lines;
    public ArrayList<BillingPeriod> polygons;
    public ArrayList<BillingPeriod> circles;
    public ArrayList<BillingPeriod> labels;
    public String mainTitle;
    public String subtitle;
    public String label;
    public String footer;
    public String previousColor;
    public String zipColor;
    public double radius;
    public double latitude;
    public double longitude;

    public final boolean isEmpty() {
        // Labels are not counted, so an overlay holding only labels still reports empty.
        boolean empty = this.markers.isEmpty() && this.lines.isEmpty() && this.circles.isEmpty() && this.polygons.isEmpty();
        return empty;
    }

    {
        this.color = "#31afdb";
        this.mainTitle = "";
        this.subtitle = "";
        this.label = "";
        this.footer = "";
        this.markers = new ArrayList();
        this.lines = new ArrayList();
        this.polygons = new ArrayList();
        this.circles = new ArrayList();
        this.labels = new ArrayList();
    }

}
