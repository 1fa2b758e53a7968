// Stand-in for the weather map SDK's overlay type (the SDK is not served here), under the name the
// app's build gave it: its code (a) and legend image resource (c, 0 for none).
package com.lannebex.aeris.tiles;

public class c_2 {
    public String a = "";
    public int c;

    /** Resolves the legend image of the code; the stand-in has none. */
    public void a(String code) {
    }
}
