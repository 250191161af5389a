/*
 * Plays the stream URL from the "liveStream" intent extra in a VideoView, with a back button that
 * finishes the activity.
 */
package com.ixraro.zzb.livehall;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

//直播间
public class LiveRoomActivity extends BaseActivity {
    public ImageView backButton;
    public String liveStream;
    public VideoView videoView;

    public LiveRoomActivity() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_backbtn) {
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title, page name and layout are assigned before super.onCreate, so they are in place
        // when it runs, and views are looked up only after that call.
        this.titleText = "直播间";
        this.pageName = "直播";
        this.layoutResId = R.layout.layout_liveroom;
        liveStream = this.getIntent().getStringExtra("liveStream");
        super.onCreate(savedInstanceState);
        initViews();
    }

    public final void initViews() {
        backButton = (ImageView) this.findViewById(R.id.bt_backbtn);
        backButton.setOnClickListener(this);
        videoView = (VideoView) this.findViewById(R.id.video1);
        // Without a video view the method returns and no playback starts.
        if (videoView == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(liveStream));
        videoView.start();
    }
}
