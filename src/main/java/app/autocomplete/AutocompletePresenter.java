/*
 * Base for the suggestion list in the autocomplete popup: subclasses supply the adapter, the popup
 * sizing and how a query is rendered, and onQuery forwards straight to renderText. select()
 * reaches the AutoCompleteWatcher through the DataHolder that the builder stores in session. It
 * hands the item to the watcher's listener and closes the popup.
 */
package app.autocomplete;

import android.content.Context;
import android.text.Spannable;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u1_2;

import app.ui.util.DataHolder;

import sizing.PopupSizing;

public abstract class AutocompletePresenter {

    public RecyclerView recyclerView;
    public final Context context;
    public u1_2 layoutManager;
    public DataHolder session;

    public AutocompletePresenter(Context context) {
        this.context = context;
    }

    public final void select(Object item) {
        DataHolder session = this.session;
        // Until build() sets session, or while no listener is set, select does nothing: the text
        // and the popup stay as they are.
        if (session != null) {
            AutoCompleteWatcher watcher = (AutoCompleteWatcher) session.data;
            AutocompleteListener listener = watcher.listener;
            EditText editText = watcher.editText;
            if (listener != null) {
                boolean wasUpdating = watcher.isUpdating;
                // isUpdating is held true through replaceText and the dismissal. It is then
                // restored to its earlier value rather than set to false, so a value set by an
                // outer caller survives.
                watcher.isUpdating = true;
                listener.replaceText(editText.getText(), item);

                // The watcher is read again from session after replaceText, so a change to
                // session.data made during the callback takes effect.
                AutoCompleteWatcher current = (AutoCompleteWatcher) session.data;
                if (current.isPopupShowing()) {
                    AutoCompletePopup popup = current.popup;
                    PopupWindow popupWindow = popup.popupWindow;
                    popupWindow.dismiss();
                    popupWindow.setContentView(null);
                    popup.contentView = null;
                }
                ((AutoCompleteWatcher) session.data).isUpdating = wasUpdating;
            }
        }
    }

    /**
     * getObserver and setObserver are other names for layoutManager.
     */
    public u1_2 getObserver() {
        return layoutManager;
    }

    public void setObserver(u1_2 observer) {
        this.layoutManager = observer;
    }

    public RecyclerView.Adapter instantiateAdapter() {
        return getAdapter();
    }

    public final void onQuery(Spannable query) {
        renderText(query);
    }

    public abstract RecyclerView.Adapter getAdapter();
    public abstract PopupSizing getSizing();
    public abstract void renderText(Spannable text);
}
