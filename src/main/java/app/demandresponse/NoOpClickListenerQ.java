/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package app.demandresponse;

import android.view.View;

public final class NoOpClickListenerQ implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
