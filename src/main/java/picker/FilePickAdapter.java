/*
 * Binds the pick list's files to rows and keeps a running count of the selected ones. The selected
 * flag is isRead on each file object, so it survives rebinding. toggle enforces the limit before
 * it flips the flag.
 */
package picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;

import app.log.LogEntryDetailed;

/**
 * The file rows of the pick screen: name and a check box. A tap selects or clears the file, up to
 * maxNumber at once; listener hears each change.
 */
public final class FilePickAdapter extends RecyclerView.Adapter<FilePickAdapter.FileHolder> {
    public final Context context;
    /**
     * The elements are cast to LogEntryDetailed when binding and toggling.
     */
    public final ArrayList files;
    /**
     * Nothing recounts this from files; only toggle moves it, up or down by one per change.
     */
    public int currentNumber;
    /**
     * With the default of 0, no file can be selected, because currentNumber >= 0 already meets the
     * limit.
     */
    public int maxNumber;
    public SelectStateListener listener;

    public FilePickAdapter(Context context, ArrayList files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.vw_layout_item_normal_file_pick, parent, false);
        return new FileHolder(row);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        LogEntryDetailed file = (LogEntryDetailed) files.get(position);
        holder.title.setText(file.title);
        holder.check.setChecked(file.isRead);
        // The row and its check box both toggle. A click on the box flips its own state first, and
        // toggle then sets it back to match the file's flag.
        holder.itemView.setOnClickListener(view -> toggle(holder));
        holder.check.setOnClickListener(view -> toggle(holder));
    }

    private void toggle(FileHolder holder) {
        // The position is read at tap time, so a tap hits the right file after rows move; a row
        // that is being removed gives NO_POSITION and is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        LogEntryDetailed file = (LogEntryDetailed) files.get(position);
        // Clearing a selected file is always allowed, and only a new selection is checked. With
        // maxNumber 3 and three files selected, a fourth tap shows "3/3" and leaves the row clear.
        if (!file.isRead && currentNumber >= maxNumber) {
            // The limit is reached: the row stays clear.
            holder.check.setChecked(false);
            Toast.makeText(context, currentNumber + "/" + maxNumber, Toast.LENGTH_SHORT).show();
            return;
        }
        file.isRead = !file.isRead;
        currentNumber += file.isRead ? 1 : -1;
        holder.check.setChecked(file.isRead);
        if (listener != null) {
            // The listener hears the new state after the count and the check box are updated.
            listener.onSelectStateChanged(file.isRead, file);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static final class FileHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final CheckBox check;

        public FileHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_file_title);
            check = itemView.findViewById(R.id.cb_file);
        }
    }
}
