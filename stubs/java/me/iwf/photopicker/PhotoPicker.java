// Stand-in for PhotoPicker (me.iwf.photopicker): opens the system image picker through PhotoPickerActivity; the chosen photos come back as paths of copies in the cache under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    private PhotoPicker() {
    }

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

        // The system picker offers its own camera and preview.
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        // Without GIFs only still image types are offered.
        public void start(Activity activity, int requestCode) {
            // The system picker does not read EXTRA_MAX_COUNT, so more photos than the count can
            // be chosen there, and PhotoPickerActivity trims the list afterwards, unlike
            // PhotoPicker's own grid, which stops at the count.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1)
                    .putExtra(EXTRA_MAX_COUNT, photoCount);
            if (!showGif) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtra(PhotoPickerActivity.EXTRA_PICKER, intent), requestCode);
        }
    }
}
