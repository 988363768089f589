/*
 * Lets a user choose up to 9 photos and write a short text, then compresses the photos and submits
 * them with the text, opening a success screen once the server answers. The toolbar's send action
 * checks for at least one photo and some text, then calls compressAndSend. That method shows a
 * blocking waiting dialog, compresses each path and passes the files to uploadPlayerShow; a
 * compression failure or a server error removes the dialog and shows a toast. Photos come back
 * through onActivityResult, where the picker appends and the preview replaces, and selectedPhotos
 * and the adapter are updated together there. openPhotoPicker first checks storage permission, and
 * if it has to ask, onRequestPermissionsResult calls openPhotoPicker again once every result is
 * granted.
 */
package com.pridatra.catchtoy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;
import com.pridatra.catchtoy.widget.BannerPagerAdapter;
import com.pridatra.catchtoy.widget.playershow.PlayerShowPhotoAdapter;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Screen for composing a player show: up to 9 photos plus text, sent through
 * ApiRequests.submitFeedback. selectedPhotos and photoAdapter hold the same paths and are
 * updated together.
 */
public class PandaSendPlayerShowActvitiy extends BaseActivity implements View.OnClickListener,
        PlayerShowPhotoAdapter.PhotoAdapterListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_send_playershow)
    RecyclerView mPhotoRecycleView;
    @BindView(R.id.tv_player_show_content_length)
    TextView tvContentLength;

    @BindView(R.id.tv_player_show_content)
    EditText etContent;
    @BindView(R.id.show_example_layout)
    LinearLayout exampleLayout;
    @BindView(R.id.banner)
    AutoScrollViewPager mBannerPager;
    /**
     * Created on the first send by showSendWaitingDialog and reused after that; it stays null
     * until then, which dismissWaitingDialog allows for.
     */
    private WaitingDialogFragment waitingDialog;
    /**
     * Paths uploaded on send; its size decides both the send check and whether the example banner
     * shows. Created in initViews, so it exists only after onCreate.
     */
    ArrayList<String> selectedPhotos;
    private PlayerShowPhotoAdapter photoAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Assigned only when the session has example images; otherwise it stays null.
     */
    private BannerPagerAdapter bannerAdapter;

    /**
     * The example banner shows only when the session has example images. onActivityResult applies
     * the same rule and also hides the banner once any photo is selected.
     */
    private void setupExampleBanner() {
        if(UserSessionManager.getInstance().getPlayerShowImages()!=null){
            exampleLayout.setVisibility(View.VISIBLE);
            mBannerPager.setInterval(3000);
            mBannerPager.setAutoScrollDurationFactor(6.5);
            // A fresh adapter is attached before the images are set; this method runs once, from
            // initViews.
            bannerAdapter = new BannerPagerAdapter(this);
            mBannerPager.setAdapter(bannerAdapter);
            mBannerPager.startAutoScroll();
            bannerAdapter.setImages(UserSessionManager.getInstance().getPlayerShowImages());

        }else{
            exampleLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 120 is the code checkStoragePermission passes to requestPermissions; results for other
        // codes are ignored.
        if (requestCode == 120) {
            int sum = 0;
            // Counts grants until the first denial, so sum reaches grantResults.length only when
            // all were granted. With an empty array both are 0, openPhotoPicker runs, and it
            // re-checks the permission itself.
            for (int granted : grantResults) {
                if (granted == PackageManager.PERMISSION_GRANTED) {
                    sum++;
                } else {
                    break;
                }
            }
            if (sum == grantResults.length) {
                // Resumes the pick that started the permission request.
                openPhotoPicker();
            } else {
                showToastRes(R.string.permission_need_tip);
            }
        }
    }

    /**
     * Returns true at once below API 23, where storage access is granted at install. Otherwise it
     * returns false and starts an asynchronous request whose answer arrives in
     * onRequestPermissionsResult with code 120.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
                return false;
            }
        }
        return true;

    }

    /**
     * isAdded skips dialogs that were never shown. commitAllowingStateLoss lets this run from a
     * network callback after state was saved without throwing IllegalStateException.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Compresses each path in order with Compressor and passes the output files to
     * uploadPlayerShow. The first IOException stops the loop, removes the dialog and shows the
     * exception message, so nothing is uploaded.
     */
    public void compressAndSend(List<String> pathList, String content) {
        // Shown before compression starts; it is removed on failure, or left up until
        // uploadPlayerShow's callback.
        showSendWaitingDialog();
        List<File> files = new ArrayList<>();
        for (String path : pathList) {
            try {
                files.add(new id.zelory.compressor.Compressor(this).compressToFile(new File(path)));
            } catch (IOException e) {
                e.printStackTrace();
                dismissWaitingDialog();
                showToast(e.getMessage());
                return;
            }
        }
        uploadPlayerShow(files, content);

    }

    /**
     * Runs from onCreate after ButterKnife.bind, so every bound view is set. The toolbar's
     * navigation icon is routed to onClick, which goes back.
     */
    protected void initViews() {
        mToolbar.setTitle(R.string.title_send_playershow);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        selectedPhotos = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, 4);
        mPhotoRecycleView.setLayoutManager(layoutManager);
        photoAdapter = new PlayerShowPhotoAdapter(this, this);
        mPhotoRecycleView.setAdapter(photoAdapter);
        photoAdapter.initData();
        // Starts at the full 140. afterTextChanged then shows 140 minus the current length, so 12
        // typed characters show 128; the value isn't clamped here, so 150 characters would show
        // -10.
        tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num),
                140));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num),
                        140 - editable.length()));
            }
        });
        etContent.setHint(UserSessionManager.getInstance().getPlayerShowHint());
        setupExampleBanner();
    }

    /**
     * The dialog is non-cancelable, so the user can't dismiss it during a send. commitNow adds it
     * synchronously, so isAdded is already true on a second call and a second copy isn't added.
     */
    public void showSendWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitNowAllowingStateLoss();
        }
    }

    /**
     * onResult opens the success screen and finishes this one regardless of resultCode, and the
     * waiting dialog goes away with the activity. onError removes the dialog and shows the message
     * so the user can try again. Both callbacks do nothing once the activity is finishing or
     * destroyed.
     */
    public void uploadPlayerShow(List<File> files, String content) {
        ApiRequests.submitShow(files, content, new ResultListener() {

            @Override
            public void onResult(int resultCode, String message, String data) {
                if (!isDestroyed() && !isFinishing()) {
                    startActivityChecked(PandaSendPlayerShowActvitiy.this, new Intent(PandaSendPlayerShowActvitiy.this, PandaSendPlayerShowSucActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!isDestroyed() && !isFinishing()) {
                    dismissWaitingDialog();
                    showToast(message);
                }
            }
        });
    }

    /**
     * Logs a fixed debug line, then starts the intent; a null intent returns without starting
     * anything.
     */
    public static void startActivityChecked(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or preview leaves the list and
        // the banner unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    // Picker results are appended, so choices build up toward the 9-photo cap that
                    // openPhotoPicker sets.
                    selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    photoAdapter.addPhotos(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));

                }
            } else if (requestCode == editRequestCode) {
                if (data != null) {
                    // The preview returns the full list that remains after deletions, so the list
                    // and the adapter are rebuilt from it instead of appended to.
                    selectedPhotos.clear();
                    selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    photoAdapter.clearPhotos();
                    photoAdapter.addPhotos(selectedPhotos);
                }
            }
            // For example, deleting every photo in the preview leaves size 0, so the banner
            // returns if session images exist; any photo hides it.
            if(selectedPhotos.size()==0 && UserSessionManager.getInstance().getPlayerShowImages()!=null){
                exampleLayout.setVisibility(View.VISIBLE);
            }else{
                exampleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request code for PhotoPreview. onActivityResult tests PhotoPicker.REQUEST_CODE first, so if
     * the two were equal, preview results would be appended instead of replacing the list.
     */
    public int editRequestCode = 200;

    @Override
    public void onClick(View view) {
        // Only the toolbar navigation icon is registered with this listener, so every click goes
        // back.
        switch (view.getId()) {
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * The layout must be set and bound before initViews touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_activity_send_playershow);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_circle_add, menu);
        MenuItem sendItem = menu.findItem(R.id.action_matches_list);
        sendItem.setVisible(true);
        // The item's action view is the send button; clicks on an action view don't reach
        // onOptionsItemSelected, so it gets its own listener.
        sendItem.getActionView().setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Photos are checked before text, so when both are
                                                            // missing only the photo tip shows.
                                                            if (selectedPhotos.size() == 0) {
                                                                showToastRes(R.string.title_send_playershow_photo_tip);
                                                                return;
                                                            }

                                                            // Only a zero-length text is rejected; text of
                                                            // spaces alone passes.
                                                            if (etContent.getText().toString().isEmpty()) {
                                                                showToastRes(R.string.title_send_playershow_text_tip);
                                                                return;
                                                            }

                                                            compressAndSend(selectedPhotos, etContent.getText().toString());
                                                        }
                                                    }
        );
        return true;
    }

    @Override
    public void previewPhoto(int position) {
        PhotoPreview.builder().setPhotos(photoAdapter.getPhotos()).setCurrentItem(position).setShowDeleteButton(true)
                .start(this, editRequestCode);
    }

    @Override
    public void openPhotoPicker() {
        // Returns when a permission request was just started; onRequestPermissionsResult calls
        // this again if access is granted.
        if (!checkStoragePermission()) {
            return;
        }
        // Asks only for the slots left: with 3 photos already shown, the picker allows 6 more.
        PhotoPicker.builder().setPhotoCount(9 - photoAdapter.getPhotos().size())   // 最大选择图片数量
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }
}
