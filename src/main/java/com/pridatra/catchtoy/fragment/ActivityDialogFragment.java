/*
 * Shows an image taken from an ActivityInfo in a dialog with a transparent window that the back
 * key and outside taps cannot close. newInstance puts the info into the arguments. onViewCreated
 * reads it back, loads its image with Glide and only then attaches the click listeners, so onClick
 * always sees the info. Tapping the image hands the info to AppUtils.handleActivityAction and
 * closes the dialog; the close button only closes it.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.util.AppUtils;

public class ActivityDialogFragment extends DialogFragment implements View.OnClickListener{

    @BindView(R.id.activity_img)
    ImageView mActivityImg;
    @BindView(R.id.close_activity)
    ImageView mCloseActivity;

    private ActivityInfo info;

    /**
     * The info travels in the arguments under "info", so it is kept when the fragment is
     * recreated.
     */
    public static ActivityDialogFragment newInstance(ActivityInfo activityInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", activityInfo);
        ActivityDialogFragment fragment = new ActivityDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_img:
                // The host activity is cast to BaseActivity; a host of any other type throws
                // ClassCastException here.
                AppUtils.handleActivityAction((BaseActivity) getActivity(), info);
                // dismissAllowingStateLoss still closes the dialog even if the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.close_activity:
                dismissAllowingStateLoss();
                break;
                default:break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity, container);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        info = getArguments().getParcelable("info");
        Glide.with(getActivity())
                .load(info.getImage())
                .into(mActivityImg);

        mActivityImg.setOnClickListener(this);
        mCloseActivity.setOnClickListener(this);
    }
}
