/*
 * Holds typed references to the track request detail screen's views, rooted at a RelativeLayout.
 * These include the request id and time, the service status, and the topic, subject and
 * description texts with their headings, plus the ScrollView svChat and tvTrackInRoute. The caller
 * passes all fifteen views to the constructor, since there is no inflate or bind. Four getters
 * return existing fields under other names, so either name reaches the same view object.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the track request detail screen (fragment_track_request_detailnew).
 */
public final class FragmentTrackRequestDetailBinding {
    public final RelativeLayout root;
    public final LinearLayout llServiceStatus;
    /**
     * A field separate from root; getLlTrackRequestDetail returns this field, not root.
     */
    public final RelativeLayout container;
    public final LinearLayout llTime;
    public final ScrollView svChat;
    public final SCMTextView tvDescription;
    public final SCMTextView tvDescriptionHead;
    public final SCMTextView tvRequestId;
    public final SCMTextView tvRequestTime;
    public final SCMTextView tvServiceStatus;
    public final SCMTextView tvSubject;
    public final SCMTextView tvSubjectHead;
    public final SCMTextView tvTopic;
    public final SCMTextView tvTopicHead;
    public final SCMTextView tvTrackInRoute;

    /**
     * Ten arguments in a row are SCMTextView, so their order must match the field list exactly; a
     * swap compiles and binds the wrong text.
     */
    public FragmentTrackRequestDetailBinding(RelativeLayout root, LinearLayout llServiceStatus, RelativeLayout container, LinearLayout llTime, ScrollView svChat, SCMTextView tvDescription, SCMTextView tvDescriptionHead, SCMTextView tvRequestId, SCMTextView tvRequestTime, SCMTextView tvServiceStatus, SCMTextView tvSubject, SCMTextView tvSubjectHead, SCMTextView tvTopic, SCMTextView tvTopicHead, SCMTextView tvTrackInRoute) {
        this.root = root;
        this.llServiceStatus = llServiceStatus;
        this.container = container;
        this.llTime = llTime;
        this.svChat = svChat;
        this.tvDescription = tvDescription;
        this.tvDescriptionHead = tvDescriptionHead;
        this.tvRequestId = tvRequestId;
        this.tvRequestTime = tvRequestTime;
        this.tvServiceStatus = tvServiceStatus;
        this.tvSubject = tvSubject;
        this.tvSubjectHead = tvSubjectHead;
        this.tvTopic = tvTopic;
        this.tvTopicHead = tvTopicHead;
        this.tvTrackInRoute = tvTrackInRoute;
    }

    /** The detail container; the same view as {@link #container}. */
    public RelativeLayout getLlTrackRequestDetail() {
        return container;
    }

    /** The request number text; the same view as {@link #tvRequestId}. */
    public SCMTextView getTvRequestNumber() {
        return tvRequestId;
    }

    /** The created-date text; the same view as {@link #tvRequestTime}. */
    public SCMTextView getTvDate() {
        return tvRequestTime;
    }

    /** The status text; the same view as {@link #tvServiceStatus}. */
    public SCMTextView getTvStatus() {
        return tvServiceStatus;
    }
}
