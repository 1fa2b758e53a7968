// Stand-in for the weather map SDK's point layer types (the SDK is not served here).
package com.lannebex.aeris.tiles;

public enum h_2 {
    NONE,
    STORM_REPORTS
}
