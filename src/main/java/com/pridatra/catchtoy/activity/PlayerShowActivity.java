/*
 * Shows a paged list of player show posts with pull-to-refresh, load-more on scroll, and an inline
 * comment bar for replying to a post or to one of its comments. LoadDataScrollController is
 * attached to both the SwipeRefreshLayout and the RecyclerView scroll events. onRefresh restarts
 * at page 1, and onLoadMore asks for the next page while hasMore is true. loadData parses each
 * response with Gson, and onLoadSuccess appends it while onLoadFailed rolls the page back. A reply
 * tap from PlayerShowAdapter2 fills commentTargetId and replyUserId, which the send button passes
 * to sendComment.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowCommitEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowListEntity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;
import com.pridatra.catchtoy.widget.playershow.PlayerShowAdapter2;

public class PlayerShowActivity extends BaseActivity implements LoadDataScrollController.LoadMoreListener, PlayerShowAdapter2.OnCommentListener, View.OnClickListener, TextWatcher{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.rl_comment_layout)
    RelativeLayout commentLayout;
    @BindView(R.id.tv_player_show_btn)
    Button btnSendComment;
    @BindView(R.id.et_player_show_comment)
    EditText etSendComment;
    private LinearLayoutManager layoutManager;
    /**
     * Receives both swipe-to-refresh and list scroll events; setLoadingData(true) marks a page
     * request in flight, and both onLoadSuccess and onLoadFailed reset it to false.
     */
    private LoadDataScrollController scrollController;
    private PlayerShowAdapter2 adapter;

    /**
     * Page index starting at 1. onRefresh resets it to 1, and onLoadMore increments it before
     * requesting; a failed later page steps it back, so that page is asked for again.
     */
    private int page = 1;
    /**
     * True only after a non-empty response whose page is below the server's page count; while
     * false, onLoadMore shows a no-more toast instead of requesting.
     */
    private boolean hasMore;

    private String commentTargetId;//评论的对象Id
    /**
     * User being answered, taken from the tapped comment, or an empty string when the reply
     * targets the post itself; sent alongside commentTargetId.
     */
    private String replyUserId;

    /**
     * Created once by showLoading and reused for every page request.
     */
    private WaitingDialogFragment loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playershow);
        // Must run before initToolbar and initRecyclerView, which use the bound view fields.
        ButterKnife.bind(this);
        initToolbar();
        initRecyclerView();
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this);
        recyclePlayerView.setLayoutManager(layoutManager);

        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        recyclePlayerView.addOnScrollListener(scrollController);
        adapter = new PlayerShowAdapter2(this,this);
        recyclePlayerView.setAdapter(adapter);
        // First page request, with page still at its initial value of 1.
        loadData(page);

        // Any touch on the list hides the keyboard and the comment bar; returning false leaves the
        // event to the RecyclerView so scrolling still works.
        recyclePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(PlayerShowActivity.this,v);
                commentLayout.setVisibility(View.GONE);
                return false;
            }
        });

        btnSendComment.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees at least one character in the comment field.
        btnSendComment.setEnabled(false);
        etSendComment.addTextChangedListener(this);
    }

    private void initToolbar(){
        mToolbar.setTitle(R.string.playershow_title);
        setSupportActionBar(mToolbar);
        // Navigation clicks reach onClick's default branch, which goes back.
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // For example, with hasMore true and page 2, page becomes 3 and page 3 is requested; if
        // that request fails, onLoadFailed steps page back to 2.
        if(hasMore){
            page++;
            loadData(page);
            scrollController.setLoadingData(true);

        }else{
            showToastRes(R.string.no_more);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_circle, menu);

        // The item gets its click listener on its action view, since taps on a custom action view
        // do not reach onOptionsItemSelected; the tap opens the screen for posting a new show.
        MenuItem item = menu.findItem(R.id.action_matches_list);
        item.setVisible(true);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayerShowActivity.this, PandaSendPlayerShowActvitiy.class));
            }
        });
        return true;
    }

    public void showErrorMessage(String msg){
        showToast(msg);
    }

    public void onCommentSuccess(){
        showToastRes(R.string.title_player_show_comment_suc);
        AppUtils.hideKeyboard(this,recyclePlayerView);
        // Clearing the text also fires afterTextChanged, which disables the send button and
        // restores its normal background.
        etSendComment.setText("");
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled with the selected background whenever the field holds at least one
        // character, and disabled with the normal background when it is empty.
        if(s.length() > 0){
            btnSendComment.setEnabled(true);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_select);
        }else{
            btnSendComment.setEnabled(false);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_normal);
        }
    }

    @Override
    public void onReplyClick(final View view, PlayerShowEntity entity, int position, PlayerShowCommitEntity commitEntity) {
        // The reply is always attached to the post's id; commitEntity only decides whom it
        // answers.
        commentTargetId = entity.getId();
        commentLayout.setVisibility(View.VISIBLE);
        AppUtils.toggleKeyboard(this);
        etSendComment.requestFocus();
        // A null commitEntity means a comment on the post itself, so there is no reply user and no
        // hint; otherwise the hint names the tapped comment's author.
        if(commitEntity == null){
            replyUserId = "";
            etSendComment.setHint("");
        }else{
            replyUserId = commitEntity.getUser_id();
            etSendComment.setHint(String.format(getResources().getString(R.string.comment_playershow_reply),commitEntity.getNickname()));
        }
        // After 200 ms, once the bar is visible and the keyboard toggled, the list scrolls by the
        // gap between the tapped view's top and the bar's top, plus 30dp. For example, view at
        // y=900, bar at y=1200 and 30dp = 90px give dy = -210, moving the view down to y=1110 if
        // the list can scroll that far.
        commentLayout.postDelayed(new Runnable() {//移动到当前位置
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                int[] barLocation = new int[2];
                commentLayout.getLocationOnScreen(barLocation);
                recyclePlayerView.smoothScrollBy(0, location[1] - barLocation[1] + AppUtils.dpToPxGlobal(30.0F));
            }
        },200);

    }

    @Override
    public void onRefresh() {
        // Drops the existing items before page 1 is requested, so the response fills an empty list
        // instead of being appended.
        adapter.clearData();
        page = 1;
        loadData(page);
        hasMore = false;
        scrollController.setLoadingData(true);
    }

    public void loadData(int page){
        showLoading();
        ApiRequests.getShowOrderList(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                // Responses that arrive after the activity is finishing or destroyed are dropped
                // without touching views or the dialog.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                dismissLoading();
                // Gson maps the raw result string onto PlayerShowListEntity, whose show list and
                // page info feed onLoadSuccess.
                onLoadSuccess(new Gson().fromJson(result,PlayerShowListEntity.class));
            }

            @Override
            public void onError(int code, String msg) {
                if(isDestroyed() || isFinishing()){
                    return;
                }
                dismissLoading();
                onLoadFailed(msg);
            }
        },page);
    }

    public void onLoadFailed(String msg){
        if(page > 1){
            page--;
        }
        // Both the scroll controller's loading flag and the refresh spinner are reset before the
        // server message is shown.
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);
        showToast(msg);
    }

    public void onLoadSuccess(PlayerShowListEntity showListEntity){
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);
        // Items are always appended; only onRefresh's clearData makes page 1 start a fresh list.
        adapter.addData(showListEntity.getShowList());
        // With a page count of 3, page 2 leaves hasMore true and page 3 sets it false; when the
        // adapter holds no items, hasMore keeps its previous value.
        if(adapter.getItemCount() != 0){
            if(page < showListEntity.getPages().getPageCount()){
                hasMore = true;
            }else{
                hasMore = false;
            }
        }
    }

    public void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new WaitingDialogFragment();
            loadingDialog.setCancelable(false);
            loadingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        // The isAdded check keeps overlapping requests from adding the same fragment twice;
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state has
        // been saved.
        if(!loadingDialog.isAdded()){
            getSupportFragmentManager().beginTransaction().add(loadingDialog, "waiting").commitAllowingStateLoss();
        }
    }

    public void dismissLoading(){
        // Skipped once the activity is finishing or destroyed, and when the dialog was never
        // added.
        if(!isDestroyed() && !isFinishing()){
            if(loadingDialog != null && loadingDialog.isAdded()){
                getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            }
        }
    }

    public void sendComment(String targetId,String replyUserId,String content){
        // targetId and replyUserId come from the last onReplyClick. On success, onCommentSuccess
        // clears the field and hides the bar; on error, the server message is toasted.
        ApiRequests.commentShow(targetId, replyUserId, content, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                if(isDestroyed() || isFinishing()){
                    return;
                }
                onCommentSuccess();

            }

            @Override
            public void onError(int code, String msg) {
                showErrorMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the send button and the toolbar navigation use this listener, so the default branch
        // handles the navigation click.
        switch (v.getId()){
            case R.id.tv_player_show_btn:
                // Leading and trailing whitespace is trimmed before the text is sent.
                String content = etSendComment.getText().toString().trim();
                sendComment(commentTargetId,replyUserId,content);
                break;
            default:
                onBackPressed();
                break;
        }
    }
}
