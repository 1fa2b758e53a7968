package app.animation

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog that the screens fill with their own content view.
 */
open class AppDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
