/*
 * Shared base for the app's screens. onCreate locks portrait and pushes the activity onto
 * ActivityStack, and onDestroy marks it destroyed and removes it there. onPause and onResume
 * report the session to UmengUtil, and each resume reapplies the saved theme to the toolbar and
 * status bar. getResources pins the font scale at 1. A single waiting dialog is kept in
 * loadingFragment: createLoadingDialog or showWaitingDialog creates it, and dismissLoadingDialog
 * removes it; queue dialogs and toasts have their own helpers.
 */
package com.pridatra.catchtoy.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.bean.WsDataRoom;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.ActivityStack;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.ThemeUtil;

public class BaseActivity extends AppCompatActivity{

    /**
     * Set in onDestroy and read by isDestroyed only below API 17, where the platform method is
     * missing.
     */
    private boolean destroyed;

    /**
     * The one waiting dialog this activity shows; it stays null until createLoadingDialog or
     * showWaitingDialog runs, and createLoadingDialog replaces it each time.
     */
    private WaitingDialogFragment loadingFragment;

    /**
     * Runs on every resume, so a theme saved while another screen was in front is applied on
     * return; with no saved theme nothing changes, and only layouts with a view of id toolbar get
     * a new background.
     */
    private void refreshTheme(){
        ThemeInfo theme = PrefsHelper.getInstance().getAppTheme();
        if(theme!=null){
            final View toolbar = findViewById(R.id.toolbar);
            if(toolbar != null){
                // The label image loads asynchronously and becomes the toolbar background only
                // once Glide delivers it, so the old background stays until then.
                Glide.with(this).load(theme.getImg_list().getLabel()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        toolbar.setBackground(resource);
                    }
                });
            }
            ThemeUtil.setStatusBarColor(this,theme.getColor_list().getStatus());
        }
    }

    /**
     * Forces fontScale to 1 so sp text sizes ignore the system font-size setting; for example,
     * with a system scale of 1.3 and density 3, scaledDensity becomes 3 × 1 = 3, so 14sp draws as
     * 42px instead of about 55px. At the default scale of 1 the resources are returned untouched.
     */
    @Override public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (resources != null && configuration.fontScale != 1) { //非默认值
            configuration.fontScale = 1;
            // From API 17 a context built from the changed configuration supplies the resources;
            // older versions update the existing resources in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = createConfigurationContext(configuration);
                resources = context.getResources();
                metrics.scaledDensity = metrics.density*configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, metrics);
            }
        }
        return resources;
    }

    /**
     * Below API 17 the platform has no isDestroyed, so the flag set in onDestroy answers instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //4.2
            return destroyed;
        } else {
            return super.isDestroyed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registers with the app-wide ActivityStack; onDestroy removes the same instance, so the
        // two calls stay paired.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResume(this);
        refreshTheme();
    }

    /**
     * Does nothing once the activity is destroyed or finishing, or when no dialog is added; state
     * loss is allowed, so the removal may run after state is saved.
     */
    public void dismissLoadingDialog() {
        if(isDestroyed() || isFinishing()) return;
        if(loadingFragment!=null&&loadingFragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(loadingFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Only builds a non-cancelable, untitled dialog and stores it; showWaitingDialog must run to
     * put it on screen.
     */
    public void createLoadingDialog() {
        loadingFragment = new WaitingDialogFragment();
        loadingFragment.setCancelable(false);
        loadingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Expects a JSON object whose "data" member maps to WsDataRoom, such as {"data":{...}}; text
     * that is not an object throws from getAsJsonObject. The dialog is built on every call but is
     * added only while no fragment is tagged "queue".
     */
    public void showQueueDialog(String data){
        JsonElement jsonObj = new JsonParser().parse(data).getAsJsonObject().get("data");
        WsDataRoom dataRoom = new Gson().fromJson(jsonObj.toString(),WsDataRoom.class);
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(dataRoom);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if(getSupportFragmentManager().findFragmentByTag("queue")==null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment,"queue")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A resource id of 0 means none, so nothing is shown.
     */
    public void showToastRes(int resId){
        if(resId!=0){
            Toast.makeText(this,resId,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty text shows nothing; posting through runOnUiThread lets background threads call
     * this.
     */
    public void showToast(final String toast) {
        if(toast != null && !TextUtils.isEmpty(toast)){
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates the dialog lazily and adds it under tag "waiting" only if it is not already added.
     * The add runs at once, so a second call or a dismiss right after it finds the dialog added.
     */
    public void showWaitingDialog(){
        if(loadingFragment==null){
            loadingFragment = new WaitingDialogFragment();
            loadingFragment.setCancelable(false);
            loadingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        if(!loadingFragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(loadingFragment,"waiting")
                    .commitNowAllowingStateLoss();
        }
    }
}
