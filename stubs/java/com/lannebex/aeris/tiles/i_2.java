// Stand-in for the weather map SDK's polygon layer types (the SDK is not served here).
package com.lannebex.aeris.tiles;

public enum i_2 {
    NONE,
    TROPICAL_CYCLONE_ERROR_CONES
}
