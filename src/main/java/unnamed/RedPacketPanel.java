package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.text.InputType;

/**
 * Sending a red packet in the room: available only while the anchor is live. The panel asks for
 * the amount and the number of packets; the send goes out through the room's handler as message
 * MSG_SEND_RED_PACKET (the room sends it with the user's id and icon).
 */
public class RedPacketPanel extends BasePanel {

    public static final int MSG_SEND_RED_PACKET = 20180109;

    public boolean live;
    public MoreMenuPanel menu;
    public String userId;
    public String userIcon;
    public Handler handler;
    public int type;

    public RedPacketPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void attachMenu(MoreMenuPanel menu) {
        this.menu = menu;
    }

    public void onLiveStart() {
        live = true;
    }

    public void onLiveStop() {
        live = false;
        dismiss();
    }

    public void show(int type, String userId, String userIcon, MoreMenuPanel menu, Handler handler) {
        if (!live) {
            ToastUtil.show("主播开播后才能发红包");
            return;
        }
        this.type = type;
        this.userId = userId;
        this.userIcon = userIcon;
        this.menu = menu;
        this.handler = handler;
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
        show();
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xE6FFFFFF);
        final EditText amount = new EditText(context);
        amount.setHint("红包金额");
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText count = new EditText(context);
        count.setHint("红包个数");
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button send = new Button(context);
        send.setText("发红包");
        send.setOnClickListener(v -> {
            int money = StringUtil.toInt(amount.getText().toString());
            int number = StringUtil.toInt(count.getText().toString());
            if (money <= 0 || number <= 0 || number > money) {
                ToastUtil.show("请输入正确的金额和个数");
                return;
            }
            if (handler != null) {
                handler.obtainMessage(MSG_SEND_RED_PACKET, type, 0, new int[]{money, number}).sendToTarget();
            }
            dismiss();
        });
        layout.addView(amount);
        layout.addView(count);
        layout.addView(send);
        return layout;
    }

    /** Opens the panel again with the last user and handler. */
    public void open() {
        show(type, userId, userIcon, menu, handler);
    }
}
