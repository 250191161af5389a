/*
 * Face-recognition screen that sets its page title and layout resource before calling the
 * BaseActivity onCreate, leaving all other setup to the base class.
 */
package com.ixraro.face;

import android.os.Bundle;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

public class AliFaceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.pageName = "人脸识别";
        this.layoutResId = R.layout.layout_ali_face;
        super.onCreate(savedInstanceState);
    }
}
