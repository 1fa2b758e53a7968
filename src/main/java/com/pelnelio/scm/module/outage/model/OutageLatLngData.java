/*
 * Carries one area point of an outage: its outage id, zip code, circuit, an orderBy index and the
 * latitude and longitude. It is passed through Parcels field by field, and LatLngCreator serves as
 * the CREATOR that Android uses to rebuild it.
 */
package com.pelnelio.scm.module.outage.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.outage.LatLngCreator;

/**
 * One point of an outage area (a row of the "Table" array), ordered by orderBy.
 */
public class OutageLatLngData implements Parcelable {
    public static final LatLngCreator CREATOR = new LatLngCreator();

    private int outageId;
    private String zipCode;
    private String circuit;
    /**
     * orderBy is stored and parcelled as given; nothing in this class sorts by it.
     */
    private int orderBy;
    private double latitude;
    private double longitude;

    public OutageLatLngData() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; both must change together,
     * since two ints or two doubles read out of order go undetected.
     */
    public OutageLatLngData(Parcel in) {
        outageId = in.readInt();
        zipCode = in.readString();
        circuit = in.readString();
        orderBy = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outageId);
        dest.writeString(zipCode);
        dest.writeString(circuit);
        dest.writeInt(orderBy);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the contents.
        return 0;
    }

    public int getOutageId() { return outageId; }
    public void setOutageId(int outageId) { this.outageId = outageId; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getCircuit() { return circuit; }
    public void setCircuit(String circuit) { this.circuit = circuit; }
    public int getOrderBy() { return orderBy; }
    public void setOrderBy(int orderBy) { this.orderBy = orderBy; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
