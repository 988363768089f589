// Stand-in for Umeng share (com.umeng.socialize): shares the image to the platform's app through a send intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    // Error 2003: the platform's app is not installed.
    public void share() {
        // The share goes through a plain send intent to the platform's app, so onResult comes as
        // soon as that app is opened and onCancel is never called, whereas Umeng share hears back
        // from the platform itself.
        handler.post(() -> {
            listener.onStart(platform);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(platform.getPackageName());
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                listener.onError(platform, new Throwable("2003: " + platform.getPackageName() + " is not installed"));
                return;
            }
            Bitmap bitmap = media.asBitmap();
            String uri = bitmap == null ? null
                    : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, platform.getName(), null);
            if (uri == null) {
                listener.onError(platform, new Throwable("2004: image could not be saved"));
                return;
            }
            activity.startActivity(intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)));
            listener.onResult(platform);
        });
    }
}
