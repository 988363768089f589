/*
 * saveBitmap writes a bitmap into the app-specific external pictures folder. share sends text
 * straight to the share sheet. For a picture share, Glide fetches the image asynchronously, then
 * saveBitmap stores it and it is shared through a FileProvider content Uri. The picture path
 * finishes in a callback after share has returned, and nothing is shown if saving fails.
 */
package com.pridatra.catchtoy.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures and sharing through the system share sheet.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Writes the bitmap into the app's pictures folder under the given name, as PNG for a ".png"
     * name and JPEG otherwise. Returns the file path, or null when writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        // Needs no storage permission; an existing file with the same name is overwritten.
        File file = new File(AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // For example, "a.PNG" gives PNG and "123.jpg" gives JPEG.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
        // Reached only after try-with-resources has closed the stream.
        return file.getAbsolutePath();
    }

    /**
     * Type 1 shares the picture at img (downloaded and saved first); any other type shares the
     * url as text.
     */
    public static void share(ShareInfo info, final Activity activity) {
        if (info.getType() == 1) {
            // Glide with the activity cancels the load if the activity is destroyed first, and
            // onResourceReady then never runs.
            Glide.with(activity).asBitmap().load(info.getImg()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The millisecond timestamp gives each share its own file name, and the .jpg
                    // name makes saveBitmap write JPEG, matching the MIME type set below.
                    String path = saveBitmap(resource, System.currentTimeMillis() + ".jpg");
                    if (path == null) return;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover the external pictures folder; otherwise getUriForFile throws.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
                    // Lets the receiving app read the content Uri without any storage permission.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(share, null));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
            share.putExtra(Intent.EXTRA_TEXT, info.getUrl());
            activity.startActivity(Intent.createChooser(share, null));
        }
    }
}
