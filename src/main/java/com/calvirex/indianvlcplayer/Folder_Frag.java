/*
 * Shows the activity's folder list in a RecyclerView and handles opening, selecting, inspecting
 * and deleting folders. The fragment is its own item-touch listener: every intercepted event goes
 * to a GestureDetectorCompat, which turns confirmed single taps into onClick calls and long
 * presses into a contextual action mode. While that mode runs, taps toggle selection in Folder_Adp
 * and update the mode's title. Outside it, a tap replaces this fragment with a VideosList_Frag for
 * the tapped folder. Deletion removes rows from the adapter, and with them from the shared list,
 * at once; an AsyncTask then deletes on disk and reloads the activity's lists.
 */
package com.calvirex.indianvlcplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvirex.OtherClass.Utils.FolderData;
import com.calvirex.OtherClass.Utils.MyRecyclerView;
import com.calvirex.OtherClass.Utils.utility;
import com.calvirex.OtherClass.videosandFoldersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Folder_Frag extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * After onCreateView this is the same object as ListActivity.folders_List and the list the
     * adapter holds, so adapter removals change it too. The constructor's empty list is replaced
     * there.
     */
    private List<FolderData> all_folders;
    private Folder_Adp folderAdapter;
    private GestureDetectorCompat gestureDetector;
    private View view;
    private Context context;
    /**
     * Non-null only while the contextual action mode runs: set in onLongPress and cleared in
     * onDestroyActionMode. Taps check it to choose between selecting and opening.
     */
    private ActionMode action_mode;
    private MyRecyclerView recyclerview_Folders;


    public Folder_Frag() {
        // Required empty public constructor
        this.all_folders = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_folders, container, false);
        // Shares the activity's list rather than copying it, so adapter positions index
        // all_folders directly.
        all_folders = ListActivity.folders_List;
        folderAdapter = new Folder_Adp(context, all_folders);
        recyclerview_Folders = view.findViewById(R.id.recyclerview_folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_Folders.setLayoutManager(linearLayoutManager);
        recyclerview_Folders.setHasFixedSize(true);
        recyclerview_Folders.setAdapter(folderAdapter);
        // The listener is registered before gestureDetector is assigned, but the view is only
        // returned, and so able to get touches, after the next line runs.
        recyclerview_Folders.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());
        return view;
    }

    @Override
    public void onPause() {
        // Finishing here triggers onDestroyActionMode, which clears all selections, so the
        // fragment resumes with nothing selected.
        if (action_mode != null) {
            action_mode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host is cast to ListActivity to set the title and the checked drawer item, so this
        // fragment requires that activity.
        super.onResume();
        ((ListActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.folders));
        ((ListActivity) getActivity()).checkNavigationDrawerItem("folders");
    }

    public static Folder_Frag newInstance() {
        return new Folder_Frag();
    }


    @Override
    public void onClick(View view) {
        // The view is null when the gesture listener reports a tap that is not over any row.
        if (view != null) {
        int id = view.getId();

            if (id == R.id.item_folder) {
                int index = recyclerview_Folders.getChildAdapterPosition(view);
                // In action mode a tap toggles selection instead of opening the folder.
                // Deselecting the last item ends the mode: with one folder selected, tapping it
                // brings the count to 0 and finishes.
                if (action_mode != null) {
                    myToggleSelection(index);
                    if (folderAdapter.getSelectedItemCount() == 0) {
                        action_mode.finish();
                    }
                } else if (index != RecyclerView.NO_POSITION) { // NO_POSITION: a row being removed

                    Bundle folder = new Bundle();
                    Log.e("Path", "" + all_folders.get(index).getPath());
                    Log.e("Path", "" + all_folders.get(index).getName());


                    folder.putString("folder_path", all_folders.get(index).getPath());
                    folder.putString("folder_name", all_folders.get(index).getName());
                    // The static flag on ListActivity is cleared before switching to the folder's
                    // videos.
                    ListActivity.isFolderList = false;

                    VideosList_Frag fragment = new VideosList_Frag();
                    fragment.setArguments(folder);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.animator.fade_in, 0)
                            .replace(R.id.framelayout_show_fragment, fragment, "open_folder");
                    // A back-stack entry is added only when the stack is empty, so this path never
                    // grows the stack beyond one entry.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        fragmentTransaction.commit();
                    } else {
                        fragmentTransaction.addToBackStack(null).commit();
                    }
                }
            }
        }
    }

    // Toggle selection
    private void myToggleSelection(int index) {
        // The adapter flips the row's state and redraws it, and the title then shows the new
        // count; for example, a second selected row gives a count of 2.
        folderAdapter.toggleSelection(index);
        action_mode.setTitle(getString(R.string.selected_count,
                folderAdapter.getSelectedItemCount()));
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event goes to the detector, but returning false leaves scrolling and touch
        // handling to the RecyclerView; clicks come back through the detector's callbacks.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        boolean isActionHandled = false;
        // Positions are read once, before any removal. SparseBooleanArray keeps its keys sorted,
        // so this list is in ascending order.
        final List<Integer> selectedItemPositions = folderAdapter.getSelectedItems();


        switch (menuItem.getItemId()) {


            case R.id.menu_delete:


                View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView tvMessage = dialogLayout.findViewById(R.id.tv_message);
                TextView tvtitle = dialogLayout.findViewById(R.id.tvtitle);
                tvtitle.setText(getResources().getString(R.string.delete_folder));
                tvMessage.setText(getResources().getString(R.string.this_will_delete_folder));
                Button deleteBtnOk = dialogLayout.findViewById(R.id.button_ok);
                Button btnCancel = dialogLayout.findViewById(R.id.button_cancel);

                final Dialog deleteDialog = new Dialog(getActivity(), R.style.CustomDialog);
                deleteDialog.setContentView(dialogLayout);
                deleteDialog.show();

                deleteBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //instance of list to add selected folders path

                        List<String> folderPaths = new ArrayList<>();
                        // Removes from last to first so each removal shifts only rows after it.
                        // With selections [1, 4], row 4 goes first and row 1 is still row 1. In
                        // ascending order, position 4 would point at a different folder after row
                        // 1 is removed.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int currPos = selectedItemPositions.get(i);

                            // The path is read before removeItem, because removal drops the folder
                            // from the shared list.
                            folderPaths.add(all_folders.get(currPos).getPath());
                            folderAdapter.removeItem(currPos);
                        }

                        // Disk deletion runs off the main thread after the rows are already gone
                        // from the screen; the path list is passed as the single vararg.
                        new AsyncDeleteFolders().execute(folderPaths);

                        deleteDialog.dismiss();
                        // Finishing the mode clears the adapter's selections through
                        // onDestroyActionMode, so no stale positions remain selected.
                        actionMode.finish();


                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                isActionHandled = true;
                break;

            // Only the delete case sets isActionHandled, so this case returns false even though it
            // shows a dialog.
            case R.id.menu_details:
                View dialogBox;
                Button btnOk;
                // With exactly one selection, the loop below runs once and fills the single-folder
                // fields.
                if (folderAdapter.getSelectedItemCount() == 1) // for single selected file
                {
                    dialogBox = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                    TextView txt_Name = dialogBox.findViewById(R.id.txt_folder_name);
                    TextView txt_Path = dialogBox.findViewById(R.id.txt_folder_path);
                    TextView txt_TotalVideos = dialogBox.findViewById(R.id.txt_total_videos);
                    TextView txt_Size = dialogBox.findViewById(R.id.txtview_size);
                    btnOk = dialogBox.findViewById(R.id.button_ok);

                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int currPos = selectedItemPositions.get(i);
                        txt_Name.setText(all_folders.get(currPos).getName());
                        txt_Path.setText(all_folders.get(currPos).getPath());
                        txt_TotalVideos.setText(String.format(Locale.US, "%d", all_folders.get(currPos).getTotalVideos()));
                        txt_Size.setText(utility.humanReadableByteCount(all_folders.get(currPos).getTotalSize(), false));
                    }
                } else  // for multiple selected folders
                {
                    dialogBox = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                    TextView txt_Size = dialogBox.findViewById(R.id.txt_videosize);
                    btnOk = dialogBox.findViewById(R.id.button_ok);
                    ((TextView) dialogBox.findViewById(R.id.total_selected)).setText(""+folderAdapter.getSelectedItemCount());

                    // Sizes are summed as a long and then formatted once; for example, folders of
                    // 1000 and 2500 bytes give 3500 before formatting.
                    long totalSize = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {

                        totalSize += all_folders.get(selectedItemPositions.get(i)).getTotalSize();
                    }
                    txt_Size.setText(utility.humanReadableByteCount(totalSize, false));

                }
                final Dialog detailsDialog = new Dialog(getActivity(), R.style.CustomDialog);
                detailsDialog.setContentView(dialogBox);
                detailsDialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsDialog.dismiss();
                    }
                });
        }
        return isActionHandled;
    }


    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Runs whenever the mode ends: by Back, by the finish on pause, or after a delete.
        // Resetting the field lets the next long press start a new mode, and clearing selections
        // redraws every row unselected.
        action_mode = null;
        folderAdapter.clearSelections();
    }

    /**
     * class which detect onSingleTapConfirmed , LongPress  for selecting single & multiple items
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A confirmed single tap waits until a double tap is ruled out. It is then routed to
         * onClick with the row under the finger, or with null when the tap is off any row.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Simulating View.setOnClickListener separate click and longclick
            onClick(recyclerview_Folders.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        public void onLongPress(MotionEvent e) {
            // This is what shows the CAB
            View view = recyclerview_Folders.findChildViewUnder(e.getX(), e.getY());

            // Long presses during an active mode or away from a row are ignored, so only one mode
            // runs at a time.
            if (action_mode != null || view == null) {
                return;
            }
            //Start the CAB using the ActionMode.Callback
            action_mode = getActivity().startActionMode(Folder_Frag.this);
            // action_mode is assigned before the first row is toggled, because myToggleSelection
            // sets the title on it.
            myToggleSelection(recyclerview_Folders.getChildAdapterPosition(view));
            super.onLongPress(e);
        }

    }

    /**
     * Deletes the given folder paths on a worker thread, then has the activity reload its videos
     * and folders on the main thread.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        // taken when the task is made, as the fragment may be detached before the delete ends
        private final ListActivity activity = (ListActivity) getActivity();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... values) {
            // Only values[0] is read; the caller passes exactly one list of paths.
            new videosandFoldersUtility(activity).deleteFolders(values[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the delete finishes, using the activity captured when
            // the task was created.
            activity.loadVideosAndFoldersList(true);
        }
    }
}
