/*
 * Stand-in for the media picker library com.doris.media.picker (not served here): MediaPickerResult, the
 * output of MediaPickerContract. isPicker() is true when at least one item was picked.
 */
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean isPicker, int requestCode, ArrayList<MediaModel> data) {
        this.picker = isPicker;
        this.requestCode = requestCode;
        this.data = data;
    }

    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }

    /** The first picked item (call only when isPicker()). */
    public MediaModel getFirst() {
        return data.get(0);
    }

    /** The absolute paths of the picked items. */
    public ArrayList<String> getPathData() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : data) {
            paths.add(model.getPath());
        }
        return paths;
    }
}
