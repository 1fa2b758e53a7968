/*
 * Binds MediaFolder entries to grid rows from the public items list. The adapter posts no change
 * notices itself, so whoever edits items must tell RecyclerView. Each bound row forwards its tap
 * to ClickDispatcher kind 1 with this adapter and the folder.
 */
package app.ui.listeners3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.actions.MediaFolder
import app.mediapicker.listener.OnFolderClickListener
import app.ui.animation.ClickDispatcher
import com.pelnelio.intellismart.mgvcl.R

/**
 * The media picker's folder grid: each bucket with its first item as thumbnail, its name and its
 * item count. A tap opens the bucket's media.
 */
class FolderAdapter(val host: FragmentActivity, val listener: OnFolderClickListener) :
    RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    val items = ArrayList<MediaFolder>()

    /**
     * The three views are looked up once per holder, so rebinding only sets text, image and
     * listener.
     */
    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.image_folder_thumbnail)
        val name: TextView = view.findViewById(R.id.text_folder_name)
        val count: TextView = view.findViewById(R.id.text_photo_count)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        val view = LayoutInflater.from(host).inflate(R.layout.imagepicker_item_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = items[position]
        holder.name.text = folder.title
        // Shows the bucket's item count, e.g. a bucket of 12 items shows "12".
        holder.count.text = folder.items.size.toString()
        folder.items.firstOrNull()?.let { holder.thumbnail.setImageURI(it.uri) }
        // A new listener is set on every bind, so a recycled row always carries the folder it now
        // shows.
        holder.itemView.setOnClickListener(ClickDispatcher(1, this, folder))
    }
}
