/*
 * Stand-in for PhotoPicker (me.iwf.photopicker), an outside library not served here: a plain
 * device gallery. The builder opens PhotoPickerActivity, which lists the image files of the
 * device's Pictures folder as a checklist of at most the photo count and returns the ticked
 * paths as the ArrayList<String> extra SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    /** Result extra: the chosen absolute paths, an ArrayList<String>. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private boolean showGif;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** Ignored: the stand-in shows a list, not a grid. */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            return this;
        }

        /** Ignored: the stand-in has no camera entry. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** Whether .gif files are listed. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        /** Ignored: the stand-in has no preview from the picker. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
