/*
 * Dialog that shows the result of claiming a gift code and lets the user copy that code. Both
 * constructors end in initViews, so all view fields exist before showResult fills them, stores the
 * code and shows the dialog. The copy button copies the stored code to the clipboard and reports
 * the outcome in a toast, and the OK button dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

public class GameWelfareDialog extends Dialog implements View.OnClickListener {
    public TextView titleText;
    public TextView tipsText;
    public ImageView iconView;
    public TextView cdkeyText;
    public TextView copyButton;
    public TextView okButton;

    /**
     * Set only by showResult; the copy handler reads it and refuses to copy when it is blank.
     */
    public String cdkey;

    public GameWelfareDialog(Context context) {
        this(context, R.style.dialogStyle);
    }

    public final void initViews() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_gamewelfare, null);

        titleText = (TextView) rootView.findViewById(R.id.tvText);
        tipsText = (TextView) rootView.findViewById(R.id.tvTips);
        iconView = (ImageView) rootView.findViewById(R.id.imageIcon);
        cdkeyText = (TextView) rootView.findViewById(R.id.tvCdkey);
        copyButton = (TextView) rootView.findViewById(R.id.tvCopy);
        okButton = (TextView) rootView.findViewById(R.id.tvOk);

        copyButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Centres the dialog in the window; this must run after setContentView so it applies to
        // the window that holds the content.
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tvCopy) {
            // copy
            if(AppUtils.isBlank(cdkey)){
                ToastUtil.show("福利激活码为空，复制失败。");
                return;
            }
            // copyToClipboard reports failure as false rather than throwing, so both outcomes end
            // in a toast.
            if(copyToClipboard(cdkey)){
                ToastUtil.show("福利激活码复制成功。");
            }else{
                ToastUtil.show("福利激活码复制失败。");
            }
        } else if (id == R.id.tvOk) {
            this.dismiss();
        }
    }

    public GameWelfareDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initViews must run here, after super, since the dialog's inflater and window are taken
        // from the base Dialog.
        initViews();
    }

    public void showResult(String term, String cdkey, int result) {

        // Only result == 1 gives the failure text and icon; any other value is treated as success.
        if (result == 1) {
            titleText.setText("领取失败");
            tipsText.setText("您已领取过该礼包");
            iconView.setBackgroundResource(R.drawable.icon_gamewelfarefail);
        } else {
            titleText.setText("领取成功");
            tipsText.setText("安装游戏后可在游戏内兑换该礼包");
            iconView.setBackgroundResource(R.drawable.icon_gamewelfaresucc);
        }
        cdkeyText.setText(cdkey);
        this.cdkey = cdkey;
        show();
    }

    public final boolean copyToClipboard(String content) {
        try{
            // A null clipboard service would throw here, and the catch below turns that into a
            // false return.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
        }catch(Exception e){
            return false;
        }
        return true;
    }
}
