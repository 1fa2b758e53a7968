/*
 * Mutable style settings: colors, font and text fields, sizes and spacings, and a list of
 * UsageData layers. The instance initializer gives the eight color strings fixed hex defaults, the
 * other strings empty text and layers an empty list, while every double stays 0.
 */
package app.model2;

import java.util.ArrayList;

public final class ThemeStyle {
    public String alignment;
    public double spacing;
    public double cornerRadius;
    public double textSize;
    public double width;
    public double height;
    public double opacity;
    public double lineWidth;
    public String primaryColor;
    public String accentColor;
    public String secondaryColor;
    public String highlightColor;
    public String borderColor;
    public String linkColor;
    public String textColor;
    public String selectionColor;
    public double margin;
    public String fontFamily;
    public String fontStyle;
    public ArrayList<UsageData> layers;
    public String iconName;
    public String heading;
    public String subheading;
    public String caption;
    public double padding;
    public double shadowSize;

    {
        // Several colors share values, primary with text, accent with link, secondary with border;
        // each is a separate field and must be changed on its own.
        this.primaryColor = "#181818";
        this.accentColor = "#0C75DF";
        this.secondaryColor = "#2E5299";
        this.highlightColor = "#85BAEF";
        this.borderColor = "#2E5299";
        this.linkColor = "#0C75DF";
        this.textColor = "#181818";
        this.selectionColor = "#FFD500";
        this.fontFamily = "";
        this.fontStyle = "";
        this.iconName = "";
        this.alignment = "";
        this.heading = "";
        this.subheading = "";
        this.caption = "";
        this.layers = new ArrayList<>();
    }
}
