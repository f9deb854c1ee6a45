/*
 * Shows a vertical list of videos, either from one folder when the arguments carry "folder_path"
 * or from a list held by ListActivity, and lets the user play, delete or inspect them. Touches on
 * the RecyclerView pass through a gesture detector. A single tap plays the video, or toggles that
 * row while selection mode is on. A long press starts an ActionMode and selects the row pressed.
 * The ActionMode menu reads the adapter's selected positions to play one, delete them all after a
 * confirmation dialog, or show a details dialog. Deletion removes rows from the shared list at
 * once and deletes the records in a background task, after which the activity reloads its lists.
 */
package com.calvirex.indianvlcplayer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.calvirex.OtherClass.Utils.MyRecyclerView;
import com.calvirex.OtherClass.Utils.utility;
import com.calvirex.OtherClass.VideoData;
import com.calvirex.OtherClass.videosandFoldersUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosList_Frag extends Fragment implements RecyclerView.OnItemTouchListener,View.OnClickListener,ActionMode.Callback{

    private Context context;

    private MyRecyclerView recyclerview_Videos;

    private Video_Adp videosAdapter;

    private View view;

    private GestureDetectorCompat gestureDetector;

    /**
     * Non-null only while the selection mode is shown; onDestroyActionMode sets it back to null,
     * and taps test it to choose between toggling a row and playing it.
     */
    private ActionMode action_mode;

    /**
     * The adapter holds this same list object, so rows removed through the adapter also disappear
     * from what playVideo and the menu handlers read.
     */
    private List<VideoData> videos_list=new ArrayList<VideoData>();

    /**
     * When present, the arguments must carry both "folder_path" for loading and "folder_name", on
     * which onResume calls toString for the title.
     */
    private Bundle bundle_folderPath;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_videos_list,container,false);

        bundle_folderPath = getArguments();

        if(bundle_folderPath!=null)
        {
            videos_list=new videosandFoldersUtility(getActivity()).fetchVideosByFolder(bundle_folderPath.getString("folder_path"));
        }
        else
        {
            // Without arguments the fragment uses ListActivity's static list by reference, not a
            // copy, so removals here change that list as well.
            videos_list = ListActivity.videos_List;
        }

        videosAdapter=new Video_Adp(context,videos_list);
        recyclerview_Videos=view.findViewById(R.id.recyclerview_videos);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_Videos.setLayoutManager(linearLayoutManager);
        recyclerview_Videos.setHasFixedSize(true);
        recyclerview_Videos.setAdapter(videosAdapter);
        recyclerview_Videos.setLayoutManager(new LinearLayoutManager(context));
        // onInterceptTouchEvent forwards every event to gestureDetector, which is created on the
        // next line, before any touch can arrive.
        recyclerview_Videos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());


        return view;

    }



    @Override
    public void onPause() {

        // Finishing the mode triggers onDestroyActionMode, which clears the adapter's selection,
        // so a selection never survives leaving the screen.
        if (action_mode != null)
            action_mode.finish();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is the folder name for a folder list, otherwise the all-videos string.
        if(bundle_folderPath!=null)
            ((ListActivity)getActivity()).setActionBarTitle(bundle_folderPath.get("folder_name").toString());
        else
            ((ListActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
    }

    public static VideosList_Frag newInstance()
    {
        return new VideosList_Frag();
    }

    @Override
    public void onClick(View v) {
        // v is null when a tap lands outside every row, because findChildViewUnder finds no child
        // there.
        if(v!=null) {
            if (v.getId() == R.id.cardview_videoitem) {
                // The result is -1 (RecyclerView.NO_POSITION) when the view is not bound to an
                // adapter item; playVideo ignores negative positions.
                int pos = recyclerview_Videos.getChildAdapterPosition(v);
                if (action_mode != null) {

                   myToggleSelection(pos);
                   // Invalidating reruns onPrepareActionMode so the menu follows the new selection
                   // count.
                   action_mode.invalidate();
                    // Deselecting the last row ends the mode instead of leaving it open with
                    // nothing selected.
                    if (videosAdapter.getSelectedItemCount() == 0)
                        action_mode.finish();
                }
                else {
                    playVideo(pos);
                }


            }

        }

    }

    /**
     * The player gets the whole list plus the index, so it can reach the other videos; the
     * Serializable cast requires the concrete list to implement Serializable.
     */
    private void playVideo(int pos)//function to pass the video to videoPlayer for playing
    {
       // isAdded guards against starting an activity after the fragment has been detached, when
       // getActivity would not give a usable host.
       if(isAdded())
       {
           if(pos>=0)
           {
               Intent intent=new Intent(getActivity(),IndianVLCPlayer.class);
               if(videos_list.get(pos).getData()!=null)
               {
                   Bundle bundle=new Bundle();
                   bundle.putInt("video_index",pos);
                   bundle.putSerializable("video_list",(Serializable)videos_list);
                   intent.putExtra("video_info",bundle);
                   startActivity(intent);
               }

           }

       }

    }

    private void myToggleSelection(int pos) {

        videosAdapter.toggleSelection(pos);
        // The selected_count string is formatted with the current count, so selecting two rows
        // gives a title built from 2.
        String title = getString(R.string.selected_count,videosAdapter.getSelectedItemCount());
        action_mode.setTitle(title);
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means events are only observed and never consumed, so the RecyclerView
        // still scrolls and flings normally.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_videos, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first menu item is visible only when exactly one row is selected; with zero selected
        // neither branch runs and the menu is left as it was.
        if (videosAdapter.getSelectedItemCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (videosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem)
    {
        // Read once, in ascending order, before the switch, so every branch works on the positions
        // as they stood when the menu item was tapped.
        final List<Integer> selectedItemPositions = videosAdapter.getSelectedItems();
        switch (menuItem.getItemId())
        {
            case R.id.menu_play:
                // Uses the lowest selected position; the branch is reachable when
                // onPrepareActionMode has shown the first menu item for a single selection.
                playVideo(selectedItemPositions.get(0));
                return true;

            case R.id.menu_delete: {
                View alert_delete=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);

                TextView textview_Message=alert_delete.findViewById(R.id.tv_message);
                TextView textview_Title=alert_delete.findViewById(R.id.tvtitle);
                textview_Title.setText(getResources().getString(R.string.delete_video));
                textview_Message.setText(getResources().getString(R.string.this_will_delete_video));


                Button deleteBtnOk=alert_delete.findViewById(R.id.button_ok);
                Button btnCancel=alert_delete.findViewById(R.id.button_cancel);

                final Dialog deleteDialog=new Dialog(getActivity(),R.style.CustomDialog);
                deleteDialog.setContentView(alert_delete);
                deleteDialog.show();

                deleteBtnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Each ID is read before its row is removed, because removeItem drops the
                        // record from videos_list.
                        List<Long> videoIds=new ArrayList<Long>();

                        // remove from the highest position down so earlier positions stay valid
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                        {
                            int currPos=selectedItemPositions.get(i);
                            videoIds.add(videos_list.get(currPos).get_ID());
                            videosAdapter.removeItem(currPos);

                        }

                        // The database or file deletion runs in the background after the rows are
                        // already gone from the list; finishing the mode then clears the
                        // selection.
                        new AsyncDeleteVideos().execute(videoIds);
                        deleteDialog.dismiss();
                        mode.finish();

                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                return true;
            }

            case R.id.menu_details:
                View alert_details;
                // One selection shows that video's full details, while several show only the count
                // and the summed size.
                if(videosAdapter.getSelectedItemCount()==1)
                {
                    alert_details=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);

                    TextView textview_VideoTitle=alert_details.findViewById(R.id.txt_videotitle);
                    TextView textview_Name=alert_details.findViewById(R.id.txt_videoname);
                    TextView textview_Path=alert_details.findViewById(R.id.txt_videopath);
                    TextView textview_DateAdded=alert_details.findViewById(R.id.txt_date_added);
                    TextView textview_Mime=alert_details.findViewById(R.id.txt_min);
                    TextView textview_Resolution=alert_details.findViewById(R.id.txt_resolution);
                    TextView textview_Duration=alert_details.findViewById(R.id.txt_videoduration);
                    TextView textview_Size=alert_details.findViewById(R.id.txt_videosize);

                    Button button_Ok=alert_details.findViewById(R.id.button_ok);

                    // With exactly one selected position this loop runs once, filling each field
                    // from that video.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos=selectedItemPositions.get(i);

                        textview_VideoTitle.setText(videos_list.get(currPos).getTitle());

                        textview_Name.setText(videos_list.get(currPos).getName());

                        textview_Path.setText(videos_list.get(currPos).getData());

                        textview_DateAdded.setText(videos_list.get(currPos).getDateAdded());

                        textview_Mime.setText(videos_list.get(currPos).getMime());

                        textview_Resolution.setText(videos_list.get(currPos).getResolution());

                        textview_Duration.setText(videos_list.get(currPos).getDuration());

                        textview_Size.setText(videos_list.get(currPos).getSizeReadable());

                    }

                    final Dialog detailsDialog=new Dialog(getActivity(),R.style.CustomDialog);
                    detailsDialog.setContentView(alert_details);
                    detailsDialog.show();

                    button_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();

                        }
                    });

                }
                else
                {
                    alert_details=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    // Summed as long; for example, sizes of 1500 and 2500 bytes give 4000, which
                    // humanReadableByteCount then formats.
                    long totalSize=0;
                    TextView textview_Size=alert_details.findViewById(R.id.txt_videosize);
                    Button button_Ok=alert_details.findViewById(R.id.button_ok);

                    TextView textview_SelectedCount=alert_details.findViewById(R.id.total_selected);
                    // Concatenating with an empty string turns the count into text; setText with a
                    // bare int would be read as a string resource ID.
                    textview_SelectedCount.setText(""+videosAdapter.getSelectedItemCount());

                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                    {
                        int currPos=selectedItemPositions.get(i);
                        totalSize+=videos_list.get(currPos).getSize();

                    }

                    textview_Size.setText(utility.humanReadableByteCount(totalSize,false));
                    final Dialog detailsDialog=new Dialog(getActivity(),R.style.CustomDialog);
                    detailsDialog.setContentView(alert_details);
                    detailsDialog.show();

                    button_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();

                        }
                    });
                }
                break;

            default:
                break;
        }
        // Only the details branch and unknown items reach here, through break.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field makes later taps play videos again instead of toggling rows.
        action_mode = null;
        videosAdapter.clearSelections();
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Null when the point is between or below rows; onClick checks for that.
            View view = recyclerview_Videos.findChildViewUnder(e.getX(), e.getY());

            onClick(view);

            return super.onSingleTapConfirmed(e);

        }

        @Override
        public void onLongPress(MotionEvent e) {


            View view = recyclerview_Videos.findChildViewUnder(e.getX(), e.getY());
            // A long press is ignored while a mode is already active or when it is not on a row.
            if (action_mode == null &&
                    view != null)
            {
                // action_mode is assigned before myToggleSelection runs, because that method calls
                // setTitle on it.
                action_mode = getActivity().startActionMode(VideosList_Frag.this);
                myToggleSelection(recyclerview_Videos.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }
    }

    /**
     * Deletes video records by ID off the main thread, then asks the host ListActivity to reload
     * its lists.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>,Void,Void>
    {
        // taken when the task is made, as the fragment may be detached before the delete ends
        private final ListActivity activity = (ListActivity) getActivity();

        @Override
        protected void onPreExecute() {

        }

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<Long>... lists) {

            // lists[0] is the single ID list passed to execute in the delete handler.
            new videosandFoldersUtility(activity).deleteVideos(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread after the delete, through the activity reference captured
            // when the task was made.
            activity.loadVideosAndFoldersList(true);

        }
    }
}
