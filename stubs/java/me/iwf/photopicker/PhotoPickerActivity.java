// Stand-in for PhotoPicker's picker screen (me.iwf.photopicker): asks the system image picker for photos and hands the chosen ones back, copied into the cache folder, as paths under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    static final String EXTRA_PICKER = "PICKER";

    private Intent picker() {
        return getIntent().getParcelableExtra(EXTRA_PICKER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(picker(), PhotoPicker.REQUEST_CODE);
        }
    }

    // The system picker answers with content URIs: one as the data, several as the clip data.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        File folder = new File(getCacheDir(), "photopicker");
        folder.mkdirs();
        // The paths handed back are copies in the cache, not the original files as in PhotoPicker;
        // picks past the max count are dropped, and a photo whose copy fails is left out.
        for (Uri uri : uris.subList(0, Math.min(uris.size(), picker().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9)))) {
            File file = new File(folder, "photo-" + System.nanoTime());
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                Log.w("PhotoPicker", "Could not copy " + uri, e);
            }
        }
        // With nothing copied, the result is RESULT_CANCELED, but an empty path list is still
        // attached.
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        finish();
    }
}
