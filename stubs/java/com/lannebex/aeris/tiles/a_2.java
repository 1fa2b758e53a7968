// Stand-in for the weather map SDK's request options (the SDK is not served here), under the name
// the app's build gave it: map centre (a, b), zoom (c), tile size (d, e), the account keys (p, q)
// and the list of overlay types (o). It loads nothing.
package com.lannebex.aeris.tiles;

import java.util.ArrayList;

public class a_2 {
    public static Object m;
    public static ArrayList<Object> o = new ArrayList<>();
    public static String p;
    public static String q;

    public float a;
    public float b;
    public int c;
    public int d;
    public int e;
    public Object j;
    public String k;

    /** Fills the overlay type list from the account; the stand-in leaves it as it is. */
    public static void h() {
    }

    /** The tile frames for the current time span; the stand-in has none. */
    public ArrayList<Object> e(boolean refresh) {
        return new ArrayList<>();
    }

    /** The tile times for the current time span; the stand-in has none. */
    public ArrayList<Object> f(boolean refresh) {
        return new ArrayList<>();
    }
}
