/*
 * Dialog that shows a title and a list of SelectInfo choices and closes as soon as one is tapped.
 * newInstance packs the title and the list into the arguments. onCreateView binds the views.
 * onViewCreated reads the arguments back, fills the adapter and installs a click handler that
 * sends the tapped entry's getRealinfo string to OnSelectListener before dismissing.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.SelectInfo;
import com.pridatra.catchtoy.widget.OnItemClickListener;
import com.pridatra.catchtoy.widget.SelectInfoAdapter;
import com.pridatra.catchtoy.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_select_title)
    TextView tvTitle;
    @BindView(R.id.dialog_select_rv)
    RecyclerView mRecycleview;

    /**
     * Kept as a field so the click handler can map an adapter position back to an entry; it is the
     * same list that addItems received.
     */
    private List<SelectInfo> list;
    private SelectInfoAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    private String title;
    private OnSelectListener listener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public static SelectDialogFragment newInstance(String title, ArrayList<SelectInfo> list) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("list", list);
        SelectDialogFragment fragment = new SelectDialogFragment();
        // No style is set here, unlike the bottom dialogs, so the default dialog theme applies.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_county, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        title = getArguments().getString("title");
        list = getArguments().getParcelableArrayList("list");
        tvTitle.setText(title);

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecycleview.setLayoutManager(layoutManager);

        adapter = new SelectInfoAdapter(getActivity());
        mRecycleview.setAdapter(adapter);

        adapter.addItems(list);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener is read at tap time, so it may be set any time before a tap;
                // without one the dialog still closes.
                if (listener != null)
                    listener.onSelected(list.get(position).getRealinfo());
                dismissAllowingStateLoss();
            }
        });
    }

    public interface OnSelectListener{
        /**
         * Receives the chosen entry's getRealinfo value rather than the entry itself.
         */
        void onSelected(String selectInfo);
    }
}
