package app.efficiency.report

import android.os.Bundle
import org.json.JSONObject

/**
 * The tip detail screen's arguments: the tip as the JSON row that TipDetailFragment reads back
 * from "com.pelnelio.scm.TIP".
 */
fun EvCompanion.createArguments(tip: DemoItem): Bundle {
    val json = JSONObject()
    json.put("TipID", tip.name)
    json.put("MaxSaving", tip.value)
    json.put("Title", tip.shortText)
    json.put("Description", tip.longText)
    json.put("UsersEnrolled", tip.seed.toString())
    json.put("TipType", tip.count.name)
    json.put("AddedToGoal", tip.isActive)
    json.put("Liked", tip.isChecked)
    json.put("LikeCount", tip.id.toString())
    json.put("ViewCount", tip.timestamp.toString())
    json.put("ThumbImageUrl", tip.label)
    val bundle = Bundle()
    bundle.putString("com.pelnelio.scm.TIP", json.toString())
    return bundle
}
