/*
 * Shipping form for the user's waiting toys. onCreate binds the views and calls loadPostInfo,
 * which fills both the toy list and the address fields from one reply. The country field opens a
 * picker fed by the stored country list, and each toy's style button opens a picker that writes
 * the choice back into that toy object. Submit only opens a confirm dialog, and that dialog's
 * retry callback calls postToys, which reads the current toys and form fields, sends them in one
 * request and closes the screen on success.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.api.network.subscriber.ApiSubscriber;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CategorySelectInfo;
import com.pridatra.catchtoy.bean.CountyPhoneCode;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.bean.SelectInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.PostToyConfirmDialogFragment;
import com.pridatra.catchtoy.fragment.RequestSelectCategoryFragment;
import com.pridatra.catchtoy.fragment.SelectDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.network.ApiService3;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Ship-my-toys form. It loads the toys waiting to be shipped together with the last shipping
 * address (PostToyInfo), lets the user pick a style for each toy and fill in the address, and after
 * a confirm dialog sends one shipping request for all listed toys. The request creates a shipping
 * order, which My orders lists.
 */
public class MailToysActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = MailToysActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.first_name)
    EditText mFirstName;
    @BindView(R.id.last_name)
    EditText mLastName;
    @BindView(R.id.tel)
    EditText mTel;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.country)
    TextView mCountry;
    @BindView(R.id.province)
    EditText mProvince;
    @BindView(R.id.city)
    EditText mCity;
    @BindView(R.id.city_code)
    EditText mCityCode;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.remark)
    EditText mRemark;
    @BindView(R.id.submit)
    Button mSubmit;

    /**
     * Holds the toy objects themselves; style choices are stored on them, and postToys reads them
     * back from here.
     */
    private MailToyAdapter adapter;

    /**
     * Wires only the country field and the submit button; the other form fields are plain text
     * inputs that are read at send time.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.action_ship_toy);
        mToolbar.setNavigationOnClickListener(this);
        mCountry.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        adapter = new MailToyAdapter();
        mToysRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mToysRecyclerView.setAdapter(adapter);
    }

    /**
     * There is no ApiRequests wrapper for this endpoint (appv2/wawa/express), so the service is
     * called here the way ApiRequests calls it.
     */
    private void loadPostInfo() {
        // The waiting dialog is dismissed in both callbacks, before the destroyed check, so it
        // never outlives the request.
        showWaitingDialog();
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the ResultListener that ApiSubscriber wraps can update views.
        ApiService3.getInstance().getExpress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                dismissLoadingDialog();
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                PostToyInfo postToyInfo = new Gson().fromJson(data, PostToyInfo.class);
                // Without a toy list the adapter stays as it was, which is empty on the first
                // load.
                if (postToyInfo.getListArr() != null) {
                    adapter.setToys(postToyInfo.getListArr());
                }
                // The last address used is filled in, so shipping again needs no retyping.
                PostToyInfo.ExpressArrBean express = postToyInfo.getExpressArr();
                // With no saved address nothing is filled, and the fields keep what the layout
                // shows.
                if (express != null) {
                    mFirstName.setText(express.getFirstName());
                    mLastName.setText(express.getLastName());
                    mTel.setText(express.getTel());
                    mEmail.setText(express.getEmail());
                    mCountry.setText(express.getCountry());
                    mProvince.setText(express.getProvince());
                    mCity.setText(express.getCity());
                    mCityCode.setText(express.getCity_code());
                    mAddress.setText(express.getAddress());
                    mRemark.setText(express.getRemark());
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }));
    }

    /**
     * Offers the countries stored by ApiRequests.loadCityList; the chosen English name goes into
     * the country field.
     */
    private void chooseCountry() {
        // When Gson returns null, the loop below is skipped and the picker opens with no entries.
        List<CountyPhoneCode> countries = new Gson().fromJson(PrefsHelper.getInstance().getCityJson(),
                new TypeToken<List<CountyPhoneCode>>() {
                }.getType());
        ArrayList<SelectInfo> items = new ArrayList<>();
        if (countries != null) {
            for (CountyPhoneCode country : countries) {
                SelectInfo item = new SelectInfo();
                // The shown text and the returned value are both the English name, so the field
                // gets exactly what was tapped.
                item.setShowinfo(country.getEn());
                item.setRealinfo(country.getEn());
                items.add(item);
            }
        }
        SelectDialogFragment dialog = SelectDialogFragment.newInstance(getString(R.string.hint_country), items);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops the title bar.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setOnSelectListener(new SelectDialogFragment.OnSelectListener() {
            @Override
            public void onSelected(String selectInfo) {
                mCountry.setText(selectInfo);
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after state was saved, at the cost
        // of it not being restored.
        getSupportFragmentManager().beginTransaction().add(dialog, "country").commitAllowingStateLoss();
    }

    /**
     * toy is the adapter's own object, so the style set here is what postToys later sends;
     * position is used only to redraw that row.
     */
    private void chooseCategory(final PostToyInfo.ListArrBean toy, final int position) {
        RequestSelectCategoryFragment dialog = RequestSelectCategoryFragment.newInstance(toy);
        dialog.setOnCategorySelectListener(new RequestSelectCategoryFragment.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(CategorySelectInfo info) {
                // Confirming without tapping a style keeps the previous choice.
                if (info != null) {
                    toy.setSelectInfo(info);
                    // Only the tapped row is redrawn, which shows the new style title.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialog, "category").commitAllowingStateLoss();
    }

    private void confirmPost() {
        // final so that the retry callback can dismiss this same dialog.
        final PostToyConfirmDialogFragment dialog = PostToyConfirmDialogFragment.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The dialog's retry callback serves as its confirm: it closes the dialog and then sends
        // the request.
        dialog.setRetryListener(new PostToyConfirmDialogFragment.RetryListener() {
            @Override
            public void onRetry() {
                dialog.dismissAllowingStateLoss();
                postToys();
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialog, "confirm").commitAllowingStateLoss();
    }

    /**
     * Every field is trimmed. contact_person joins the first and last name with a space and is
     * trimmed again, so a first name "A" with an empty last name gives "A", not "A ".
     */
    private PostToyInfo.ExpressArrBean readAddress() {
        PostToyInfo.ExpressArrBean express = new PostToyInfo.ExpressArrBean();
        express.setFirstName(mFirstName.getText().toString().trim());
        express.setLastName(mLastName.getText().toString().trim());
        express.setContact_person((express.getFirstName() + " " + express.getLastName()).trim());
        express.setTel(mTel.getText().toString().trim());
        express.setEmail(mEmail.getText().toString().trim());
        express.setCountry(mCountry.getText().toString().trim());
        express.setProvince(mProvince.getText().toString().trim());
        express.setCity(mCity.getText().toString().trim());
        express.setCity_code(mCityCode.getText().toString().trim());
        express.setAddress(mAddress.getText().toString().trim());
        express.setRemark(mRemark.getText().toString().trim());
        return express;
    }

    /**
     * One request ships every listed toy: their ids, and the ids of their chosen styles in the same
     * order, go comma-separated. No coins are paid here and no coupon or currency is given.
     */
    private void postToys() {
        // The two lists grow in step, so index i of styleIds belongs to index i of toyIds.
        List<String> toyIds = new ArrayList<>();
        List<String> styleIds = new ArrayList<>();
        for (PostToyInfo.ListArrBean toy : adapter.getToys()) {
            toyIds.add(toy.getId());
            // A toy without a chosen style adds an empty entry: toys 5 and 9 with only 9 styled as
            // style 2 give "5,9" and ",2".
            styleIds.add(toy.getSelectInfo() == null ? "" : toy.getSelectInfo().getId());
        }
        showWaitingDialog();
        // The address is read from the form now, at send time, not as it was when the screen
        // loaded.
        ApiRequests.submitOrder("", TextUtils.join(",", toyIds), 0, readAddress(), "", TextUtils.join(",", styleIds), new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                dismissLoadingDialog();
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Success shows the server's message and closes the form, so opening it again
                // loads fresh data from the server.
                showToast(msg);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // On failure the form and the style choices stay as they were, so the user can
                // submit again.
                showToast(msg);
            }
        });
    }

    @Override
    public void onMessage(int type, String data) {
        LogUtil.log(TAG, "type:" + type + "data:" + data);
        // Type 0 carries a JSON text with a "cmd" field; only "machine.wait" is acted on.
        if (type == WSManager.TYPE_MESSAGE) {
            // Throws if the data is not a JSON object or has no "cmd" string.
            String cmd = new JsonParser().parse(data).getAsJsonObject().get("cmd").getAsString();
            if ("machine.wait".equals(cmd)) {
                showQueueDialog(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.country:
                chooseCountry();
                break;
            case R.id.submit:
                confirmPost();
                break;
            // Any other view, including the toolbar navigation icon, closes the screen.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_toys);
        ButterKnife.bind(this);
        initViews();
        // The toy list and the last address are fetched once per creation, not on every resume.
        loadPostInfo();
    }

    @Override
    protected void onPause() {
        // Stops queue messages once the form is no longer in front.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
    }

    /**
     * The toys to ship, each with its chosen style. A toy without styles shows no style button.
     */
    class MailToyAdapter extends RecyclerView.Adapter<MailToyAdapter.MailToyViewHolder> {
        /**
         * Cleared and refilled by setToys; getToys hands out this same list, not a copy.
         */
        private final List<PostToyInfo.ListArrBean> toys = new ArrayList<>();

        void setToys(List<PostToyInfo.ListArrBean> list) {
            toys.clear();
            toys.addAll(list);
            notifyDataSetChanged();
        }

        List<PostToyInfo.ListArrBean> getToys() {
            return toys;
        }

        @Override
        public int getItemCount() {
            return toys.size();
        }

        @Override
        public MailToyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MailToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_toy, parent, false));
        }

        @Override
        public void onBindViewHolder(MailToyViewHolder holder, final int position) {
            // final so that the click listener can pass this same toy object to chooseCategory.
            final PostToyInfo.ListArrBean toy = toys.get(position);
            // Glide is tied to this activity, so its loads stop when the activity is destroyed.
            Glide.with(MailToysActivity.this).load(toy.getGoodsImage()).into(holder.icon);
            holder.name.setText(toy.getGoodsName());
            // A toy whose attribute list is null or empty has no styles, so its button is hidden
            // and no click is wired.
            if (toy.getAttribute() == null || toy.getAttribute().size() == 0) {
                holder.category.setVisibility(View.GONE);
                return;
            }
            holder.category.setVisibility(View.VISIBLE);
            // Shows the chosen style's title, or the prompt text until a style is picked.
            if (toy.getSelectInfo() != null) {
                holder.category.setText(toy.getSelectInfo().getTitle());
            } else {
                holder.category.setText(R.string.action_choose_category);
            }
            // The listener captures this bind's position, which chooseCategory uses to redraw the
            // row.
            holder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseCategory(toy, position);
                }
            });
        }

        class MailToyViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            TextView category;

            /**
             * Views are found once per holder, so binding only sets content.
             */
            MailToyViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.item_icon);
                name = itemView.findViewById(R.id.item_name);
                category = itemView.findViewById(R.id.item_category);
            }
        }
    }
}
