/*
 * Draws an image into a bitmap of the same size as a rounded rectangle inset by margin on every
 * side, leaving the corners and margins transparent. equals, hashCode and updateDiskCacheKey are
 * all built from the same three fields, so Glide's memory and disk caches treat transformations
 * with equal settings as one.
 */
package com.pridatra.catchtoy.widget.playershow;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners with the given radius in pixels. margin
 * pixels are left transparent on every side, so the rounded image sits inset by that much.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.pridatra.catchtoy.widget.playershow.RoundedCornersTransformation";

    /**
     * Which corners get rounded.
     */
    public enum CornerType {
        ALL
    }

    private int radius;
    private int margin;
    private CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The output keeps the source's size, whatever outWidth and outHeight ask for. pool.get
        // hands back a cleared bitmap, and setHasAlpha keeps its transparent pixels.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps source pixels one to one, so the inset crops rather than scales: a
        // 100x100 image with margin 5 shows its pixels 5 to 95 inside a 5-pixel transparent
        // border.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Equal fields give equal hashes, as equals requires; radius 8, margin 2 and ALL add 80000
        // + 200 + 0 to ID's hash.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }
}
