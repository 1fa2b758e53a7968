/*
 * Binds an attachment row by looking up four required child views in a fixed order and packing
 * them, with the RelativeLayout root, into one binding object; construction fails fast when any
 * view is absent.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import app.storage.ViewFinder;
import http.HttpRequestImpl;

/**
 * ViewHolder for an attached file row: thumbnail, delete icon and file name.
 */
public final class AttachmentHolder extends RecyclerView.ViewHolder {

    public final HttpRequestImpl binding;

    public AttachmentHolder(View itemView) {
        super(itemView);
        // missingId always holds the id being looked up, so when a lookup returns null the thrown
        // message names that first absent view; for example a missing iv_delete gives a message
        // ending in iv_delete's resource name.
        int missingId = R.id.iv_attachment_file;
        SCMImageView attachmentImage = (SCMImageView) ViewFinder.findChildViewById(itemView, R.id.iv_attachment_file);
        if (attachmentImage != null) {
            missingId = R.id.iv_delete;
            IconTextView deleteIcon = (IconTextView) ViewFinder.findChildViewById(itemView, R.id.iv_delete);
            if (deleteIcon != null) {
                missingId = R.id.ll_attach_container;
                LinearLayout attachContainer = (LinearLayout) ViewFinder.findChildViewById(itemView, R.id.ll_attach_container);
                if (attachContainer != null) {
                    missingId = R.id.tv_file_name;
                    SCMTextView fileName = (SCMTextView) ViewFinder.findChildViewById(itemView, R.id.tv_file_name);
                    if (fileName != null) {
                        // The root cast requires the item view to be a RelativeLayout, otherwise a
                        // ClassCastException is thrown instead.
                        binding = new HttpRequestImpl((RelativeLayout) itemView, attachmentImage, deleteIcon, attachContainer, fileName, 9);
                        return;
                    }
                }
            }
        }
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
