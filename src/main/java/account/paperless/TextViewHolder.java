/*
 * List view holder whose item view is itself an SCMTextView. It wraps that view in a
 * PooledGsonConverter, built with 7 and the same view passed twice, and keeps the service account
 * host it was given.
 */
package account.paperless;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.pelnelio.scm.application.widget.SCMTextView;

import app.menu.ItemListener;
import serviceaccount.ServiceAccountHost;
import app.time.PooledGsonConverter;

public final class TextViewHolder extends ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ServiceAccountHost listener;
    public final PooledGsonConverter binding;

    public TextViewHolder(View view, ServiceAccountHost listener) {
        super(view);
        this.listener = listener;

        // The cast throws ClassCastException when the item view is not an SCMTextView.
        SCMTextView pooledGsonConverterView = (SCMTextView) view;
        PooledGsonConverter binder = new PooledGsonConverter(7, pooledGsonConverterView, pooledGsonConverterView);

        this.binding = binder;
    }

}
