/*
 * Turns a list of FileDirectory folders into the rows of a RecyclerView that sits inside a
 * PopupWindow, all built once in the constructor. fillData replaces the shared folders list and
 * rebinds every row, and toggle opens or closes the popup below an anchor view. Each bound row
 * shows the folder's name and file count. A click passes the folder now at that row's position to
 * folderListener, if one is set.
 */
package picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;
import java.util.List;

import model.FileDirectory;

/**
 * The folder list: a popup under the toolbar with one row per folder. A tap on a row tells
 * folderListener, which also closes the popup through toggle.
 */
public final class FolderListPresenter extends RecyclerView.Adapter<FolderListPresenter.FolderHolder> {
    public final Context context;
    public final ArrayList<FileDirectory> folders = new ArrayList<>();
    public final PopupWindow popupWindow;
    public FolderSelectListener folderListener;

    public FolderListPresenter(Context context) {
        this.context = context;
        // Inflating with a null parent applies no parent layout params, so the popup's size comes
        // only from the width and height given to the PopupWindow below.
        View content = LayoutInflater.from(context).inflate(R.layout.vw_layout_folder_list, null);
        RecyclerView list = content.findViewById(R.id.rv_folder);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter attaches itself, so the popup's list reads the same folders list that
        // fillData fills.
        list.setAdapter(this);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets touches outside the popup dismiss it, and colour 0 keeps that
        // background transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // A focusable popup receives key events, so Back closes it before it reaches the screen.
        popupWindow.setFocusable(true);
    }

    /** Replaces the folder rows. */
    public void fillData(List<FileDirectory> list) {
        folders.clear();
        // Copies the entries, so later changes to the caller's list do not change the rows; an
        // empty list leaves the popup with no rows.
        folders.addAll(list);
        notifyDataSetChanged();
    }

    /** Shows the popup under anchor, or closes it when it is showing. */
    public void toggle(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself.
        View row = LayoutInflater.from(context).inflate(R.layout.vw_layout_item_folder_list, parent, false);
        return new FolderHolder(row);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        FileDirectory folder = folders.get(position);
        holder.title.setText(folder.name);
        // Shows the size of the folder's file list, for example "3" for a folder holding three
        // files.
        holder.count.setText(String.valueOf(folder.files.size()));
        holder.itemView.setOnClickListener(view -> {
            if (folderListener != null) {
                // The position is read at click time rather than captured at bind time, so a row
                // that has since moved reports the folder it now shows.
                folderListener.onFolderSelected(folders.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView count;

        public FolderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_folder_title);
            count = itemView.findViewById(R.id.tv_folder_count);
        }
    }
}
