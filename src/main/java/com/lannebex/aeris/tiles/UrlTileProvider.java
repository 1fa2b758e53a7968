/*
 * Serves 256 by 256 map tiles. It builds each tile URL through the AerisTileSource of the
 * AerisTileProvider subclass, downloads the image bytes and wraps them in a TileImage. After a
 * download it may request the same URL again to read the x-aeris-valid-date header into
 * validUntil. getTile casts this to AerisTileProvider, so it needs that subclass with tileSource
 * set.
 */
package com.lannebex.aeris.tiles;

import logging.DbUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import maptiles.TileImage;
import maptiles.TileProvider;

/**
 * An abstract tile provider that downloads the tile images from their URLs and keeps
 * track of the time until which the tiles are valid.
 *
 */
public abstract class UrlTileProvider implements TileProvider {

    public final int tileWidth = 256;
    public final int tileHeight = 256;
    /**
     * Epoch milliseconds from the valid-date header; 0 until the header has been read.
     */
    public long validUntil;

    @Override
    public final TileImage getTile(int x, int y, int zoom) {
        final AerisTileProvider amp = (AerisTileProvider) this;
        URL url;
        try {
            // A malformed or empty tile URL is raised as an AssertionError instead of giving a
            // missing tile.
            final String tileUrl = amp.tileSource.buildTileUrl(x, y, zoom);
            url = new URL(tileUrl);
        } catch (Exception e) {
            DbUtil.log("d".concat("getTileUrl: "), e.getMessage());
            throw new AssertionError(e);
        }
        TileImage tileImage = null;
        try {

            // Read bytes from fetched tile image
            int width = tileWidth;
            int height = tileHeight;
            final InputStream is = url.openStream();
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The stream is copied in 4096-byte chunks until read returns -1, and the finally
            // block closes it even if a read fails.
            final byte[] byteChunk = new byte[4096];
            int n;
            try {
                while ((n = is.read(byteChunk)) != -1) {
                    baos.write(byteChunk, 0, n);
                }
            } finally {
                is.close();
            }

            // Pass image bytes to TileImage object
            tileImage = new TileImage(baos.toByteArray(), width, height);

            // Fetch tile 'valid until' date if not yet fetched or if older than 10 minutes
            if (validUntil != 0 && System.currentTimeMillis() - validUntil <= 1000 * 60 * 10) {
                return tileImage;
            }
            // fetchValidTime catches its own exceptions, so the tile is still returned when the
            // header request fails.
            this.fetchValidTime(url);

        } catch (IOException ignored) {
            tileImage = null;
        }

        return tileImage;
    }

    public final void fetchValidTime(URL url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.connect();
            // HTTP dates use English day and month names
            final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            // A missing header makes parse fail on null; the error is logged and validUntil keeps
            // its old value.
            final Date date = dateFormat.parse(urlConnection.getHeaderField("x-aeris-valid-date"));
            AerisTileProvider amp = (AerisTileProvider) this;
            amp.validUntil = date.getTime();
        } catch (Exception e) {
            DbUtil.log("AerisAmpUrlTileProvider: setValidTimeString: ", e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
