/*
 * Stand-in for the media picker library com.doris.media.picker (not served here): MediaModel, one picked
 * item: its display name and the absolute path of the app-private copy the app can open by path.
 */
package com.doris.media.picker.model;

public class MediaModel {

    private final String name;
    private final String path;

    public MediaModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
