/*
 * Applies the stored app theme: it picks the status bar color, loads and preloads theme images
 * through Glide with full disk caching, and tints the status bar in a way suited to the running
 * Android version. Theme values come from PrefsHelper, and the status color falls back to the
 * app's primary color when no theme is saved.
 */
package com.pridatra.catchtoy.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.helper.PrefsHelper;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ThemeUtil {

    public static boolean isEnabled(){
        return true;
    }

    public static int getThemeStatusColor(){
        ThemeInfo theme = PrefsHelper.getInstance().getAppTheme();
        if(theme!=null){
            // Color.parseColor throws IllegalArgumentException unless the string is in a form such
            // as #RRGGBB or #AARRGGBB, so the saved status value must use that format.
            return Color.parseColor(theme.getColor_list().getStatus());
        }
        else{
            return AppContext.getInstance().getResources().getColor(R.color.colorPrimary);
        }
    }

    public static void loadImageIntoView(Activity context,String url,ImageView imageView){
        // Skip loading into an activity that is gone
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (null==context || context.isFinishing() || context.isDestroyed())){
            return;
        }
       // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so images
       // warmed by preloadImage are reused here; dontAnimate drops the fade-in.
       RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void preloadImage(String url){
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uses the application context so that the download is not cancelled when an Activity goes
        // away.
        Glide.with(AppContext.getInstance()).load(url).apply(options).preload();
    }

    public static void loadMainImages(){
        ThemeInfo theme = PrefsHelper.getInstance().getAppTheme();
        // Preloading warms the disk cache for screens shown later; with no saved theme or image
        // list, nothing happens.
        if(theme!=null&&theme.getImg_list()!=null){
            preloadImage(theme.getImg_list().getShow());
            preloadImage(theme.getImg_list().getLogin());
            preloadImage(theme.getImg_list().getQuit());
            preloadImage(theme.getImg_list().getUser_head());
            preloadImage(theme.getImg_list().getUser_center());
            preloadImage(theme.getImg_list().getStart());
        }
    }

    public static void loadLabelImages(){
        ThemeInfo theme = PrefsHelper.getInstance().getAppTheme();
        if(theme!=null&&theme.getImg_list()!=null){
            preloadImage(theme.getImg_list().getLabel());
            preloadImage(theme.getImg_list().getLogin());
        }
    }

    public static void setStatusBarColor(Activity context,String color){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = context.getWindow();
            // The translucent status flag must be cleared and system bar drawing enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Pre-Lollipop devices need a tint view behind the translucent status bar
            SystemBarTintManager tintManager = new SystemBarTintManager(context);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(color));
        }
    }
}
