/*
 * Holds one outage's scalar fields plus its list of area points, travels between components as a
 * Parcelable, and gives the map clustering library a position and snippet. The Parcel constructor
 * and writeToParcel walk the same nineteen fields and then the point list in one fixed order, so
 * the two must change together. The accessors are plain, except getCountyName, which falls back to
 * the city, and getServiceId and getCustomerCount, which return zipCode and customerAffected under
 * other names.
 */
package com.pelnelio.scm.module.outage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

import app.outage.OutageCreator;

/**
 * One current or planned outage (parsed by OutageCreator.parseOutage) with the points of its area;
 * a map cluster item at its own coordinates.
 */
public class OutageData implements Parcelable, ClusterItem {
    /**
     * Android rebuilds parcelled instances through the public static field named CREATOR, so its
     * name cannot change.
     */
    public static final OutageCreator CREATOR = new OutageCreator();

    private int outageId;
    private String zipCode;
    private double outageLatitude;
    private double outageLongitude;
    private String title;
    private String area;
    private String status;
    private String restorationTime;
    private String outageReportInfo;
    private String outageDate;
    private String restorationDate;
    private String outageDateDb;
    private String restorationDateDb;
    private String circuit;
    private int customerAffected;
    private int cityId;
    private String cityName;
    private String countyName;
    private int serviceTypeId;
    /**
     * Starts as an empty list, so readTypedList in the Parcel constructor has a list to fill and a
     * default instance never returns null here.
     */
    private List<OutageLatLngData> latLngList = new ArrayList<>();

    public OutageData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch goes undetected: swapping the
     * customerAffected and cityId reads would silently exchange the two ints.
     */
    public OutageData(Parcel in) {
        outageId = in.readInt();
        zipCode = in.readString();
        outageLatitude = in.readDouble();
        outageLongitude = in.readDouble();
        title = in.readString();
        area = in.readString();
        status = in.readString();
        restorationTime = in.readString();
        outageReportInfo = in.readString();
        outageDate = in.readString();
        restorationDate = in.readString();
        outageDateDb = in.readString();
        restorationDateDb = in.readString();
        circuit = in.readString();
        customerAffected = in.readInt();
        cityId = in.readInt();
        cityName = in.readString();
        countyName = in.readString();
        serviceTypeId = in.readInt();
        // Fills the existing latLngList in place, building each point with
        // OutageLatLngData.CREATOR.
        in.readTypedList(latLngList, OutageLatLngData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outageId);
        dest.writeString(zipCode);
        dest.writeDouble(outageLatitude);
        dest.writeDouble(outageLongitude);
        dest.writeString(title);
        dest.writeString(area);
        dest.writeString(status);
        dest.writeString(restorationTime);
        dest.writeString(outageReportInfo);
        dest.writeString(outageDate);
        dest.writeString(restorationDate);
        dest.writeString(outageDateDb);
        dest.writeString(restorationDateDb);
        dest.writeString(circuit);
        dest.writeInt(customerAffected);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeString(countyName);
        dest.writeInt(serviceTypeId);
        // Written last, after serviceTypeId, matching where the Parcel constructor reads it.
        dest.writeTypedList(latLngList);
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the written contents.
        return 0;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on each call from the stored coordinates; the clustering library
        // places the marker there.
        return new LatLng(outageLatitude, outageLongitude);
    }

    @Override
    public String getSnippet() {
        // The marker's snippet is the area text, null if area was never set.
        return area;
    }

    @Override
    public Float getZIndex() {
        // Null gives the item no z-index of its own.
        return null;
    }

    public int getOutageId() { return outageId; }
    public void setOutageId(int outageId) { this.outageId = outageId; }
    public String getZipCode() { return zipCode; }
    /** The key an outage is matched to a service address by: the zip code it affects. */
    public String getServiceId() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public double getOutageLatitude() { return outageLatitude; }
    public void setOutageLatitude(double outageLatitude) { this.outageLatitude = outageLatitude; }
    public double getOutageLongitude() { return outageLongitude; }
    public void setOutageLongitude(double outageLongitude) { this.outageLongitude = outageLongitude; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRestorationTime() { return restorationTime; }
    public void setRestorationTime(String restorationTime) { this.restorationTime = restorationTime; }
    public String getOutageReportInfo() { return outageReportInfo; }
    public void setOutageReportInfo(String outageReportInfo) { this.outageReportInfo = outageReportInfo; }
    public String getOutageDate() { return outageDate; }
    public void setOutageDate(String outageDate) { this.outageDate = outageDate; }
    public String getRestorationDate() { return restorationDate; }
    public void setRestorationDate(String restorationDate) { this.restorationDate = restorationDate; }
    public String getOutageDateDb() { return outageDateDb; }
    public void setOutageDateDb(String outageDateDb) { this.outageDateDb = outageDateDb; }
    public String getRestorationDateDb() { return restorationDateDb; }
    public void setRestorationDateDb(String restorationDateDb) { this.restorationDateDb = restorationDateDb; }
    public String getCircuit() { return circuit; }
    public void setCircuit(String circuit) { this.circuit = circuit; }
    public int getCustomerAffected() { return customerAffected; }
    public void setCustomerAffected(int customerAffected) { this.customerAffected = customerAffected; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    /**
     * A null county falls back to cityName; an empty county string is not null and is returned as
     * it is.
     */
    public String getCountyName() { return countyName != null ? countyName : cityName; }
    public void setCountyName(String countyName) { this.countyName = countyName; }
    /** The customers the outage affects, as the summaries count them. */
    public int getCustomerCount() { return customerAffected; }
    public int getServiceTypeId() { return serviceTypeId; }
    public void setServiceTypeId(int serviceTypeId) { this.serviceTypeId = serviceTypeId; }
    public List<OutageLatLngData> getLatLngList() { return latLngList; }
    /**
     * Stores the given list itself, not a copy, so later changes by the caller show here; null
     * makes getLatLngList return null.
     */
    public void setLatLngList(List<OutageLatLngData> latLngList) { this.latLngList = latLngList; }
}
