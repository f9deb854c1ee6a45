package com.calvirex.OtherClass;

import com.calvirex.OtherClass.Utils.utility;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One video of the device's media store; Serializable so the list can go to the player.
 */
public class VideoData implements Serializable {

    private long _ID, size, dateAdded, duration;
    private String title, name, data, mime, resolution;

    /**
     * @param dateAdded : seconds since the epoch, as the media store keeps it
     * @param duration  : milliseconds
     */
    public VideoData(long _ID, String title, String name, String data, long dateAdded,
                     String mime, String resolution, long duration, long size) {
        this._ID = _ID;
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * @return path of the video file
     */
    public String getData() {
        return data;
    }

    public String getDateAdded() {
        // The store keeps seconds and Date wants milliseconds, hence the factor of 1000. The
        // format follows the device's default locale and time zone.
        return DateFormat.getDateTimeInstance().format(new Date(dateAdded * 1000));
    }

    public String getMime() {
        return mime;
    }

    /**
     * @return width x height as the store gives it, e.g. "1280x720"
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * @return e.g. "1:05", or "1:02:03" from an hour on
     */
    public String getDuration() {
        // Fractions of a second are dropped, so 65000 ms gives "1:05" and 3723000 ms gives
        // "1:02:03".
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Below an hour the minutes are not wrapped.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        // This uses base 1024, so 1536 bytes shows as "1.5 KiB".
        return utility.humanReadableByteCount(size, false);
    }
}
