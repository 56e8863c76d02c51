/*
 * Stand-in for the media picker library com.doris.media.picker (not served here): MediaPickerParameter,
 * the input of MediaPickerContract. Pictures by default, audio() for audio; max is how many may be picked;
 * requestCode comes back in the MediaPickerResult. spanCount (the real picker's grid columns) is ignored,
 * as this stand-in hands over to the system picker.
 */
package com.doris.media.picker.model;

public class MediaPickerParameter {

    private boolean audio;
    private int max = 1;
    private int requestCode;

    public MediaPickerParameter audio() {
        this.audio = true;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter spanCount(int spanCount) {
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean isAudio() {
        return audio;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
