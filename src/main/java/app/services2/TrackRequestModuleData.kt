/*
 * Wraps one tracked request as a list item the track delegate claims.
 */
package app.services2

import adapter.ListItem
import com.pelnelio.scm.module.services.model.TrackResponseList

data class TrackRequestModuleData(var trackResponse: TrackResponseList) : ListItem {
    override fun toString(): String = "ModuleData(data=$trackResponse)"
}
