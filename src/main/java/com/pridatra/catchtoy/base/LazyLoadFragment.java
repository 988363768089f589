/*
 * Lazy-loading base for pager pages hosted by a BaseActivity. Unlike the cached variant, it
 * inflates a fresh view for each onCreateView and binds it again in onViewCreated.
 * setUserVisibleHint and the resume and pause calls feed the four visibility callbacks.
 * tryLoadData fires onFirstVisible only after both onActivityCreated and the first visible hint
 * have arrived. Navigation helpers build an Intent for a class and start it through the static
 * safeStart methods, while toasts and the fragment manager go through getActivity.
 */
package com.pridatra.catchtoy.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;

/**
 * <strong>懒加载fragment，适用于两个及以上页面的viewpager场景。</strong>
 *
 * 使用方式如下： 重写onFirstVisible 和 onInvisible
 *
 * 注：<br>
 * 在Activity启动后，第一次可见时会先后调用onFirstVisible方法<br>
 * 之后每次可见均调用onVisible方法<br>
 * 不可见时调用onInvisible方法
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * Static and shared by all subclasses; each onCreate overwrites it with its class name.
     */
    protected static String fragmentName;

    protected BaseActivity hostActivity;

    /**
     * Set by whichever tryLoadData call comes first, and the second call then fires
     * onFirstVisible; for example, onActivityCreated sets it, then setUserVisibleHint(true) fires
     * the callback.
     */
    private boolean activityCreated;
    /**
     * Suppresses onVisible on the resume right after creation, because that first visibility goes
     * through onFirstVisible.
     */
    private boolean skipFirstResume = true;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;
    private boolean viewDestroyed;

    private synchronized void tryLoadData() {
        if(activityCreated){
            onFirstVisible();
        }else{
            activityCreated = true;
        }
    }

    /**
     * getActivity returns null while the fragment is not attached, so call this only while
     * attached.
     */
    protected FragmentManager getSafeSupportFragmentManager(){
        return getActivity().getSupportFragmentManager();
    }

    /**
     * Dereferences hostActivity without a null check, so it must run after onAttach.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityAlive(){
        return !hostActivity.isDestroyed()&&!hostActivity.isFinishing();
    }

    public boolean isViewDestroyed(){
        return viewDestroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a new view without a parent for the fragment manager to place in the
        // container; a layout id of 0 falls back to the default view.
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Raised before super.onDestroyView, so isViewDestroyed already reads true during the view
        // teardown.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing reports onInvisible only for the page currently marked visible.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after creation is skipped; later resumes of a visible page report
        // onVisible.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and initViews run for every new view, because the view is not cached.
        ButterKnife.bind(this,view);
        viewDestroyed = false;
        initViews();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected void openPage(Class<?> klass) {
        Intent intent = new Intent(getActivity(), klass);
        safeStartActivity(this, intent);
    }

    protected void openPageWithBundle(Class<?> klass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), klass);
        if (bundle != null)
            intent.putExtras(bundle);
        safeStartActivity(this, intent);
    }

    /**
     * <br>
     * 当前Fragment初始化后第一次对用户可见时调用。
     * */
    protected abstract void onFirstVisible();

    /**
     * <br>
     * 当前Fragment不可见。
     * */
    protected abstract void onInvisible();

    /**
     * <br>
     * 当前Fragment可见时调用。
     * */
    protected abstract void onVisible();

    /**
     * <br>
     * 当前Fragment第一次不可见时调用。
     * */
    protected abstract void onFirstInvisible();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true goes to tryLoadData and the first false to onFirstInvisible; after that
        // each hint maps straight to onVisible or onInvisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLoadData();
            } else {
                onVisible();
            }
        } else {
            if (firstInvisible) {
                firstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    protected void openPageForResult(Class<?> klass, int requestCode){
        Intent intent = new Intent(getActivity(), klass);
        safeStartActivityForResult(this, intent, requestCode);
    }

    protected void openPageForResultWithBundle(Class<?> klass, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), klass);
        if (bundle != null)
            intent.putExtras(bundle);
        safeStartActivityForResult(this, intent, requestCode);
    }

    /**
     * A resource id of 0 shows nothing.
     */
    protected void showToastRes(int resId){
        if(resId!=0){
            Toast.makeText(getActivity(),resId,Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String toast) {
        if(toast != null && !TextUtils.isEmpty(toast)){
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    // 记录调用后启动页面，intent 为空时不启动
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // As in the cached variant, the marker is logged even when a null intent stops the launch.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    // 记录调用后启动页面，intent 为空时不启动
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
