/*
 * Holds the outage map legend sheet's views and four screen references in public fields with
 * generic names. It adds a getter and setter for each role, and they read and write those same
 * fields. A field and its role accessors share one storage slot, so assigning either one changes
 * what the other returns. Every slot stays null until it is set.
 */
package app.outage2;

import android.view.View;
import android.widget.TextView;

import com.pelnelio.scm.application.widget.SCMSwitchButton;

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

    /*
     * The outage map legend sheet names its views and screens by role; each role is kept in the
     * field above that the menu click listener reads (the legend row in footer, the weather row
     * in actionRow, the screens in the four holders).
     */
    public OutageMapLegendScreen getLegendListener() { return detailHolder; }
    public void setLegendListener(OutageMapLegendScreen value) { detailHolder = value; }
    public OutageWeatherScreen getWeatherListener() { return statusHolder; }
    public void setWeatherListener(OutageWeatherScreen value) { statusHolder = value; }
    public ReportOutageScreen getReportOutageListener() { return badgeHolder; }
    public void setReportOutageListener(ReportOutageScreen value) { badgeHolder = value; }
    public NotificationScreen getNotificationListener() { return extraHolder; }
    public void setNotificationListener(NotificationScreen value) { extraHolder = value; }
    public View getMapLegendLayout() { return footer; }
    public void setMapLegendLayout(View value) { footer = value; }
    public View getWeatherLayout() { return actionRow; }
    public void setWeatherLayout(View value) { actionRow = value; }
    /**
     * The weather switch is kept in switchButton, the report outage button in panel and the manage
     * outage button in infoRow.
     */
    public SCMSwitchButton getWeatherSwitch() { return switchButton; }
    public void setWeatherSwitch(SCMSwitchButton value) { switchButton = value; }
    public View getReportOutageButton() { return panel; }
    public void setReportOutageButton(View value) { panel = value; }
    public View getManageOutageButton() { return infoRow; }
    public void setManageOutageButton(View value) { infoRow = value; }
    /**
     * The outage count layout is kept in divider, so anything that reads divider directly gets
     * this layout.
     */
    public View getOutageCountLayout() { return divider; }
    public void setOutageCountLayout(View value) { divider = value; }
    /**
     * Count texts map by slot: outages to note, customers affected to title, last update date to
     * subtitle, and customers served to amount.
     */
    public TextView getOutagesCount() { return note; }
    public void setOutagesCount(TextView value) { note = value; }
    public TextView getCustomersAffectedCount() { return title; }
    public void setCustomersAffectedCount(TextView value) { title = value; }
    public TextView getLastUpdateDate() { return subtitle; }
    public void setLastUpdateDate(TextView value) { subtitle = value; }
    public TextView getCustomersServedCount() { return amount; }
    public void setCustomersServedCount(TextView value) { amount = value; }
}
