/*
 * Builds a full-screen popup with a title, a message, a confirm button and a cancel button over a
 * dimmed background. Each constructor stores its options in fields and then calls initView, which
 * inflates the layout, wires the buttons and reads those option fields once, so an option must be
 * set before initView runs. The setters below change text, visibility or the outside-touch flag on
 * views that initView has already built.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * 确认弹出框
 */
public class ConfirmPopupDialog extends AutoClipPopupWindow {
	/**
	 * Looked up and hidden in initView, and given the same click listener as the confirm button.
	 */
	public CheckBox checkBox;
	public Button cancelButton;
	public Button confirmButton;
	public TextView messageText;
	public View contentView;
	/**
	 * Read only inside initView. When true, the cancel button uses the caller's listener instead
	 * of just dismissing.
	 */
	public boolean cancelUsesListener = false;
	/**
	 * Read only inside initView, and no constructor sets it first, so changing it has an effect
	 * only if initView is called again afterward.
	 */
	public boolean showConfirmOnly = false;
	/**
	 * Read on every touch event, unlike the two flags above, so setTouchDismissable takes effect
	 * at any time.
	 */
	public boolean touchDismissable = true;

	public ConfirmPopupDialog(Context context, OnClickListener itemsOnClick,
			String title, String message) {
		super(context);
		this.initView(context, itemsOnClick, title, message);
	}

	public ConfirmPopupDialog(Context context, OnClickListener itemsOnClick,
			String title, String message, boolean callListenerOnCancel) {
		super(context);
		// Must be assigned before initView, which picks the cancel button's listener from it.
		this.cancelUsesListener = callListenerOnCancel;
		this.initView(context, itemsOnClick, title, message);
	}

	public ConfirmPopupDialog(Context context, OnClickListener itemsOnClick,
			String title, String message, String confirmText) {
		super(context);
		this.cancelUsesListener = false;
		// Instance field initializers run right after super, so confirmText has already been set
		// to its default before this line and this value survives for initView to apply.
		this.confirmText = confirmText;
		this.initView(context, itemsOnClick, title, message);
	}

	/**
	 * initView replaces the confirm label with this text only when AppUtils.isBlank says it is not
	 * blank.
	 */
	public String confirmText = "";

	/**
	 * 关闭弹窗并移除按钮监听
	 */
	public void releaseListeners() {
		// Dismisses before clearing. Afterwards the cancel button does nothing at all, because its
		// default dismiss listener is cleared too.
		if (this.isShowing()) {
			this.dismiss();
		}
		this.confirmButton.setOnClickListener(null);
		this.cancelButton.setOnClickListener(null);
	}

	/**
	 * 设置取消事件
	 */
	public void setBtCancelOnclick(OnClickListener OnClickListener) {
		// Replaces whatever initView installed, including the default dismiss-only listener, so a
		// new listener must dismiss the popup itself if that is wanted.
		if (null != this.cancelButton)
			this.cancelButton.setOnClickListener(OnClickListener);
	}

	public final void initView(Context context, OnClickListener itemsOnClick,
			String title, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.alert_dialog_popwindow, null);
		TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
		this.messageText = (TextView) contentView.findViewById(R.id.tv_message);
		titleText.setText(title);
		this.messageText.setText(message);
		this.confirmButton = (Button) contentView.findViewById(R.id.bt_Ok);

		// Both buttons must be found before the listener and label steps below, which use them
		// without null checks.
		this.cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
		// 设置按钮监听
		if (null != itemsOnClick)
			this.confirmButton.setOnClickListener(itemsOnClick);
		if (!AppUtils.isBlank(confirmText))
			this.confirmButton.setText(confirmText);
		// In confirm-only mode the cancel button becomes the single "确定" button. Its listener is
		// still chosen by cancelUsesListener below, so by default it only dismisses.
		if (showConfirmOnly) {
			this.confirmButton.setVisibility(View.GONE);
			this.cancelButton.setText("确定");
			this.cancelButton
					.setBackgroundResource(R.drawable.bg_white_8radius);
			this.cancelButton.setTextColor(context.getResources().getColor(
					R.color.color_333333));
		} else {
			this.confirmButton.setVisibility(View.VISIBLE);
			this.cancelButton.setText("取消");
			this.cancelButton
					.setBackgroundResource(R.drawable.bg_textview_white_left);
			this.cancelButton.setTextColor(context.getResources().getColor(
					R.color.graytopic));
		}
		// If cancelUsesListener is set and itemsOnClick is null, the cancel button gets no
		// listener and tapping it does nothing.
		if (cancelUsesListener) {
			if (null != itemsOnClick)
				this.cancelButton.setOnClickListener(itemsOnClick);
		} else {
			this.cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}
		this.checkBox = (CheckBox) contentView.findViewById(R.id.cb_check);
		// One listener may serve the confirm button, the cancel button and this checkbox, so it
		// has to tell them apart by the View it receives.
		this.checkBox.setOnClickListener(itemsOnClick);
		checkBox.setVisibility(View.GONE);
		// 设置PopupWindow的Content
		this.setContentView(contentView);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// The full-screen size means touches outside the dialog box still land on contentView,
		// which the touch listener below depends on.
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置属性，使得popupwindow能够获得焦点及事件
		this.setFocusable(true);
		// 设置滑出效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 触摸在窗口外面消失窗体，同时也拦截了事件。
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When dismissable, the listener consumes every touch by returning true. When it
				// is not, the listener returns false and events pass on.
				if (ConfirmPopupDialog.this.touchDismissable) {
					// The bounds are read on each event, so they follow layout changes. getTop and
					// getBottom are relative to the parent of rl_alertPop, while event.getY is
					// relative to contentView.
					int height = ConfirmPopupDialog.this.contentView
							.findViewById(R.id.rl_alertPop).getTop();
					int height_b = ConfirmPopupDialog.this.contentView
							.findViewById(R.id.rl_alertPop).getBottom();
					int y = (int) event.getY();
					// Only finger-up decides, and only the vertical position counts. With top 600
					// and bottom 900, lifting at y 300 or 950 dismisses and y 700 does not,
					// whatever the x position.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height || y > height_b) {
							ConfirmPopupDialog.this.dismiss();
						}
					}
					return true;

				}
				return false;
			}

		});

	}

	/**
	 * Only hiding is handled. Passing true neither shows the cancel button again nor restores the
	 * confirm button's background.
	 */
	public void setCancelVisible(boolean visble) {
		if (!visble) {
			this.cancelButton.setVisibility(View.GONE);
			this.confirmButton
					.setBackgroundResource(R.drawable.btn_default_orang_botom_10);
		}
	}

	/**
	 * 设置确认按钮的文字
	 */
	public void setConfirmText(String text) {
		// Overrides any label that initView set from confirmText.
		if (null != confirmButton)
			this.confirmButton.setText(text);
	}

	/**
	 * Overrides the "确定" or "取消" label that initView chose.
	 */
	public void setCancelText(String text) {
		if (null != cancelButton)
			this.cancelButton.setText(text);
	}

	/**
	 * 触摸控件之外，控件是否消失
	 */
	public void setTouchDismissable(boolean touchDismissable) {
		this.touchDismissable = touchDismissable;
	}
}
