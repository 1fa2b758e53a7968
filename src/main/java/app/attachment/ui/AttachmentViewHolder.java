/*
 * Builds a ViewHolder for an attachment row by finding its remove button, image and text views
 * under the root view. It packs them, together with the root cast to LinearLayout, into an
 * HttpRequestImpl binding. Lookups run in a fixed order and stop at the first view that is
 * missing.
 */
package app.attachment.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import app.storage.ViewFinder;

import http.HttpRequestImpl;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public final HttpRequestImpl binding;

    public AttachmentViewHolder(View view) {
        super(view);
        // The id variable is set to the view being looked up before each lookup, so when one
        // returns null the exception message names that view's resource.
        int id = R.id.btnRemoveAttachment;
        IconTextView btnRemoveAttachment = (IconTextView) ViewFinder.find(view, R.id.btnRemoveAttachment);
        if (btnRemoveAttachment != null) {
            id = R.id.ivAttachment;
            SCMImageView ivAttachment = (SCMImageView) ViewFinder.find(view, R.id.ivAttachment);
            if (ivAttachment != null) {
                // The root itself must be a LinearLayout; any other root type throws
                // ClassCastException here.
                LinearLayout linearLayout = (LinearLayout) view;
                id = R.id.tvAttachment;
                SCMTextView tvAttachment = (SCMTextView) ViewFinder.find(view, R.id.tvAttachment);
                if (tvAttachment != null) {
                    this.binding = new HttpRequestImpl(linearLayout, btnRemoveAttachment, ivAttachment, linearLayout, tvAttachment, 8);
                    return;
                }
            }

        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
