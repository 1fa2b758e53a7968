package app.track

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(col: Int, pad: Int, vOff: Int) : RecyclerView.ItemDecoration()
{
	@JvmField
	val spanCount: Int = col
	@JvmField
	val spacing: Int = pad
	@JvmField
	val mode: Int = vOff
	
	/**
	 * Splits [spacing] between the columns of a grid of [spanCount] columns and puts it
	 * above every row but the first. In mode 0 a view without an adapter position
	 * gets no offsets.
	 *
	 * @param outRect Rect to receive the output.
	 * @param view    The child view to decorate
	 * @param parent  RecyclerView this ItemDecoration is decorating
	 * @param state   The current state of RecyclerView.
	 */
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
	{
		val adjSpan = spacing
		val grd = spanCount
		val pos = parent.getChildAdapterPosition(view)

		when(mode)
		{
			0 -> {
				if(pos >= 0)
				{
					// Example with 3 columns and spacing 30: the left/right offsets are 0/20,
					// 10/10 and 20/0. Every column loses 20, and each gap between columns adds up
					// to 30.
					val col = pos % grd

					outRect.left = (col * adjSpan) / grd
					outRect.right = adjSpan - (col + 1) * adjSpan / grd

					// Only rows after the first get a top gap, and bottom is never set.
					if(pos >= grd)
					{
						outRect.top = adjSpan
					}
				} else
				{
					outRect.left = 0
					outRect.right = 0
					outRect.top = 0
					outRect.bottom = 0
				}
			}
			else -> {
				val column = pos % grd

				outRect.left = (column * adjSpan) / grd
				outRect.right = adjSpan - (column + 1) * adjSpan / grd

				if(pos >= grd)
				{
					outRect.top = adjSpan
				}
			}
		}
	}
}
