package com.calvirex.indianvlcplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirex.OtherClass.Utils.FolderData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for displaying all folders list
 *
 */
public class Folder_Adp extends RecyclerView.Adapter<Folder_Adp.FolderViewHolder> {

    private List<FolderData> allfolders;
    private Context context;

    /**
     * Keys are adapter positions, not folder identities, so a selection stays on the position, not
     * the folder.
     */
    private SparseBooleanArray selected_Items; //putting index of selected item

    public Folder_Adp(Context context, List<FolderData> objects) {
        allfolders = objects;
        this.context = context;
        selected_Items = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return allfolders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int position) {
        FolderData folder = allfolders.get(position);
        folderViewHolder.textview_FolderName.setText(folder.getName());
        folderViewHolder.textview_TotalVideos.setText("" + folder.getTotalVideos());

        // Every bind must set one state or other, because recycled holders keep the background
        // from their previous row.
        if (selected_Items.get(position, false)) {
            folderViewHolder.setItemActivated();
        } else {
            folderViewHolder.setItemDeactivated();
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_folder, viewGroup, false);
        return new FolderViewHolder(itemView);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relative_FolderItemLayout;
        TextView textview_FolderName, textview_TotalVideos; //total videos in folder

        FolderViewHolder(View v) {
            super(v);
            relative_FolderItemLayout = v.findViewById(R.id.relativeL_folder_item);
            textview_FolderName = v.findViewById(R.id.textview_folder_name);
            textview_TotalVideos = v.findViewById(R.id.textview_totalvideos);
        }

        /**
         * method will be called when item is selected
         */
        public void setItemActivated() {
            relative_FolderItemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        /**
         * method will be called when item is deselected
         */
        public void setItemDeactivated() {
            relative_FolderItemLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * @param position : which to remove
     */
    public void removeItem(int position) {
        // Only selections are not shifted here; positions after the removed one still point to
        // their old indices.
        allfolders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * selects the item if it is not selected, otherwise deselects it
     * @param pos : which to toggle
     */
    public void toggleSelection(int pos) {
        if (selected_Items.get(pos, false)) {
            // Deleting rather than storing false keeps size() equal to the number of selected
            // rows.
            selected_Items.delete(pos);
        } else {
            selected_Items.put(pos, true);
        }
        notifyItemChanged(pos);

    }


    /**
     * clear all selections from selected items
     */
    public void clearSelections() {
        selected_Items.clear();
        // A full rebind is needed because any number of rows may have lost their highlight.
        notifyDataSetChanged();
    }

    /**
     * @return counts of total selected items
     */
    public int getSelectedItemCount() {
        return selected_Items.size();
    }


    /**
     * function is used to get list(indexes) of current selected items
     * @return array list
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selected_Items.size());
        // SparseBooleanArray keeps keys sorted, so the returned positions are in ascending order.
        for (int i = 0; i < selected_Items.size(); i++) {
            items.add(selected_Items.keyAt(i));
        }
        return items;
    }
}
