// Stand-in for the weather map SDK's saved map options (the SDK is not served here), under the name
// the app's build gave it: point and polygon layers (a, b), animation settings (c to g) and the map
// type (h). The request options in use are held in j.
package v2;

import android.content.Context;

import com.lannebex.aeris.tiles.a_2;
import com.lannebex.aeris.tiles.h_2;
import com.lannebex.aeris.tiles.i_2;

public class c_2 {
    public static a_2 j;

    public h_2 a = h_2.NONE;
    public i_2 b = i_2.NONE;
    public int c;
    public float d;
    public int e;
    public int f;
    public int g;
    public int h = 1;

    /** Loads the saved options; false when none were saved, as the stand-in never saves. */
    public boolean b(Context context) {
        return false;
    }

    /** Saves the options; the stand-in keeps them only in this object. */
    public void c(Context context) {
    }
}
