package app.outage3

import app.outage.ItemList
import app.outage.OutageItemList
import app.outage.OutageSummary2
import com.pelnelio.scm.module.outage.model.OutageData

/*
 * The outage pins (entries) and summaries (tags) of a fetched outage file, under the names and
 * types the map screen reads.
 */
val ItemList.outages: ArrayList<OutageData>? get() = entries as ArrayList<OutageData>?
val ItemList.summaries: ArrayList<OutageSummary2>? get() = tags as ArrayList<OutageSummary2>?
val OutageItemList.outages: ArrayList<OutageData>? get() = entries as ArrayList<OutageData>?
val OutageItemList.summaries: ArrayList<OutageSummary2>? get() = tags as ArrayList<OutageSummary2>?
