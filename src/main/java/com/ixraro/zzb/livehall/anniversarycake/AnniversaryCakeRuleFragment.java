/*
 * A static rules page that only inflates its layout. The host activity stacks it over the home
 * page with slide animations.
 */
package com.ixraro.zzb.livehall.anniversarycake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;

public class AnniversaryCakeRuleFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anniversary_cake_rule, container, false);
    }
}
