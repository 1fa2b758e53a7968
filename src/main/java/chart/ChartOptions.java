/*
 * Holds chart settings: mutable title, axis, type, category and series fields plus display
 * defaults that are mostly fixed.
 */
package chart;

public final class ChartOptions {
    public  String title;
    public  String subtitle;
    public  String xAxisTitle;
    public  String yAxisTitle;
    public  String chartType     = "line";
    public String[] categories;
    public  Object[] series;
    public  final Boolean stacked     = false;
    /**
     * Field initializers run in declaration order, so smooth copies the false already in stacked.
     * Likewise dataLabels, animated and inverted chain to false, tooltipEnabled and
     * crosshairEnabled to the true in legendEnabled, and minValue to the 0 in zoomLevel.
     */
    public  final Boolean smooth      = stacked;
    public  final Boolean dataLabels  = smooth;
    public  final Boolean animated    = dataLabels;
    public  final Object[] palette    = new String[]{"#fe117c", "#ffc069", "#06caf4", "#7dffc0"};
    public  final Boolean inverted    = animated;
    public  final Boolean legendEnabled = true;
    public  final Float zoomLevel     = 0f;
    public  final Boolean tooltipEnabled = legendEnabled;
    public  final Float opacity       = 1f;
    public  Boolean crosshairEnabled  = tooltipEnabled;
    public  Object color           = "#ffffff";
    public  final Float minValue      = zoomLevel;
    public  final Float markerRadius  = 6f;

}
