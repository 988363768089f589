/*
 * Bottom dialog that lists an item's attribute categories in a flowing grid, lets the user pick
 * one and reports the pick through OnCategorySelectListener. newInstance stores the item under
 * "attribute". onCreateView inflates and binds the views, and onViewCreated then runs setupViews,
 * which reads that argument, fills the header and marks the category whose id matches the item's
 * earlier choice. Tapping a category updates the header text and image and records it in
 * selectedInfo; the confirm button hands that value to the listener and closes. On dismiss, every
 * category's select flag is cleared again.
 */
package com.pridatra.catchtoy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.CategorySelectInfo;
import com.pridatra.catchtoy.bean.MailToyBean;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.CategorySelectAdapter;
import com.pridatra.catchtoy.widget.FlowLayoutManager;
import com.pridatra.catchtoy.widget.OnItemClickListener;
import com.pridatra.catchtoy.widget.SpaceItemDecoration;

public class RequestSelectCategoryFragment extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.rv_player_list)
    RecyclerView rvCategories;
    @BindView(R.id.dialog_close)
    ImageView ivClose;
    @BindView(R.id.request_category_sure)
    TextView btnSure;
    @BindView(R.id.item_title_info)
    TextView tvSelectInfo;
    @BindView(R.id.item_title_name)
    TextView tvName;
    @BindView(R.id.item_icon)
    ImageView icIcon;

    private CategorySelectAdapter categoryAdapter;
    private FlowLayoutManager layoutManager;
    private MailToyBean bean;
    private OnCategorySelectListener listener;
    /**
     * Only onItemClick sets this. The earlier choice marked in setupViews does not set it, so
     * confirming before any tap passes null to the listener.
     */
    private CategorySelectInfo selectedInfo;

    public static RequestSelectCategoryFragment newInstance(PostToyInfo.ListArrBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attribute", bean);
        RequestSelectCategoryFragment fragment = new RequestSelectCategoryFragment();
        // The BottomDialogStyle theme is applied before showing, and onStart then places the
        // window at the bottom of the screen.
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes the adapter's current list, which setupViews filled from the item's
        // attribute list.
        CategorySelectInfo info = categoryAdapter.getCategories().get(position);
        tvSelectInfo.setText(String.format(getString(R.string.box_order_category_select), info.getTitle()));
        // Only the header text, image and this field change here; no category's select flag is
        // touched in this method.
        selectedInfo = info;
        Glide.with(AppContext.getContext()).load(selectedInfo.getImage()).into(icIcon);
    }

    public void setupViews(){
        ivClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        layoutManager = new FlowLayoutManager();
        rvCategories.setLayoutManager(layoutManager);
        rvCategories.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPxGlobal(10f), AppUtils.dpToPxGlobal(10f), AppUtils.dpToPxGlobal(10f)));
        categoryAdapter = new CategorySelectAdapter(this);
        rvCategories.setAdapter(categoryAdapter);
        // Reads back the item that newInstance wrote under the "attribute" key.
        bean = getArguments().getParcelable("attribute");
        tvName.setText(bean.getGoodsName());
        // The header starts empty and is filled below only if a category matches the earlier
        // choice.
        tvSelectInfo.setText("");
        Glide.with(AppContext.getContext()).load(bean.getGoodsImage()).into(icIcon);
        if (bean != null && bean.getAttribute() != null && bean.getAttribute().size() > 0) {
            // Mark the previously chosen category as selected
            if (bean.getSelectInfo() != null) {
                for (CategorySelectInfo info : bean.getAttribute()) {
                    // Ids are compared ignoring case. Every non-matching category has its flag
                    // cleared, so only categories whose id equals the earlier choice end up
                    // flagged.
                    if (info.getId().equalsIgnoreCase(bean.getSelectInfo().getId())) {
                        info.setSelect(true);
                        tvSelectInfo.setText(String.format(getString(R.string.box_order_category_select), info.getTitle()));
                        Glide.with(AppContext.getContext()).load(info.getImage()).into(icIcon);
                    } else {
                        info.setSelect(false);
                    }
                }
            }
            // The adapter receives categories only when the list is non-empty; with no attributes
            // the grid stays empty.
            categoryAdapter.addCategories(bean.getAttribute());
        }
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    protected void showToast(String msg) {
        if (msg != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.request_category_sure:
                if (listener != null) {
                    // The listener is read at click time, so it can be set any time before
                    // confirm; the dialog closes either way.
                    listener.onCategorySelected(selectedInfo);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_requeset_category, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // A transparent window background replaces the default dialog frame, so only the layout's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets every category's flag, so the marks made in setupViews do not remain on the
        // item's categories after the dialog is gone.
        if (bean != null && bean.getAttribute() != null) {
            for(CategorySelectInfo info : bean.getAttribute()) {
                info.setSelect(false);
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Uses the full screen width and two thirds of its height. Multiplying before dividing
            // keeps integer precision: a 1920 px tall screen gives 1920*2/3 = 1280 px.
            dialog.getWindow().setLayout(width, height*2/3);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public interface OnCategorySelectListener {
        /**
         * Called on confirm with the tapped category, or with null if none was tapped.
         */
        void onCategorySelected(CategorySelectInfo info);
    }
}
