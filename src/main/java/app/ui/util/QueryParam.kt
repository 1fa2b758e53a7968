/*
 * A key–value pair that UrlBuilder stores and renders as key=value.
 */
package app.ui.util

class QueryParam(override val value: String, override val key: String) : Map.Entry<String, String>
