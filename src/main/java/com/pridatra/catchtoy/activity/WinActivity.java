/*
 * start and open put the poster URL into the intent under one key, and onCreate reads it back and
 * hands it to Glide for the poster view.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;

/**
 * Full-screen poster of a won toy. The close button, like back, ends the screen.
 */
public class WinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by start and onCreate, so the URL written is the one read back.
     */
    private static final String EXTRA_POSTER_URL = "poster_url";

    @BindView(R.id.poster)
    ImageView mPoster;
    @BindView(R.id.close)
    ImageView mClose;

    /**
     * Uses the given activity as the launching context; the URL is passed through unchecked.
     */
    public static void start(Activity activity, String posterUrl) {
        Intent intent = new Intent(activity, WinActivity.class);
        intent.putExtra(EXTRA_POSTER_URL, posterUrl);
        activity.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void open(Activity activity, String posterUrl) {
        start(activity, posterUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);
        ButterKnife.bind(this);
        mClose.setOnClickListener(this);
        // Glide.with(this) ties the load to this activity, so it follows this screen's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_POSTER_URL)).into(mPoster);
    }

    @Override
    public void onClick(View view) {
        // Only mClose has this listener, so the view is not checked.
        finish();
    }
}
