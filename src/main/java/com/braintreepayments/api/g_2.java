package com.braintreepayments.api;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of one screen or list item, shared by several layouts; the last constructor argument is
 * the kind. Every kind places its views alike: the root in a, then f, g, h, b, c, d, i, j, k, l, m
 * in constructor order. c() is the root.
 */
public final class g_2 {
    public final int kind;
    public final View a, b, c, d, f, g, h, i, j, k, l, m;

    public g_2(View root, View f, View g, View h, View b, View c, View d, View i, View j, View k,
               View l, View m, int kind) {
        this.a = root;
        this.f = f;
        this.g = g;
        this.h = h;
        this.b = b;
        this.c = c;
        this.d = d;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.kind = kind;
    }

    public View c() {
        return a;
    }

    /**
     * The single text field dialog (text_field_dialog, kind 20): the text field in b, the old user
     * id c, the password d, cancel f, submit g, the all-accounts box h, its row j and label l, the
     * disclaimer k and the help text m.
     */
    public static g_2 d(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.text_field_dialog, null, false);
        return new g_2(root, root.findViewById(R.id.btnCancel), root.findViewById(R.id.btnSubmit),
                root.findViewById(R.id.chkAllAccounts), root.findViewById(R.id.eltTextField),
                root.findViewById(R.id.eltOldUserId), root.findViewById(R.id.eltPassword), null,
                root.findViewById(R.id.llAllAccounts), root.findViewById(R.id.txtDisclaimer),
                root.findViewById(R.id.txtAllAccounts), root.findViewById(R.id.txtHelpText), 20);
    }

    /** The budget screen: the budget chart. */
    public CombinedChart getBudgetMyBillChart() {
        return (CombinedChart) g;
    }

    /** Kind 6 (billing history): the history card. */
    public View getMovingCard() {
        return h;
    }

    /** Kind 6 (billing history): the statement list. */
    public RecyclerView getRvStatement() {
        return (RecyclerView) l;
    }
}
