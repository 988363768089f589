/*
 * Base for pager pages whose host must be a BaseActivity. The layout from getLayoutId is inflated
 * and bound once, and the same view is handed back each time the fragment's view is recreated.
 * Lifecycle calls and setUserVisibleHint become the onFirstVisible, onVisible, onInvisible and
 * onFirstInvisible callbacks. tryLoadData waits for both onActivityCreated and the first visible
 * hint before it fires onFirstVisible. hostActivity, set in onAttach, backs the fragment manager,
 * the liveness checks and the toasts.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.bean.WsDataRoom;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.safedk.android.utils.Logger;

public abstract class CachedViewFragment  extends Fragment {

    /**
     * Static, so it holds the simple class name of whichever subclass instance ran onCreate last.
     */
    protected static String fragmentName;
    protected BaseActivity hostActivity;

    /**
     * Keeps the first onResume silent, because the first visibility is reported through
     * onFirstVisible instead.
     */
    private boolean skipFirstResume = true;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;
    /**
     * Read through isViewDestroyed; true from onDestroyView until the next onCreateView.
     */
    private boolean viewDestroyed;
    /**
     * Kept across view destruction, so ButterKnife binding and initViews run only once per
     * fragment instance.
     */
    private View cachedView;

    /**
     * Needs two calls: the first, from onActivityCreated or the first visible hint, whichever
     * comes first, only sets activityCreated, and the second fires onFirstVisible. For example, a
     * hint of true before onActivityCreated sets the flag, and onActivityCreated then calls
     * onFirstVisible. Once the flag is set, any later call fires onFirstVisible again.
     */
    private synchronized void tryLoadData() {
        if (activityCreated) {
            onFirstVisible();
        }else{
            activityCreated = true;
        }
    }

    /**
     * Reads hostActivity, so it works only after onAttach has set it.
     */
    protected FragmentManager getSafeSupportFragmentManager(){
        return hostActivity.getSupportFragmentManager();
    }

    /**
     * Treats a missing host as dead; isActivityAlive returns exactly the opposite.
     */
    public boolean isActivityDead(){
        return hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityAlive(){
        return hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing();
    }

    public boolean isViewDestroyed(){
        return viewDestroyed;
    }

    /**
     * Set by the first tryLoadData call from either caller, not only from onActivityCreated.
     */
    private boolean activityCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is not a BaseActivity; both onAttach
        // overloads set the same field.
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to the default Fragment view. The view is inflated without a
        // parent because the fragment manager adds it to the container, and initViews runs only on
        // the first inflation.
        if (getLayoutId() != 0) {
            if(cachedView == null){
                cachedView = inflater.inflate(getLayoutId(), null);
                ButterKnife.bind(this,cachedView);
                viewDestroyed = false;
                initViews();
            }
            viewDestroyed = false;
            return cachedView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached view is taken out of its old container
        // here; otherwise adding it again after the next onCreateView would fail.
        if(cachedView!=null&&cachedView.getParent()!=null){
            ((ViewGroup)cachedView.getParent()).removeView(cachedView);
        }
        viewDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page currently marked visible reports that it went away when the host pauses.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the resume that follows creation; later resumes, such as returning from another
        // activity, report onVisible for the visible page.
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

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void openPage(Class<?> klass) {
        Intent intent = new Intent(getActivity(), klass);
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
        // In a pager, an offscreen page first gets false and runs onFirstInvisible; its first true
        // goes through tryLoadData, and after that each true or false calls onVisible or
        // onInvisible.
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

    /**
     * Extras are added only when the bundle is non-null.
     */
    protected void openPageWithBundle(Class<?> klass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), klass);
        if (bundle != null)
            intent.putExtras(bundle);
        safeStartActivity(this, intent);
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
     * Same parsing as the activity version; the lookup and add use the host's fragment manager, so
     * the activity and its fragments share the one "queue" tag.
     */
    public void showQueueDialog(String data){
        JsonElement jsonObj = new JsonParser().parse(data).getAsJsonObject().get("data");
        WsDataRoom dataRoom = new Gson().fromJson(jsonObj.toString(),WsDataRoom.class);
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(dataRoom);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if(getSafeSupportFragmentManager().findFragmentByTag("queue")==null){
            getSafeSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment,"queue")
                    .commitAllowingStateLoss();
        }
    }

    protected void showToastRes(int resId){
        if(resId!=0){
            Toast.makeText(hostActivity,resId,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the activity version, this shows the toast directly instead of posting to the UI
     * thread; null or empty text shows nothing.
     */
    protected void showToast(String toast) {
        if(toast != null && !TextUtils.isEmpty(toast)){
            Toast.makeText(hostActivity, toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    // 记录调用后启动页面，intent 为空时不启动
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The marker is logged before the null check, so it is written even when no activity
        // starts.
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
