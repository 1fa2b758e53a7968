package app.layout;

import android.view.View;
import android.widget.TextView;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * The menu screen's legal footer: its root and the legal text that opens the legal screen.
 */
public final class LegalFooterBinding {
  public final View root;

  public final TextView legalText;

  public LegalFooterBinding(View root, TextView legalText) {
    this.root = root;
    this.legalText = legalText;
  }

  public static LegalFooterBinding bind(View view) {
    TextView legalText = view.findViewById(R.id.legalText);
    if (legalText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.legalText)));
    }
    return new LegalFooterBinding(view, legalText);
  }
}
