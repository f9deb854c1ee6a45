/*
 * Binds a list of video records to list rows, showing title, duration, resolution and readable
 * size, and loads each row's thumbnail off the main thread. onBindViewHolder turns the video's
 * file into a content Uri and hands it, with the row's ImageView, to an AsyncLoadThumbs task kept
 * on the holder; that task finds a thumbnail path in the background, then Picasso draws it. A
 * SparseBooleanArray keyed by adapter position holds the multi-select state. The owner drives
 * selection through toggleSelection, clearSelections and the two getters, and binding paints
 * selected rows with a different background.
 */
package com.calvirex.indianvlcplayer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirex.OtherClass.Utils.ExtractThumbUtility;
import com.calvirex.OtherClass.VideoData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Video_Adp extends RecyclerView.Adapter<Video_Adp.VideoViewHolder> {
    private Context context;
    private List<VideoData> list_videos;
    /**
     * Keys are adapter positions and a present key always maps to true, because deselecting
     * deletes the key rather than storing false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray select_items = new SparseBooleanArray();

    public Video_Adp(Context context, List<VideoData> list_videos) {
        this.context = context;
        this.list_videos = list_videos;
    }

    @Override
    public int getItemCount() {
        return list_videos.size();

    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        final VideoData video = list_videos.get(position);

        holder.textview_Title.setText(video.getTitle());
        holder.textview_Duration.setText(video.getDuration());
        holder.textview_Resolution.setText(video.getResolution());
        holder.textview_size.setText(video.getSizeReadable());

        // The content Uri built from the file path is what the background task uses to look up the
        // thumbnail path.
        Uri videoUri = ExtractThumbUtility.getVideoContentUri(context, new File(video.getData()));

        // Pairs the Uri with the target ImageView so the task knows which view to fill when it
        // finishes.
        VideoAndView container = new VideoAndView();
        container.uri = videoUri;
        container.imageView = holder.img_videoThumbnail;

        // cancel any thumbnail task still running for the recycled holder
        if (holder.async_loadThumbs == null) {
            holder.async_loadThumbs = new AsyncLoadThumbs();

        } else {
            holder.async_loadThumbs.cancel(true);
            holder.async_loadThumbs = new AsyncLoadThumbs();
        }
        // An AsyncTask instance can be executed only once, which is why each bind creates a new
        // task instead of re-running the holder's old one.
        holder.async_loadThumbs.execute(container);

        // Holders are reused, so the background is set in both branches; otherwise a recycled row
        // could keep the previous item's highlight.
        if (select_items.get(position, false)) {
            holder.setItemActivated();
        } else {
            holder.setItemDeactivated();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);

        return new VideoViewHolder(v);
    }

    /**
     * The list is the same object the constructor received, so the removal is visible to whoever
     * passed it in; notifying just this position lets the list animate the removal.
     */
    public void removeItem(int position) {
        list_videos.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);

        // Dropping any pending Picasso load and showing the play drawable keeps a recycled row
        // from briefly showing the old video's thumbnail.
        Picasso.with(context).cancelRequest(holder.img_videoThumbnail);
        Picasso.with(context).load(R.drawable.play).into(holder.img_videoThumbnail);
    }

    /**
     * Flips one position: toggling 3 on an empty selection stores 3, and toggling 3 again deletes
     * it, leaving a count of 0; only that row is rebound.
     */
    public void toggleSelection(int pos) {
        if (select_items.get(pos, false)) {
            select_items.delete(pos);
        } else {
            select_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }


    public void clearSelections() {
        select_items.clear();
        // Every row is rebound because any of them may have been highlighted.
        notifyDataSetChanged();
    }


    public int getSelectedItemCount() {
        return select_items.size();
    }


    /**
     * Keys come back in ascending order because SparseBooleanArray keeps them sorted, so selecting
     * 5 then 2 yields [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(select_items.size());
        for (int i = 0; i < select_items.size(); ++i) {
            items.add(select_items.keyAt(i));
        }
        return items;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView img_videoThumbnail;
        TextView textview_Title;
        TextView textview_size;
        TextView textview_Duration;
        TextView textview_Resolution;
        RelativeLayout relative_videoItemLayout;
        /**
         * The last thumbnail task started for this holder, kept so the next bind can cancel it.
         */
        AsyncLoadThumbs async_loadThumbs;

        public VideoViewHolder(View v) {
            super(v);

            this.relative_videoItemLayout = v.findViewById(R.id.RLvideo_item);
            this.textview_size = v.findViewById(R.id.txtview_size);
            this.textview_Title = v.findViewById(R.id.txtview_title);
            this.textview_Title.setSelected(true);
            this.textview_Duration = v.findViewById(R.id.second_inimage);
            this.textview_Resolution = v.findViewById(R.id.txtview_resolution);
            this.img_videoThumbnail = v.findViewById(R.id.img_videothumb);
        }

        public void setItemActivated() {
            relative_videoItemLayout.setBackgroundResource(R.drawable.selected_item);

        }

        public void setItemDeactivated() {
            relative_videoItemLayout.setBackgroundResource(R.color.white);

        }

    }

    /**
     * Carries one thumbnail task's input and output: uri and imageView are set before execute, and
     * str_thumbnail is filled in the background.
     */
    public class VideoAndView {
        public String str_thumbnail;
        public Uri uri;
        public ImageView imageView;
    }

    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        @SafeVarargs
        protected final VideoAndView doInBackground(VideoAndView... params) {

            VideoAndView videoAndView = params[0];
            // Runs off the main thread; the path may come back null or empty, which onPostExecute
            // checks before drawing.
            videoAndView.str_thumbnail = ExtractThumbUtility.getThumbnailPathForLocalFile(context, videoAndView.uri);

            return videoAndView;
        }

        @Override
        protected void onPostExecute(VideoAndView videoThumbAndView) {

            // Skipping cancelled tasks keeps a rebound holder from receiving the previous video's
            // thumbnail; a missing path leaves the view unchanged.
            if (!isCancelled() && (videoThumbAndView.str_thumbnail != null
                    && !videoThumbAndView.str_thumbnail.isEmpty())) {
                try {
                    Picasso.with(context).load(Uri.fromFile(new File(videoThumbAndView.str_thumbnail))).placeholder(R.drawable.play).into(videoThumbAndView.imageView);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }

    }


}
