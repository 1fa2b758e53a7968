/*
 * Holds one report entry's id, title and optional detail text.
 */
package app.efficiency.report

class ReportItem(val itemId: String, val title: String, val detail: String?)
