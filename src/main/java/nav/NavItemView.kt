/*
 * Shows one navigation entry as an icon, two labels and an indicator dot. bind pushes a
 * NavItemData through setChecked, setIcon, setTitle and setIndicator. setChecked scales and hides
 * the labels by labelMode, then sets isSelected, whose override recolours the labels, icon and
 * dot. binding must be assigned before any of these run, and labelMode and both scales must be set
 * before bind.
 */
package nav

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.PointerIcon
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.CircleView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.intellismart.mgvcl.databinding.NavigationItemViewBinding

class NavItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attributeSet, defStyleAttr) {

  var labelMode = 0
  /**
   * Because this is lateinit, calling getNavItemData before the first bind throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var itemData: NavItemData
  var indicator : CircleView ?= null

  lateinit var binding: NavigationItemViewBinding
  /**
   * Both scales start at 0, so until they are set, a label scaled by them shrinks to nothing.
   */
  var selectedScale: Float = 0.toFloat()
  var unselectedScale: Float = 0.toFloat()
  var iconView: AppCompatImageView ?= null

  fun getNavItemData(): NavItemData {
    return itemData
  }

  /**
   * INVISIBLE keeps the dot's layout space when it is hidden. Color.parseColor throws
   * IllegalArgumentException if the button colour string cannot be parsed.
   */
  private fun setIndicator(enabled:Boolean){
    if(enabled){
      val color = Color.parseColor(UiHelper.getButtonColor())
      indicator?.show()
      indicator?.setColor(color)
    }else{
      indicator?.setVisibility(View.INVISIBLE);
    }
  }

  fun bind(itemData: NavItemData) {
    this.itemData = itemData
    setCheckable(true)
    isEnabled = true
    setChecked(itemData.checked)
    setIcon(itemData.icon)
    setTitle(itemData.itemLabel)
    // This runs after setChecked, so for an enabled item the dot shown here overrides the hide
    // done in setSelected for a checked item.
    setIndicator(itemData.enabled)
  }

  fun setCheckable(checkable: Boolean) {
    refreshDrawableState()
  }

  fun setChecked(checked: Boolean) {
    val i: Int
    var scaleDownLabelVisibility = binding.unselectedLabel
    // Pivots come from the current width and baseline, so scaling centres on the text baseline;
    // before layout the width is 0 and the pivot sits at the left edge.
    scaleDownLabelVisibility.setPivotX((scaleDownLabelVisibility.width / 2).toFloat())
    scaleDownLabelVisibility.setPivotY(scaleDownLabelVisibility.baseline.toFloat())
    scaleDownLabelVisibility = binding.selectedLabel
    scaleDownLabelVisibility.setPivotX((scaleDownLabelVisibility.width / 2).toFloat())
    scaleDownLabelVisibility.setPivotY(scaleDownLabelVisibility.baseline.toFloat())
    i = this.labelMode
    // Mode 0 uses only unselectedLabel, full size when checked and half size and hidden otherwise;
    // mode 2 hides both labels; modes 1 and -1 swap the two labels; any other value leaves them as
    // they are.
    if (i != -1) {
      if (i == 0) {
        if (checked) {
          applyScaleVisibility(1.0f, 1.0f, View.VISIBLE, this.binding.unselectedLabel)
        } else {
          applyScaleVisibility(0.5f, 0.5f, View.INVISIBLE, this.binding.unselectedLabel)
        }
        this.binding.selectedLabel.visibility = View.INVISIBLE
      } else if (i != 1) {
        if (i == 2) {
          val scaleUpLabelVisibility: Int
          binding.unselectedLabel.visibility = View.GONE
          scaleUpLabelVisibility = View.GONE
          binding.selectedLabel.visibility = scaleUpLabelVisibility
        }
      } else if (checked) {
        applyScaleVisibility(1.0f, 1.0f, View.VISIBLE, this.binding.unselectedLabel)
        // Example: selectedScale 0.8 leaves selectedLabel hidden at 80% while unselectedLabel
        // shows at full size.
        applyScaleVisibility(this.selectedScale, this.selectedScale, View.INVISIBLE, this.binding.selectedLabel)
      } else {
        applyScaleVisibility(this.unselectedScale, this.unselectedScale, View.INVISIBLE, this.binding.unselectedLabel)
        applyScaleVisibility(1.0f, 1.0f, View.VISIBLE, this.binding.selectedLabel)
      }
    } else if (checked) {
      applyScaleVisibility(1.0f, 1.0f, View.VISIBLE, this.binding.unselectedLabel)
      applyScaleVisibility(this.selectedScale, this.selectedScale, View.INVISIBLE, this.binding.selectedLabel)
    } else {
      applyScaleVisibility(this.unselectedScale, this.unselectedScale, View.INVISIBLE, this.binding.unselectedLabel)
      applyScaleVisibility(1.0f, 1.0f, View.VISIBLE, this.binding.selectedLabel)
    }
    refreshDrawableState()
    // This calls the setSelected override below, which applies the colours.
    isSelected = checked
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    binding.selectedLabel.isEnabled = enabled
    iconView?.isEnabled = enabled
    // Disabled items are drawn at 70% opacity and lose their pointer icon; enabled ones get the
    // system pointer icon of type 1002.
    this.alpha = if (enabled) 1.0f else 0.7f
    if (enabled) {
      val icon: PointerIcon = PointerIcon.getSystemIcon(context, 1002)
      pointerIcon = icon
      return
    }
    pointerIcon = null
  }

  fun setIcon(drawable: Drawable?) {
    drawable?.let { iconView?.setImageDrawable(it) }
  }

  fun setIconTintList(tint: ColorStateList) {}

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    binding.selectedLabel.isSelected = selected
    iconView?.setSelected(selected)
    if (selected) {
      // Deselecting does not show the dot again; only setIndicator does.
      indicator?.visibility = View.INVISIBLE
    }
   if(selected){
     val color = Color.parseColor(UiHelper.getButtonColor())
     binding.selectedLabel.setTextColor(color)
     binding.unselectedLabel.setTextColor(color)
     indicator?.setColor(color)
     iconView?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
   }else{
     // The unselected colour comes from the theme attribute tabUnSelectedColor rather than the
     // button colour, and the indicator keeps its previous colour.
     val color: Int = AppUtils2.resolveThemeColor(context, R.attr.tabUnSelectedColor!!)
     binding.selectedLabel.setTextColor(color)
     binding.unselectedLabel.setTextColor(color)
     iconView?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
   }
  }

  fun setTextColor(color: ColorStateList?) {
    if (color != null) {
      // Only selectedLabel takes this list; unselectedLabel keeps its colour.
      binding.selectedLabel?.setTextColor(color)
    }
  }

  fun setTitle(title: CharSequence) {
    binding.selectedLabel?.text = title
    binding.unselectedLabel?.text = title
    contentDescription = title
  }

  companion object {
    /**
     * Applies scale and visibility together, and skips a null view.
     */
    private fun applyScaleVisibility(scaleX: Float, scaleY: Float, visibility: Int, textView: SCMTextView?) {
      textView?.setScaleX(scaleX)
      textView?.setScaleY(scaleY)
      textView?.setVisibility(visibility)
    }
  }
}
