/*
 * Binds MediaItem thumbnails to grid rows. items holds the grid's media and selectedItems the
 * chosen ones; both are public lists that the caller changes, and the adapter posts no change
 * notices itself.
 */
package app.ui.listeners3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.actions.CaptureRequest
import app.actions.MediaItem
import app.mediapicker.listener.OnImageSelectListener
import com.pelnelio.intellismart.mgvcl.R

/**
 * The media picker's image grid. Selected items are dimmed; a tap selects or picks through
 * ClickDispatcher kind 0.
 */
class MediaAdapter(val context: FragmentActivity, val request: CaptureRequest, val listener: OnImageSelectListener) :
    RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    val items = ArrayList<MediaItem>()
    val selectedItems = ArrayList<MediaItem>()

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_thumbnail)
        val selection: View = view.findViewById(R.id.view_alpha)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.imagepicker_item_image, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = items[position]
        holder.image.setImageURI(item.uri)
        // Selection is matched by uri, not by object, e.g. two MediaItem objects for one file both
        // count as selected; the whole of selectedItems is scanned on each bind.
        holder.selection.visibility = if (selectedItems.any { it.uri == item.uri }) View.VISIBLE else View.GONE
        // The listener is replaced on every bind, so it always carries the position and item the
        // row now shows.
        holder.itemView.setOnClickListener(ClickDispatcher(this, position, item, 0))
    }
}
