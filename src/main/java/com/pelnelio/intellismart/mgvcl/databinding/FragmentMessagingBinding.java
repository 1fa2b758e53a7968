/*
 * Holds typed references to the message inbox's views, rooted at a CoordinatorLayout. These
 * include a TabLayout for message types, a SwipeRefreshLayout, the RecyclerView of messages and a
 * no-data text. A toggle checkbox sits alongside delete and save actions, and each action is held
 * as an icon, a label and a LinearLayout. The caller passes in all 21 references, and each is set
 * once. There is no lookup code here, so nothing in this class checks that the views are non-null.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the message inbox (fragment_messaging).
 */
public final class FragmentMessagingBinding {
    public final CoordinatorLayout root;
    public final SCMButton btnNewMessage;
    public final SCMCheckBox chkToggleSelection;
    /**
     * A field separate from root though of the same type; the two may hold different
     * CoordinatorLayouts.
     */
    public final CoordinatorLayout container;
    public final CardView cvEmailHeaderlayout;
    public final CardView cvSelectionOption;
    public final SCMTextView emailfiltername;
    public final LinearLayout fragmentContainer;
    public final IconTextView icDelete;
    public final IconTextView icSave;
    public final IconTextView icStatus;
    public final LinearLayout llDelete;
    public final LinearLayout llSave;
    public final RecyclerView rcvMessages;
    public final RelativeLayout rlContainer;
    /**
     * Only the refresh layout is held here; rcvMessages is the separate field for the list itself.
     */
    public final SwipeRefreshLayout srlMessages;
    public final LinearLayout thermostatItemLayout;
    public final TabLayout tlMessageType;
    public final SCMTextView tvDelete;
    public final SCMTextView tvNoData;
    public final SCMTextView tvSave;

    /**
     * Argument order must match the field list: llDelete and llSave, and tvDelete, tvNoData and
     * tvSave, share types, so a swap compiles but binds the wrong views.
     */
    public FragmentMessagingBinding(CoordinatorLayout root, SCMButton btnNewMessage, SCMCheckBox chkToggleSelection, CoordinatorLayout container, CardView cvEmailHeaderlayout, CardView cvSelectionOption, SCMTextView emailfiltername, LinearLayout fragmentContainer, IconTextView icDelete, IconTextView icSave, IconTextView icStatus, LinearLayout llDelete, LinearLayout llSave, RecyclerView rcvMessages, RelativeLayout rlContainer, SwipeRefreshLayout srlMessages, LinearLayout thermostatItemLayout, TabLayout tlMessageType, SCMTextView tvDelete, SCMTextView tvNoData, SCMTextView tvSave) {
        this.root = root;
        this.btnNewMessage = btnNewMessage;
        this.chkToggleSelection = chkToggleSelection;
        this.container = container;
        this.cvEmailHeaderlayout = cvEmailHeaderlayout;
        this.cvSelectionOption = cvSelectionOption;
        this.emailfiltername = emailfiltername;
        this.fragmentContainer = fragmentContainer;
        this.icDelete = icDelete;
        this.icSave = icSave;
        this.icStatus = icStatus;
        this.llDelete = llDelete;
        this.llSave = llSave;
        this.rcvMessages = rcvMessages;
        this.rlContainer = rlContainer;
        this.srlMessages = srlMessages;
        this.thermostatItemLayout = thermostatItemLayout;
        this.tlMessageType = tlMessageType;
        this.tvDelete = tvDelete;
        this.tvNoData = tvNoData;
        this.tvSave = tvSave;
    }
}
