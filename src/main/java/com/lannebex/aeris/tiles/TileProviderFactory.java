/*
 * Contract for supplying a URL and creating an ApiRequest from options, an entry list and a
 * context.
 */
package com.lannebex.aeris.tiles;

import android.content.Context;

import app.drawable.EntryList;

import requests.ApiRequest;
import requests.RequestOptions;

public interface TileProviderFactory {

	String getUrl();

	ApiRequest createTileProvider(RequestOptions options, EntryList time, Context context);

}
