// Stand-in for PhotoPicker's preview (me.iwf.photopicker): asks an image viewer to show the photos; the kept paths come back under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreview {
    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_CURRENT_ITEM = "current_item";
    private static final String EXTRA_SHOW_DELETE = "show_delete";

    private PhotoPreview() {
    }

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;
        private boolean showDeleteButton = true;

        public PhotoPreviewBuilder setPhotos(List<String> photos) {
            this.photos = new ArrayList<>(photos);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            // Android image viewers do not read these extras, so the list, current item and delete
            // button are not used as they are in PhotoPicker's own preview.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setType("image/*")
                    .putStringArrayListExtra(EXTRA_PHOTOS, photos)
                    .putExtra(EXTRA_CURRENT_ITEM, currentItem)
                    .putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
