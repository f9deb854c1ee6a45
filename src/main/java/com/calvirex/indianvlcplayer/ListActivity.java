/*
 * Hosts one list fragment at a time, either folders or all videos, chosen from the navigation
 * drawer, and keeps the loaded videos and folders in static lists. Loading needs read access to
 * external storage: it runs in onCreate when access is already granted, and otherwise after the
 * permission result. showFragment is the only place that swaps fragments, and it keeps
 * isFolderList in step; onBackPressed uses that flag to choose between finishing and returning to
 * the folders.
 */
package com.calvirex.indianvlcplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvirex.OtherClass.Utils.FolderData;
import com.calvirex.OtherClass.VideoData;
import com.calvirex.OtherClass.videosandFoldersUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start screen: shows the folder list or all videos, picked in the navigation drawer.
 */
public class ListActivity extends Activity {

    /**
     * Static, so each load replaces the lists wholesale and they are shared across instances of
     * the activity.
     */
    public static List<FolderData> folders_List = new ArrayList<>();
    public static List<VideoData> videos_List = new ArrayList<>();
    /**
     * true while the folder list is shown, false on a videos screen
     */
    public static boolean isFolderList = true;

    // names of the drawer items' strings, in their order
    private static final List<String> DRAWER_ITEMS = Arrays.asList("folders", "all_videos");
    private static final int REQUEST_STORAGE = 1;

    private DrawerLayout drawer_layout;
    private ListView listview_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        drawer_layout = findViewById(R.id.drawer_layout);
        listview_drawer = findViewById(R.id.listview_drawer);
        // The adapter's order must match DRAWER_ITEMS and the click handler: position 0 is folders
        // and position 1 is all videos.
        listview_drawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                new String[]{getString(R.string.folders), getString(R.string.all_videos)}));
        listview_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFragment(position == 0 ? Folder_Frag.newInstance() : VideosList_Frag.newInstance());
                drawer_layout.closeDrawers();
            }
        });

        // Only the read permission is checked, but the request asks for read and write together.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideosAndFoldersList(false);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the read permission, decides whether to load; a denial leaves the
        // screen empty.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideosAndFoldersList(false);
        }
    }

    /**
     * Loads both lists anew; at start it then shows the folder list, after a delete the screen shown
     * keeps its own, already shortened list.
     * @param afterDelete : true when called after a delete
     */
    public void loadVideosAndFoldersList(boolean afterDelete) {
        videos_List = new videosandFoldersUtility(this).fetchAllVideos();
        // The folders come from the video list just fetched, so both lists always reflect the same
        // query.
        folders_List = videosandFoldersUtility.groupByFolder(videos_List);
        if (!afterDelete) {
            showFragment(Folder_Frag.newInstance());
        }
    }

    private void showFragment(Fragment fragment) {
        // Set before the transaction so that onBackPressed sees the screen being shown.
        isFolderList = fragment instanceof Folder_Frag;
        // The whole back stack is cleared and the replacement is not added to it, so only one list
        // fragment exists and back navigation is handled in onBackPressed alone.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.framelayout_show_fragment, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getActionBar().setTitle(title);
    }

    /**
     * @param name : name of the item's string, e.g. "folders"
     */
    public void checkNavigationDrawerItem(String name) {
        // indexOf gives the drawer position, e.g. "all_videos" gives 1.
        listview_drawer.setItemChecked(DRAWER_ITEMS.indexOf(name), true);
    }

    @Override
    public void onBackPressed() {
        // Back from the folders leaves the activity; back from a videos screen returns to the
        // folders.
        if (isFolderList) {
            super.onBackPressed();
        } else {
            showFragment(Folder_Frag.newInstance());
        }
    }
}
