// Stand-in for the weather map SDK's tile provider (the SDK is not served here), under the name
// the app's build gave it. It serves no tiles.
package com.lannebex.aeris.tiles;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

public class d_2 implements TileProvider {
    public a_2 d;

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return TileProvider.NO_TILE;
    }
}
