package util

import android.content.Context
import app.ui.util.AppUtils2
import com.pelnelio.scm.application.GlobalAccess

/**
 * Text of the string resource [resId].
 */
fun stringFromRes(resId: Int): String = GlobalAccess.instance!!.getString(resId)

/**
 * Colour that the theme attribute [attrId] resolves to in [context].
 */
fun getColorFromAttr(context: Context, attrId: Int): Int = AppUtils2.resolveThemeColor(context, attrId)
