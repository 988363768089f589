/*
 * Shows the detail of one toy the user has won, and either offers to mail it or shows how it was
 * shipped. On first start the toy item, tips and rules come from the intent extras and are copied
 * into PrefsHelper. When the activity is rebuilt, they are read back from there. loadDetail
 * fetches the detail by the toy's id and fills the views. It shows the post section for status 0
 * and the shipping section for any other status, and colours the status text. Loading runs on
 * create, on every resume, on pull-to-refresh and on a tap of the error layout. WebSocket messages
 * are received only between onResume and onPause.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MyToyDetailInfo;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyToyDetailActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = MyToyDetailActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.time_stamp)
    TextView mTimestamp;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.toy_name)
    TextView mToyName;
    @BindView(R.id.icon)
    ImageView mToyIcon;
    @BindView(R.id.toy_id)
    TextView mToyId;
    @BindView(R.id.tips)
    TextView mTipTextView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.go_post)
    Button mGoPostButton;
    @BindView(R.id.post_layout)
    RelativeLayout mPostLayout;
    @BindView(R.id.posted_layout)
    LinearLayout mPostedLayout;
    @BindView(R.id.posted_monitor_id)
    TextView mPostedMonitorId;
    @BindView(R.id.posted_source)
    TextView mPostedSource;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.info_layout)
    NestedScrollView mInfoLayout;
    @BindView(R.id.cautious)
    TextView tvPostRules;
    @BindView(R.id.toy_category_layout)
    RelativeLayout mCategoryLayout;
    @BindView(R.id.toy_category)
    TextView mToyCategory;

    /**
     * The toy passed in from the previous screen; its id is the key for every detail request.
     */
    private MyToyInfo.WawaListBean toyInfo;
    /**
     * The last parsed server response; it is replaced on each successful load.
     */
    private MyToyDetailInfo detailInfo;
    /**
     * Text shown in the post section when the toy has not been shipped yet (status 0).
     */
    private String tips;
    private String rules;


    /**
     * The saved-state branch is chosen only by whether savedInstanceState is null. A fresh start
     * reads the extras and writes them to prefs under "my_toy_info", "post_tips" and "post_rules".
     * A rebuilt activity reads those keys back, so both paths leave the same three values set.
     */
    private void initData(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.my_toy_detail);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mGoPostButton.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPostLayout.setVisibility(View.GONE);
                mPostedLayout.setVisibility(View.GONE);
                mCategoryLayout.setVerticalGravity(View.GONE);
                loadDetail();
            }
        });
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            this.toyInfo = bundle.getParcelable("my_toy_info");
            tips = bundle.getString("tips");
            rules = bundle.getString("rules");
            // The toy is stored as JSON from toJson, and the restore branch parses it back with
            // Gson into the same bean type.
            PrefsHelper.getInstance().saveString("my_toy_info", this.toyInfo.toJson());
            PrefsHelper.getInstance().saveString("post_tips", this.tips);
            PrefsHelper.getInstance().saveString("post_rules", this.rules);

        } else {
            this.toyInfo = new Gson().fromJson(PrefsHelper.getInstance().getString("my_toy_info"), MyToyInfo.WawaListBean.class);
            this.tips = PrefsHelper.getInstance().getString("post_tips");
            this.rules = PrefsHelper.getInstance().getString("post_rules");
        }
        // The rules text replaces the layout's own text only when a non-empty value was passed.
        if (!TextUtils.isEmpty(rules))
            tvPostRules.setText(rules);
    }

    /**
     * Shows the spinner, then requests the detail for toyInfo.id. The callbacks fill the screen on
     * success or handle the failure.
     */
    private void loadDetail() {
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getWawaDetail(this.toyInfo.id, new ResultListener() {
            @Override
            public void onResult(int code,String msg, String data) {
                // The answer can arrive after the user has left the screen; the views are not
                // touched then.
                if (isDestroyed() || isFinishing())
                    return;

                detailInfo = new Gson().fromJson(data, MyToyDetailInfo.class);
                AppUtils.loadAvatar(MyToyDetailActivity.this, detailInfo.getGrabArr().getGoodsImage(), mToyIcon);
                SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.coin_record_timestamp_format), Locale.getDefault());
                // created_at is read as seconds in a string and multiplied by 1000 for Date's
                // milliseconds, e.g. "1500000000" becomes 1500000000000 ms. The result is
                // formatted with the pattern from coin_record_timestamp_format in the device
                // locale.
                mTimestamp.setText(format.format(new Date(Long.valueOf(detailInfo.getGrabArr().getCreated_at()) * 1000)));
                mToyId.setText(detailInfo.getGrabArr().getId());
                mStatus.setText(detailInfo.getExpressArr().getStatusText());
                mToyName.setText(detailInfo.getGrabArr().getGoodsName());

                // Status 0 shows the tips and the button that leads to MailToysActivity. Any other
                // status shows the courier name and tracking code. The category row appears only
                // when the shipping data has a non-empty attribute.
                if (detailInfo.getExpressArr().getStatus() == 0) {
                    mTipTextView.setText(tips);
                    mPostLayout.setVisibility(View.VISIBLE);
                    mPostedLayout.setVisibility(View.GONE);
                } else {
                    mPostedLayout.setVisibility(View.VISIBLE);
                    mPostLayout.setVisibility(View.GONE);
                    mPostedSource.setText(detailInfo.getExpressArr().getExpress_name());
                    mPostedMonitorId.setText(detailInfo.getExpressArr().getExpress_code());
                    if (TextUtils.isEmpty(detailInfo.getExpressArr().getAttribute())) {
                        mCategoryLayout.setVisibility(View.GONE);
                    } else {
                        mCategoryLayout.setVisibility(View.VISIBLE);
                        mToyCategory.setText(detailInfo.getExpressArr().getAttribute());
                    }
                }

                mStatus.setText(detailInfo.getExpressArr().getStatusText());
                // Statuses 0 to 5 each pick a colour, and 1 and 4 share one, as do 3 and 5. Any
                // other value keeps the colour the view already has.
                switch (detailInfo.getExpressArr().getStatus()) {
                    case 0:
                        mStatus.setTextColor(getResources().getColor(R.color.colorIdle));
                        break;
                    case 1:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
                        break;
                    case 2:
                        mStatus.setTextColor(getResources().getColor(R.color.text_counter));
                        break;
                    case 3:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                        break;
                    case 4:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
                        break;
                    case 5:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                        break;
                    default:
                        break;
                }
                // The info section becomes visible only after every field has been filled from the
                // response.
                mInfoLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
            }

            // Only when NetworkUtils reports no network is the info section swapped for the error
            // layout, which gets its click listener here. A failure while the network is available
            // just stops the spinner and leaves the screen as it was.
            @Override
            public void onError(int code,String msg) {
                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mInfoLayout.setVisibility(View.GONE);
                    mNetworkException.setVisibility(View.VISIBLE);
                    mNetworkException.setOnClickListener(MyToyDetailActivity.this);
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toy_detail);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        loadDetail();
        // This listener replaces the one set in initData, so a pull only calls loadDetail and does
        // not hide the post sections first.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
    }

    /**
     * go_post opens the mailing screen. The error layout hides itself and reloads. Any other
     * click, i.e. the toolbar navigation, goes back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_post:
                startActivity(new Intent(this, MailToysActivity.class));
                break;
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadDetail();
                break;
            default:
                onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        // The listener is removed before the activity stops being visible, so no messages reach it
        // in the background.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
        // Reloading on each resume refreshes the status when the user comes back, e.g. from
        // MailToysActivity after mailing the toy.
        loadDetail();
    }

    /**
     * Code -1 is only logged. For WSManager.TYPE_MESSAGE the message is parsed as a JSON object
     * and its "cmd" string is read. Only "machine.wait" causes an action, which passes the raw
     * message to showQueueDialog. Every other code and command is ignored.
     */
    @Override
    public void onMessage(int code,String message) {
        LogUtil.info(TAG, "type:" + code+"data:"+ message);
        String cmd = "";
        switch (code){
            case -1://exception
                LogUtil.info(TAG, "WebSocket exception");
                break;
            case WSManager.TYPE_MESSAGE:
                cmd = new JsonParser().parse(message).getAsJsonObject().get("cmd").getAsString();
                switch (cmd) {
                    case "machine.wait":
                        showQueueDialog(message);
                        break;
                    default:
                }
                break;
            default:
        }

    }
}
