/*
 * Adjusts a target view when z_2's f callback receives a q2_2 value. f can set the target's height
 * to heightOverride plus the value read into paddingTop, then sets its top padding to layoutResId
 * plus that value. The XML constructor fills both numbers from styled attributes and may inflate a
 * layout for an m_2 helper. The IntentSender constructor leaves both at 0.
 */
package app.intents

import android.content.Context
import android.content.IntentSender
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import r0.q2_2
import r0.z_2
import ui.constraint.m_2
import ui.constraint.p_2

class WindowInsetsPadder : z_2 {
    @JvmField
    var target: Any? = null
    @JvmField
    var heightOverride: Int = 0
    @JvmField
    var layoutHelper: Any? = null
    @JvmField
    var layoutResId: Int = 0

    constructor(target: IntentSender) {
        this.target = target
        this.heightOverride = 0
        this.layoutResId = 0
    }

    /**
     * Attribute index 0 feeds heightOverride and index 1 feeds layoutResId; each keeps its
     * starting value when its attribute is missing.
     */
    constructor(context: Context, xmlParser: XmlResourceParser) {
        this.target = ArrayList<Any>()
        this.layoutResId = -1
        val typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), p_2.h)
        val count = typedArray.indexCount
        for (i in 0 until count) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                0 -> heightOverride = typedArray.getResourceId(attr, heightOverride)
                1 -> {
                    layoutResId = typedArray.getResourceId(attr, layoutResId)
                    val typeName = context.resources.getResourceTypeName(layoutResId)
                    context.resources.getResourceName(layoutResId)
                    // Only a layout-type resource is inflated without a parent and handed to the
                    // helper through b.
                    if ("layout" == typeName) {
                        val headers3 = m_2()
                        layoutHelper = headers3
                        val mJsonChangeView = layoutResId
                        val configView = LayoutInflater.from(context).inflate(mJsonChangeView, null)
                        headers3.b(configView as ConstraintLayout)
                    }
                }
            }
        }
        typedArray.recycle()
    }

    constructor()

    override fun f(view: View, windowInsets: q2_2): q2_2 {
        val insets = windowInsets.a.f(7)
        val paddingTop = insets.b
        // heightOverride starts at 0 in every constructor, so the height is rewritten unless an
        // attribute supplies a negative value.
        if (heightOverride >= 0) {
            val parent = target as View
            val layoutParams = parent.layoutParams
            layoutParams.height = heightOverride + paddingTop
            parent.layoutParams = layoutParams
        }
        val lay = target as View
        // With layoutResId 0, as after the IntentSender constructor, the top padding equals the
        // value read into paddingTop; left, right and bottom padding are kept.
        lay.setPadding(lay.paddingLeft, layoutResId + paddingTop, lay.paddingRight, lay.paddingBottom)
        return windowInsets
    }
}
