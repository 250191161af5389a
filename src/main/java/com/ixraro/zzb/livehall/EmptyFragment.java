/*
 * Fragment whose view is the fragment_empty layout, inflated without attaching so the fragment
 * manager places it in the container.
 */
package com.ixraro.zzb.livehall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.zzb.R;

public class EmptyFragment extends Fragment {
    public EmptyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
