/*
 * Bottom dialog that shows a titled list of ad tasks taken from an AdsFreeInfo. newInstance stores
 * the info as a Serializable under "ads". onViewCreated reads it back, builds a vertical list, and
 * hands the task list and the listener to AdsTaskAdapter. onStart stretches the window across the
 * full width at the bottom of the screen.
 */
package com.pridatra.catchtoy.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.AdsFreeInfo;
import com.pridatra.catchtoy.widget.AdsTaskAdapter;

public class SelectAdsDialogFragment extends DialogFragment implements View.OnClickListener {

    private AdsTaskAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AdsFreeInfo info;

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * This is passed to the adapter once, in onViewCreated. setOnAdsSelectListener must therefore
     * be called before the view is created; a listener set later never reaches the adapter.
     */
    private OnAdsSelectListener listener;

    public void setOnAdsSelectListener(OnAdsSelectListener listener) {
        this.listener = listener;
    }

    public static SelectAdsDialogFragment newInstance(AdsFreeInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ads", info);
        SelectAdsDialogFragment fragment = new SelectAdsDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ads_select, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Window window = dialog.getWindow();
            // Removing the decor view's padding and the horizontal margin, together with
            // MATCH_PARENT width, lets the dialog span edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.horizontalMargin = 0;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // info.getDescription() must be non-null, since both the task list and the title are read
        // from it.
        info = (AdsFreeInfo) getArguments().getSerializable("ads");
        layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);

        adapter = new AdsTaskAdapter(getActivity(), listener);
        rvList.setAdapter(adapter);
        // The task list comes from the description object read just above.
        adapter.setTasks(info.getDescription().getList());
        tvTitle.setText(info.getDescription().getTitle());
    }

    public interface OnAdsSelectListener {
        /**
         * This fragment never calls this method itself; it only hands the listener to
         * AdsTaskAdapter.
         */
        void onAdsSelected(int which);
    }
}
