package app.outage2;

import android.view.View;
import android.widget.TextView;

import com.pelnelio.scm.application.widget.SCMSwitchButton;

/**
 * Plain holder of screen and view references. Every field is public, mutable and null until
 * assigned.
 */
public final class ViewHolder {
    public OutageMapLegendScreen detailHolder;
    public OutageWeatherScreen statusHolder;
    public ReportOutageScreen badgeHolder;
    public NotificationScreen extraHolder;
    public TextView note;
    public TextView title;
    public TextView subtitle;
    public View panel;
    public SCMSwitchButton switchButton;
    public View infoRow;
    public View actionRow;
    public View footer;
    public TextView amount;
    public View divider;
}
