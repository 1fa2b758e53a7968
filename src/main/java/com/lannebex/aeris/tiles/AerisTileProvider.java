package com.lannebex.aeris.tiles;

/**
 * The tile provider that takes the URLs of the Aeris Maps API tiles from an AerisTileSource.
 *
 */
public final class AerisTileProvider extends UrlTileProvider {

    /**
     * Supplies the tile URLs. It must be set before getTile runs.
     */
    public AerisTileSource tileSource;

}
