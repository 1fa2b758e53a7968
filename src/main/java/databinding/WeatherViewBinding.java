package databinding;

import android.view.View;
import android.widget.CompoundButton;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the weather row in the outage legend sheet: the loop (animate) check.
 */
public final class WeatherViewBinding {
  public final View root;

  public final CompoundButton chkLoop;

  public WeatherViewBinding(View root, CompoundButton chkLoop) {
    this.root = root;
    this.chkLoop = chkLoop;
  }

  public static WeatherViewBinding bind(View root) {
    return new WeatherViewBinding(root, root.findViewById(R.id.chkLoop));
  }
}
