package androidx.lifecycle

import analytics2.AnalyticsTracker
import analytics2.EventHolder
import android.content.Context
import app.billing2.ValueFormatter
import app.footprint.FootPrintFragment
import app.listener.TaggedTextWatcher
import app.message.KeyedCallback
import app.network.ApiRequester
import app.profile.viewmodel.ProfileViewModel
import profile.ProfileFragment

/**
 * One factory class serves the app's lazily built values; [kind] picks what invoke builds for
 * [owner]: 1 the tracker's requester, 2 the analytics event holder, 3 the budget chart's value
 * formatter, 13 the footprint search watcher, 23 and 24 the attachment owners of the message
 * detail and new message screens, 26 the profile view model.
 */
class x0_2(val owner: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            1 -> ApiRequester(owner as Context, null)
            2 -> EventHolder(owner as AnalyticsTracker)
            3 -> ValueFormatter()
            13 -> TaggedTextWatcher(owner as FootPrintFragment, 7)
            23 -> KeyedCallback(owner, 1)
            26 -> ViewModelProvider(owner as ProfileFragment).get(ProfileViewModel::class.java)
            else -> KeyedCallback(owner, 2)
        }
    }
}
