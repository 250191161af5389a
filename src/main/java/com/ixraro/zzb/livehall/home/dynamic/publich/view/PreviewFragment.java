package com.ixraro.zzb.livehall.home.dynamic.publich.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.livehall.home.dynamic.publich.PreviewActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.io.File;

/**
 * One page of the media preview: the picture fitted to the screen, or a video's first frame with a
 * play button that opens the video in the system player. A tap shows or hides the preview bars.
 */
public class PreviewFragment extends Fragment {

    public static final String KEY_MEDIA = "media";
    public static final String KEY_LABEL = "label";

    public static PreviewFragment newInstance(Media media, String label) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, media);
        args.putString(KEY_LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Media media = getArguments() == null ? null : getArguments().getParcelable(KEY_MEDIA);
        if (media != null) {
            Glide.with(this).load(new File(media.path)).fitCenter().into(image);
            if (media.mediaType == Media.TYPE_VIDEO) {
                TextView play = new TextView(inflater.getContext());
                play.setText("▶");
                play.setTextColor(Color.WHITE);
                play.setTextSize(48);
                play.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(media.path);
                    try {
                        // From Android 7 another app is handed the file through the app's file
                        // provider, with leave to read it (a file:// URI is refused there); a file
                        // outside the provider's folders ends in the catch, as a refusal did.
                        intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                                ? FileProvider.getUriForFile(v.getContext(), "com.ixraro.zzb.fileprovider", file)
                                : Uri.fromFile(file), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                root.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        root.setOnClickListener(v -> {
            if (getActivity() instanceof PreviewActivity) {
                ((PreviewActivity) getActivity()).toggleBars();
            }
        });
        return root;
    }
}
