/*
 * Shows a series of guide images one tap at a time and removes itself after the last one. The
 * static show() adds the fragment under the tag "tag_guide" only when AppSettings says that guide
 * version should appear, or re-shows one already added. onViewCreated reads the images and version
 * that newInstance put in the arguments, displays the first image and marks the version as shown.
 * Each tap advances through the images until showNextImage reports none are left, and then
 * removeGuide removes the fragment found by the tag. Missing arguments, an empty array or a
 * missing version remove it straight away.
 */
package com.ixraro.zzb.livehall;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;

import unnamed.AppSettings;

public class GuideFragment extends BaseFragment {
    public ImageView guideImage;
    /**
     * Index of the next image to display, which is already 1 once the first image appears.
     */
    public int index;
    public int version;
    public int[] images;

    public GuideFragment() {
    }

    public static GuideFragment newInstance(int version, int[] images) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("data", images);
        bundle.putInt("version", version);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks the fragment up by tag rather than removing this instance directly, and does nothing
     * when no manager or tagged fragment exists.
     */
    public final void removeGuide() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag("tag_guide");
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * 显示下一张引导图，没有更多图片时返回 true。
     */
    public final boolean showNextImage() {
        // With three images, onViewCreated shows image 0, two taps show images 1 and 2, and the
        // fourth tap finds index 3 and returns true.
        if (this.images != null && this.index < this.images.length) {
            if (this.guideImage != null) {
                this.guideImage.setImageResource(this.images[this.index]);
            }

            ++this.index;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // Removal happens only after the last image has already been passed, not when it is shown.
        if (view.getId() == R.id.img_guide && this.showNextImage()) {
            this.removeGuide();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored and this fragment's own layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        this.guideImage = (ImageView)view.findViewById(R.id.img_guide);
        this.guideImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.images = arguments.getIntArray("data");
            // A default of -1 stands for a missing version and sends the fragment to removal
            // below.
            this.version = arguments.getInt("version", -1);
            if (this.images != null && this.images.length > 0 && this.version != -1) {
                this.showNextImage();
                // The version is recorded as shown as soon as the first image appears, not after
                // the last.
                AppSettings.setGuideShow(this.version, false);
                return;
            }
        }

        this.removeGuide();
    }

    public static void show(FragmentManager manager, @IdRes int containerId, int version, int[] images) {
        // Nothing happens unless this guide version is still flagged to show.
        if (AppSettings.isGuideShow(version)) {
            if (manager != null) {
                Fragment fragment = manager.findFragmentByTag("tag_guide");
                // An existing added fragment is shown again instead of a second one being added
                // under the same tag.
                if (fragment != null && fragment.isAdded()) {
                    FragmentTransaction transaction = manager.beginTransaction().show(fragment);

                    try {
                        // commit throws once the manager's state is saved, so the same change is
                        // retried with commitAllowingStateLoss.
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.beginTransaction().show(fragment).commitAllowingStateLoss();
                    }
                } else {
                    FragmentTransaction transaction = manager.beginTransaction().add(containerId, newInstance(version, images), "tag_guide");

                    try {
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The retry builds a fresh transaction and a new instance, because the
                        // failed transaction is not reused.
                        manager.beginTransaction().add(containerId, newInstance(version, images), "tag_guide").commitAllowingStateLoss();
                    }
                }

            }
        }
    }
}
