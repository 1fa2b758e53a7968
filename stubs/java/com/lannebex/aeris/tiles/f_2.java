// Stand-in for the weather map SDK's tile configuration record (the SDK is not served here), under
// the name the app's build gave it. The app only creates one from a config entry; it holds nothing.
package com.lannebex.aeris.tiles;

public class f_2 {
}
