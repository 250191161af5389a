package com.ixraro.zzb.account;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.CYSecurity_ModifyPass;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixraro.zzb.AppTestSupport.next;
import static org.junit.Assert.assertEquals;

/** Changing a bound game account's password: the title bar's confirm button checks the new password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassTest {

    @Test
    public void theConfirmButtonChecksTheNewPasswordAndItsRepeat() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000186", "secret12");
        AccountTestSupport.bound(main, "13917000186", "gamer186", "gpass186");

        AppTestSupport.homeTool(main, 9253).performClick(); // the home tab's change-password tool
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        CYSecurity_ModifyPass modify = next(CYSecurity_ModifyPass.class);
        Button confirm = modify.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn_new);
        assertEquals("确认修改", confirm.getText().toString());

        ((EditText) modify.findViewById(R.id.et_modifypass)).setText("abc");
        confirm.performClick();
        assertEquals("密码需为6-16位字母、数字或符号组合", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.et_modifypass)).setText("newpass186");
        ((EditText) modify.findViewById(R.id.et_modifypass_again)).setText("newpass187");
        confirm.performClick();
        assertEquals("咦？两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
    }
}
