package com.ixraro.zzb.user;

import android.view.KeyEvent;
import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_ModifyNickName;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older nickname screen (zzb.CYSecurity_ModifyNickName; no screen links to it, so it is built
 * directly for the signed-in user): its nickname rules and the discard question on leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class OldNickNameScreenTest {

    @Test
    public void aShortNicknameIsRefusedAndAnUnsavedChangeAsksBeforeLeaving() throws Exception {
        AppTestSupport.signIn("13867000701", "secret12");
        CYSecurity_ModifyNickName screen = Robolectric.buildActivity(CYSecurity_ModifyNickName.class).setup().get();
        EditText name = screen.findViewById(R.id.et_nick_name);

        name.setText("a");
        screen.findViewById(R.id.bt_helpbtn_new).performClick();
        AppTestSupport.waitUntil("the refusal", () -> AppTestSupport.shownText().contains("您的昵称不能少于两个字"));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTestSupport.shownText().contains("您确定要放弃当前修改么？"));
        assertFalse(screen.isFinishing());
    }
}
