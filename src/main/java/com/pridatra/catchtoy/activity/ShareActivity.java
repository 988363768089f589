/*
 * Invitation sharing screen. onCreate binds the views, starts loading the poster JSON from the
 * server and prepares the Facebook share and message dialogs. loadPoster stores the poster image
 * URL and an InviteShareInfo, shows the poster and keeps it as a bitmap. The share buttons then
 * read inviteInfo to post through the Facebook share dialog, send a Messenger template or open the
 * Android chooser, while shareImage sends the kept bitmap through a ShareAction that reports to
 * umShareListener. While resumed, the screen listens to WSManager messages and opens a queue
 * dialog on "machine.wait"; pull-to-refresh and tapping the network error layout both reload the
 * poster.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.InviteShareInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.ImageUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ShareActivity extends BaseActivity
        implements WSManager.MessageListener, View.OnClickListener {
    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Raw JSON of the last poster response, expected to hold an "img" URL and an "invite" entry.
     */
    private String posterData;
    private String imageUrl;
    /**
     * Filled by loadPoster; shareTo and shareSystem dereference it, so they rely on a poster
     * having loaded first.
     */
    private InviteShareInfo inviteInfo;
    /**
     * Bitmap of the poster, set when the second Glide load in loadPoster completes, and used by
     * shareImage.
     */
    Bitmap shareBitmap;

    /**
     * Codes the share buttons pass to shareTo to choose between the Messenger path and the
     * Facebook path.
     */
    private static final int TYPE_MESSENGER = 0;
    private static final int TYPE_FACEBOOK = 1;
    /**
     * Gets activity results through onActivityResult so the callback registered on shareDialog can
     * fire.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    MessageDialog messageDialog;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.network_exception_layout) RelativeLayout mNetworkException;
    @BindView(R.id.share_img) ImageView mShareImage;
    @BindView(R.id.share_to_fbmessager) LinearLayout mShareToFbMessager;
    @BindView(R.id.share_to_facebook) LinearLayout mShareToFb;
    @BindView(R.id.share_to_twitter) LinearLayout mShareToTwitter;
    @BindView(R.id.share_system) LinearLayout mShareSystem;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.share_layout) LinearLayout mShareLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        initViews();
        loadPoster();
        initFacebook();
    }

    private void loadPoster() {
        ApiRequests.getInvitePoster(new ResultListener() {
            @Override
            public void onResult(int code, String message, String jsonData) {
                // The response can arrive after the user has left, so views are not touched on a
                // destroyed or finishing activity.
                if (isDestroyed() || isFinishing()) return;

                posterData = jsonData;
                LogUtil.debug(TAG, "getPoster--->" + posterData);
                // An empty body shows the error layout only when neither Wi-Fi nor mobile data is
                // connected.
                if (TextUtils.isEmpty(posterData)) {
                    if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(posterData);
                        // The "invite" value is read as a string and parsed again with Gson into
                        // InviteShareInfo.
                        imageUrl = jsonObject.getString("img");
                        inviteInfo = new Gson().fromJson(jsonObject.getString("invite"), InviteShareInfo.class);
                        // The session token is added to the invite URL here, once per load, so
                        // every later share uses the tagged URL.
                        inviteInfo.setUrl(appendTimestamp(inviteInfo.getUrl()));
                    } catch (JSONException ignore) {

                    }
                    // The image is loaded twice: once straight into the ImageView for display, and
                    // once into a target that keeps the bitmap. Only the second one stops the
                    // refresh spinner and reveals the share buttons.
                    Glide.with(getApplicationContext()).load(imageUrl).into(mShareImage);
                    Glide.with(getApplicationContext()).load(imageUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, Transition<? super Drawable> transition) {
                            // The cast assumes Glide delivers a BitmapDrawable for this image.
                            shareBitmap = ((BitmapDrawable) resource).getBitmap();
                            mRefreshLayout.setRefreshing(false);
                            mShareLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                // On a request error the spinner stops and the error layout appears; tapping it
                // retries through onClick.
                mRefreshLayout.setRefreshing(false);
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        messageDialog = new MessageDialog(this);
        // Only shareDialog gets a callback, and it only logs the outcome; Messenger sends are not
        // reported back.
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LogUtil.info("FBSHARE", "success");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.info("FBSHARE", "cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.info("FBSHARE", "error");
                    }
                });
    }

    private void initViews() {
        mToolbar.setTitle(R.string.invite_title);
        mToolbar.setNavigationOnClickListener(this);

        mNetworkException.setOnClickListener(this);
        mShareToFb.setOnClickListener(this);
        mShareToFbMessager.setOnClickListener(this);
        mShareToTwitter.setOnClickListener(this);
        mShareSystem.setOnClickListener(this);
        // The loading dialog is created here, before umShareListener shows and dismisses it during
        // a share.
        createLoadingDialog();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPoster();
            }
        });
    }

    public void shareTo(int type) {
        // Invites of type 1 are shared as an image: the invite image is fetched as a bitmap in the
        // background, and a photo post is built from it when the type is TYPE_FACEBOOK.
        if (inviteInfo.getType() == 1) {
            Glide.with(getApplicationContext()).load(inviteInfo.getImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull final Drawable resource, Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (type == TYPE_FACEBOOK) {
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        new ShareDialog(ShareActivity.this).show(content);
                    }
                }
            });
        } else if (type == TYPE_FACEBOOK) {
            // If the Facebook dialog cannot show link content, nothing is shown.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent =
                        new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(inviteInfo.getUrl()))
                                .setContentTitle(inviteInfo.getTitle())
                                .setContentDescription(inviteInfo.getDescribe())
                                .setImageUrl(Uri.parse(inviteInfo.getImg()))
                                .build();
                shareDialog.show(linkContent);
            }
        } else {
            // Any other type builds a Messenger generic template: one element with the invite's
            // title, description and image, plus a button that opens the invite URL.
            ShareMessengerURLActionButton urlActionButton =
                    new ShareMessengerURLActionButton.Builder()
                            .setTitle(inviteInfo.getTitle())
                            .setUrl(Uri.parse(inviteInfo.getUrl()))
                            .build();
            ShareMessengerGenericTemplateElement genericTemplateElement =
                    new ShareMessengerGenericTemplateElement.Builder()
                            .setTitle(inviteInfo.getTitle())
                            .setSubtitle(inviteInfo.getDescribe())
                            .setImageUrl(Uri.parse(inviteInfo.getImg()))
                            .setButton(urlActionButton)
                            .build();
            ShareMessengerGenericTemplateContent content =
                    new ShareMessengerGenericTemplateContent.Builder()
                            .setPageId("1")
                            .setGenericTemplateElement(genericTemplateElement)
                            .build();

            // When Messenger cannot show the template, a share_fail_install toast appears instead.
            if (messageDialog.canShow(content)) {
                MessageDialog.show(this, content);
            } else {
                Toast.makeText(this, R.string.share_fail_install, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds the session token as a "t" query parameter when the user is logged in. For example,
     * "page" becomes "page?t=TOKEN" and "page?a=1" becomes "page?a=1&t=TOKEN". A URL that already
     * has a t parameter is returned unchanged.
     */
    private String appendTimestamp(String url) {
        if (UserSessionManager.getInstance().isLoggedIn()
                && !url.matches(".*[?&]t=.*") ) {
            if (url.contains("?")) {
                url = url + "&t=" + UserSessionManager.getInstance().getToken();
            } else {
                url = url + "?t=" + UserSessionManager.getInstance().getToken();
            }
        }
        return url;
    }

    public void shareSystem() {
        // Type 1 invites are downloaded, saved as a JPEG named after the current time in
        // milliseconds, and offered to the chooser as a content URI.
        if (inviteInfo.getType() == 1) {
            Glide.with(getApplicationContext()).load(inviteInfo.getImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull final Drawable resource, Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    String path = ImageUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                    // If the bitmap cannot be saved, nothing is shared.
                    if (path == null) return;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg"); //分享图片
                    // The authority must match a FileProvider the app declares as
                    // "<package>.fileprovider", and the saved file must lie under its configured
                    // paths, or getUriForFile throws.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", new File(path)));
                    // The read grant lets the app picked in the chooser open the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityWithAdCheck(ShareActivity.this, Intent.createChooser(share, "分享"));
                }

                // Logs the call, reports the intent for ad click detection and starts it when given
                private void startActivityWithAdCheck(Activity activity, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    // The chooser intent goes to BrandSafetyUtils.detectAdClick, tagged with the
                    // Glide package name, before it is started.
                    BrandSafetyUtils.detectAdClick(intent, "com.bumptech.glide");
                    activity.startActivity(intent);
                }
            });
        } else {
            // Other invite types share just the invite URL as plain text.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, inviteInfo.getUrl());
            startActivitySafely(this, Intent.createChooser(share, "分享"));
        }
    }

    public void shareImage(SHARE_MEDIA type) {
        // shareBitmap is set only after the poster has loaded, and the small app icon is attached
        // as the thumbnail.
        UMImage umImage = new UMImage(this, shareBitmap);
        umImage.setThumb(new UMImage(this,R.mipmap.ic_small_icon));
        new ShareAction(this)
                .withMedia(umImage)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Shared by every shareImage call: the start shows the waiting dialog, and every outcome
     * (result, error, cancel) dismisses it and shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showWaitingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissLoadingDialog();
            Toast.makeText(ShareActivity.this,
                    R.string.share_success, Toast.LENGTH_LONG).show();
            // Platform names are compared ignoring case; only Facebook and Messenger shares log a
            // Firebase "share" event with the type and the current user's id.
            if (platform.getName().equalsIgnoreCase(SHARE_MEDIA.FACEBOOK.getName())) {
                Bundle params = new Bundle();
                params.putString("type", "Facebook");
                params.putString("userId", UserSessionManager.getInstance().getUserInfo().id);
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("share", params);
            } else if (platform.getName().equalsIgnoreCase(SHARE_MEDIA.FACEBOOK_MESSAGER.getName())) {
                Bundle params = new Bundle();
                params.putString("type", "Messenger");
                params.putString("userId", UserSessionManager.getInstance().getUserInfo().id);
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("share", params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissLoadingDialog();
            // An error message containing "2003" is shown as the share_fail_install text; any
            // other message is shown as it is.
            if (t.getMessage().contains("2003")) {
                Toast.makeText(ShareActivity.this,R.string.share_fail_install,Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ShareActivity.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissLoadingDialog();
            Toast.makeText(ShareActivity.this,
                    R.string.share_cancel, Toast.LENGTH_LONG).show();
        }
    };

    private void registerSocket() {
        // Added in onResume and removed in onPause, so messages arrive only while the screen is in
        // the foreground.
        WSManager.getInstance().addListener(this);
    }

    @Override
    public void onMessage(int what, String message) {
        LogUtil.info(TAG, "type:" + what + "data:" + message);
        switch (what) {
            case -1:
                LogUtil.info(TAG, "WebSocket exception");
                break;
            case WSManager.TYPE_MESSAGE:
                // A TYPE_MESSAGE body is parsed as JSON and routed by its "cmd" field; a code of
                // -1 is only logged, and other commands are ignored.
                JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                String cmd = jsonObject.get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait":
                        // The whole raw message, not just the command, goes to showQueueDialog.
                        showQueueDialog(message);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult (int requestCode , int resultCode , Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager lets the Facebook SDK deliver the share result to the
        // callback set in initFacebook; callbackManager is created in onCreate, before any result
        // can arrive.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        registerSocket();
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation button falls through to default and closes the screen.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // The error layout is hidden before the retry so that it shows again only if the
                // reload fails.
                mNetworkException.setVisibility(View.GONE);
                loadPoster();
                break;
            case R.id.share_to_fbmessager:
                shareTo(TYPE_MESSENGER);
                break;
            case R.id.share_to_facebook:
                shareTo(TYPE_FACEBOOK);
                break;
            case R.id.share_to_twitter:

                break;
            case R.id.share_system:
                shareSystem();
                break;
            default:
                finish();
                break;
        }
    }

    // Logs the call and starts the activity only when an intent is given
    public static void startActivitySafely(Activity activity, Intent intent) {
        // A null intent is ignored, and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
