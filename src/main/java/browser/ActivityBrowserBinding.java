package browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * One holder shared by several layouts: the browser screen (inflate), the dashboard frame, form
 * cells and list rows. The four-argument form keeps a root, two views or nested holders and the
 * layout's kind; the named getters read the slot that each layout puts its view in. bind() fills
 * the form-cell views, any of which may be absent.
 */
public final class ActivityBrowserBinding {
  @NonNull
  public final View root;

  /**
   * The second view or nested holder: the web view, the dashboard content holder, the bottom
   * navigation, or a cell's first field.
   */
  @Nullable
  public final Object child;

  /**
   * The third view: the fragment container, the greeting view, or a cell's second field.
   */
  @Nullable
  public final Object third;

  public final int kind;

  public final View eltTextField;

  @Nullable
  public final View txtInfoIconExternal;

  @Nullable
  public final CompoundButton chkOption;

  @Nullable
  public final View txtLabel;

  @Nullable
  public final View primaryView;

  public ActivityBrowserBinding(@NonNull ViewGroup root, @Nullable Object child,
      @Nullable Object third, int kind) {
    this.root = root;
    this.child = child;
    this.third = third;
    this.kind = kind;
    this.eltTextField = null;
    this.txtInfoIconExternal = null;
    this.chkOption = null;
    this.txtLabel = null;
    this.primaryView = child instanceof View ? (View) child : null;
  }

  private ActivityBrowserBinding(@NonNull View root, View eltTextField, View txtInfoIconExternal,
      CompoundButton chkOption, View txtLabel, View primaryView) {
    this.root = root;
    this.child = null;
    this.third = null;
    this.kind = 0;
    this.eltTextField = eltTextField;
    this.txtInfoIconExternal = txtInfoIconExternal;
    this.chkOption = chkOption;
    this.txtLabel = txtLabel;
    this.primaryView = primaryView;
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The browser screen's web view (layout activity_browser).
   */
  public WebView getWebView() {
    return (WebView) child;
  }

  /**
   * The browser screen's loading indicator.
   */
  public View getProgressBar() {
    return (View) third;
  }

  public View getEltSecurityQuestion() {
    return (View) child;
  }

  public View getEltSecurityAnswer() {
    return (View) third;
  }

  public View getTvUnlinkAccount() {
    return (View) third;
  }

  public RecyclerView getRcvChargingStation() {
    return (RecyclerView) third;
  }

  /**
   * Inflates the browser screen, layout activity_browser.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_browser, null, false);
    int id = R.id.webView;
    WebView webView = rootView.findViewById(id);
    View progressBar = null;
    if (webView != null) {
      id = R.id.progressBar;
      progressBar = rootView.findViewById(id);
    }
    if (webView == null || progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityBrowserBinding((ViewGroup) rootView, webView, progressBar, 0);
  }

  /**
   * Finds the form-cell views of [rootView]; a view the cell's layout lacks stays null.
   */
  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    return new ActivityBrowserBinding(rootView, rootView.findViewById(R.id.eltTextField),
        rootView.findViewById(R.id.txtInfoIconExternal), rootView.findViewById(R.id.chkOption),
        rootView.findViewById(R.id.txtLabel), rootView.findViewById(R.id.primaryView));
  }
}
