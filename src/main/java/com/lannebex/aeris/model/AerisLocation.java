package com.lannebex.aeris.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Model object for location meta data
 *
 */
public class AerisLocation {

	/**
	 * Longitude as a double
	 */
	@SerializedName("long")
	public double lon;

}
