/*
 * Holds a root view plus eight objects and hands each one out by name. A getter passes its name to
 * view, which searches the NAMES row picked by kind and returns the object at the same position,
 * so constructor argument order and row order must agree. inflate is the one builder shown: it
 * inflates the transaction success layout, finds its eight views by id and builds kind 0, so any
 * other kind can only come from the constructor. Each getter then casts the stored object to its
 * own type.
 */
package app.db.schema;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

import app.layout.ButtonBarBinding;
import http.ViewBindingHolder;

/**
 * One binding holder for several screens: the root and eight bound views, in the order the
 * screen passes them, and kind, which names them (8 account detail row, 10 payment plan review,
 * 11 app settings option sheet, 12 message detail, 13 outage list, 15 message reply sheet, 0 the
 * transaction success screen that inflate binds). A getter for a view that the kind does not
 * bind throws IllegalStateException.
 */
public final class FragmentOutageListBinding {
    /**
     * One row per kind, indexed by kind, sixteen rows in all; position i names the object passed
     * as constructor argument i+1. Rows 1 to 7, 9 and 14 are empty, so every getter throws for
     * those kinds. An empty string marks a slot no getter asks for, so the object passed there is
     * kept but never returned, as in slot 0 of kind 8.
     */
    private static final String[][] NAMES = {
            {"iconView", "statusLabel", "transactionIdView", "transactionMessageView", "actionButton", "tvAutoPay", "tvNote", "recyclerView"},
            {}, {}, {}, {}, {}, {}, {},
            {"", "icMore", "icUtilityType", "lblTitle", "llPaperlessEnrollUnEnroll", "tvDefault", "tvPaperlessStatus", "tvSubTitle"},
            {},
            {"bottomCTA", "", "rcvReviewItems", "tncAgreement", "tncContainer", "tvAmount", "tvMessage", "tvTnC"},
            {"btnCancel", "btnDone", "container", "rvOptionItem", "tvPaperlessText", "tvPayAsYouGo", "tvTermsText", "tvTermsClickText"},
            {"btnReply", "clContentContainer", "clTopContainer", "", "rcvMessageThread", "tvMessageRefNumber", "tvMessageSubject", "tvMessageTopic"},
            {"divider", "expListView", "header", "lblNoDataAvailable", "radCountryZipcode", "radCounty", "radZip", "tvTime"},
            {},
            {"iconAdd", "btnCancel", "btnSave", "cvMessageReply", "eltMessage", "layoutAddAttachment", "llAttachmentContainer", "rvAttachments"},
    };

    private final View rootView;
    /**
     * Typed as Object because some slots hold bindings rather than views, such as bottomCTA and
     * layoutAddAttachment.
     */
    private final Object[] views;
    public final int kind;

    public FragmentOutageListBinding(View rootView, Object v1, Object v2, Object v3, Object v4, Object v5,
                                     Object v6, Object v7, Object v8, int kind) {
        this.rootView = rootView;
        // Positions 0 to 7 here line up with positions 0 to 7 of the NAMES row for kind.
        this.views = new Object[]{v1, v2, v3, v4, v5, v6, v7, v8};
        this.kind = kind;
    }

    public static FragmentOutageListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_transaction_success, parent, false);
        // The ids are in the same order as NAMES[0], so found[i] lands in the slot that row names.
        int[] ids = {R.id.iconView, R.id.statusLabel, R.id.transactionIdView, R.id.transactionMessageView,
                R.id.actionButton, R.id.tvAutoPay, R.id.tvNote, R.id.recyclerView};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = root.findViewById(ids[i]);
            if (found[i] == null) {
                // A missing id fails at once with its resource name, instead of leaving a null for
                // a later getter to hit.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // Kind 0 selects NAMES[0], whose names match the eight ids above in order.
        return new FragmentOutageListBinding(root, found[0], found[1], found[2], found[3], found[4], found[5], found[6], found[7], 0);
    }

    private Object view(String name) {
        // A kind outside 0 to 15 gets an empty row instead of an index error, so every lookup for
        // it throws below.
        String[] names = kind >= 0 && kind < NAMES.length ? NAMES[kind] : new String[0];
        // Linear search of at most eight names; for example getTvAmount on kind 10 matches
        // position 5 and returns the sixth constructor argument.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return views[i];
            }
        }
        throw new IllegalStateException(name + " is not bound by kind " + kind);
    }

    public View getRoot() { return rootView; }

    /**
     * Only kind 11 names container, at position 2.
     */
    public View getContainer() { return (View) view("container"); }

    public View getIcMore() { return (View) view("icMore"); }
    public View getIcUtilityType() { return (View) view("icUtilityType"); }
    public View getLblTitle() { return (View) view("lblTitle"); }
    public View getLlPaperlessEnrollUnEnroll() { return (View) view("llPaperlessEnrollUnEnroll"); }
    public View getTvDefault() { return (View) view("tvDefault"); }
    public View getTvPaperlessStatus() { return (View) view("tvPaperlessStatus"); }
    public View getTvSubTitle() { return (View) view("tvSubTitle"); }

    /**
     * Kind 10 stores a ButtonBarBinding, not a View, at position 0, so this casts to that type.
     */
    public ButtonBarBinding getBottomCTA() { return (ButtonBarBinding) view("bottomCTA"); }
    public RecyclerView getRcvReviewItems() { return (RecyclerView) view("rcvReviewItems"); }
    public View getTncAgreement() { return (View) view("tncAgreement"); }
    public View getTncContainer() { return (View) view("tncContainer"); }
    public TextView getTvAmount() { return (TextView) view("tvAmount"); }
    public TextView getTvMessage() { return (TextView) view("tvMessage"); }
    public View getTvTnC() { return (View) view("tvTnC"); }

    /**
     * btnCancel sits at position 0 for kind 11 and at position 1 for kind 15, so one getter serves
     * both kinds.
     */
    public View getBtnCancel() { return (View) view("btnCancel"); }
    public TextView getBtnDone() { return (TextView) view("btnDone"); }
    public RecyclerView getRvOptionItem() { return (RecyclerView) view("rvOptionItem"); }
    public TextView getTvPaperlessText() { return (TextView) view("tvPaperlessText"); }
    public TextView getTvPayAsYouGo() { return (TextView) view("tvPayAsYouGo"); }
    public TextView getTvTermsText() { return (TextView) view("tvTermsText"); }
    public TextView getTvTermsClickText() { return (TextView) view("tvTermsClickText"); }

    public View getBtnReply() { return (View) view("btnReply"); }
    public View getClContentContainer() { return (View) view("clContentContainer"); }
    public View getClTopContainer() { return (View) view("clTopContainer"); }
    public RecyclerView getRcvMessageThread() { return (RecyclerView) view("rcvMessageThread"); }
    public TextView getTvMessageRefNumber() { return (TextView) view("tvMessageRefNumber"); }
    public TextView getTvMessageSubject() { return (TextView) view("tvMessageSubject"); }
    public TextView getTvMessageTopic() { return (TextView) view("tvMessageTopic"); }

    public View getDivider() { return (View) view("divider"); }
    public ExpandableListView getExpListView() { return (ExpandableListView) view("expListView"); }
    public View getHeader() { return (View) view("header"); }
    public View getLblNoDataAvailable() { return (View) view("lblNoDataAvailable"); }
    /**
     * Kind 13, position 4; if that slot holds another type, this cast throws ClassCastException.
     */
    public RadioGroup getRadCountryZipcode() { return (RadioGroup) view("radCountryZipcode"); }
    public View getRadCounty() { return (View) view("radCounty"); }
    public View getRadZip() { return (View) view("radZip"); }
    public TextView getTvTime() { return (TextView) view("tvTime"); }

    public View getIconAdd() { return (View) view("iconAdd"); }
    public View getBtnSave() { return (View) view("btnSave"); }
    public CardView getCvMessageReply() { return (CardView) view("cvMessageReply"); }
    public View getEltMessage() { return (View) view("eltMessage"); }
    /**
     * Kind 15, position 5, holds a ViewBindingHolder rather than a view.
     */
    public ViewBindingHolder getLayoutAddAttachment() { return (ViewBindingHolder) view("layoutAddAttachment"); }
    public View getLlAttachmentContainer() { return (View) view("llAttachmentContainer"); }
    public RecyclerView getRvAttachments() { return (RecyclerView) view("rvAttachments"); }

    /**
     * The kind 0 getters from here on return what inflate found for the matching ids.
     */
    public TextView getIconView() { return (TextView) view("iconView"); }
    public TextView getStatusLabel() { return (TextView) view("statusLabel"); }
    public TextView getTransactionIdView() { return (TextView) view("transactionIdView"); }
    public TextView getTransactionMessageView() { return (TextView) view("transactionMessageView"); }
    public TextView getActionButton() { return (TextView) view("actionButton"); }
    public TextView getTvAutoPay() { return (TextView) view("tvAutoPay"); }
    public TextView getTvNote() { return (TextView) view("tvNote"); }
    public RecyclerView getRecyclerView() { return (RecyclerView) view("recyclerView"); }
}
