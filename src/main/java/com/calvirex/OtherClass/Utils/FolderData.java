package com.calvirex.OtherClass.Utils;

/**
 * One folder that holds videos.
 */
public class FolderData {

    private String name, path;
    private int totalVideos;
    private long totalSize;

    public FolderData(String path) {
        this.path = path;
        // The name is the last path segment, so "/x/Movies" gives "Movies".
        this.name = new java.io.File(path).getName();
    }

    /**
     * counts one more video of the given size in this folder
     */
    public void addVideo(long size) {
        totalVideos++;
        // The size is summed in bytes and left for the caller to format.
        totalSize += size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
