/*
 * A subclass of k3_2 with one assignable RecyclerBinding field, summary.
 */
package app.adapter;

import app.layout.RecyclerBinding;

import com.google.android.gms.internal.measurement.k3_2;

public final class SummarySection extends k3_2 {
    public RecyclerBinding summary;
}
