package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.R

/**
 * A root and three views of one screen; [kind] names the layout: 20 the smart-home device type
 * sheet (action row, button bar, list), 0 the media picker's folder and media lists
 * (imagepicker_fragment: empty view, progress wheel, list).
 */
class AnimationHolder(
    val root: View,
    val first: View,
    val second: Any,
    val third: View,
    val kind: Int
) {
    val recyclerView: RecyclerView
        get() = third as RecyclerView

    // kind 20
    val buttonBar: ButtonBarBinding
        get() = second as ButtonBarBinding

    // kind 0
    val emptyView: View
        get() = first
    val progressWheel: View
        get() = second as View

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): AnimationHolder {
            val root = inflater.inflate(R.layout.imagepicker_fragment, container, false)
            return AnimationHolder(
                root,
                root.findViewById(R.id.emptyView),
                root.findViewById<View>(R.id.progressWheel),
                root.findViewById<RecyclerView>(R.id.recyclerView),
                0
            )
        }
    }
}
