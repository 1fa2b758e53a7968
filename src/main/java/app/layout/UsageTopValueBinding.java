/*
 * Binds one usage card from an inflated view. bind finds the four child views by id, fails fast on
 * the first absent one, and passes them to the constructor together with the card's root.
 */
package app.layout;

import android.view.View;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * One top-value card of the usage screen: title, the value line (subTitle) and a second line
 * (subTitle2), with an info button (btnInfo).
 */
public final class UsageTopValueBinding {
    public final View root;
    public final SCMTextView title;
    public final SCMTextView subTitle;
    public final SCMTextView subTitle2;
    public final IconTextView btnInfo;

    /**
     * The checks run in field order, so if both subTitle and btnInfo are missing, only subTitle is
     * reported. findViewById also matches the view itself, not only its descendants.
     */
    public static UsageTopValueBinding bind(View view) {
        // The generic findViewById result is cast on assignment, so a view with this id but of
        // another class throws ClassCastException instead.
        SCMTextView title = view.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
        }
        SCMTextView subTitle = view.findViewById(R.id.subTitle);
        if (subTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.subTitle)));
        }
        SCMTextView subTitle2 = view.findViewById(R.id.subTitle2);
        if (subTitle2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.subTitle2)));
        }
        IconTextView btnInfo = view.findViewById(R.id.btnInfo);
        if (btnInfo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnInfo)));
        }
        return new UsageTopValueBinding(view, title, subTitle, subTitle2, btnInfo);
    }

    /**
     * This constructor is public, so callers can build an instance without bind's checks.
     */
    public UsageTopValueBinding(View root, SCMTextView title, SCMTextView subTitle, SCMTextView subTitle2, IconTextView btnInfo) {
        this.root = root;
        this.title = title;
        this.subTitle = subTitle;
        this.subTitle2 = subTitle2;
        this.btnInfo = btnInfo;
    }
}
