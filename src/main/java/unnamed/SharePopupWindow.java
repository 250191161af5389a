/*
 * Builds a full-width popup from layout_msg_share whose three share icons and dynamic_linear area
 * all send clicks to one listener, which has to tell them apart by view. The popup uses
 * wrap-content height, the AnimBottom animation and a transparent background. Releasing a touch
 * above the ll_pop_layout panel dismisses it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.zzb.R;

@SuppressLint("ViewConstructor")
public class SharePopupWindow extends AutoClipPopupWindow {
	public View contentView;
	public ImageView wxButton,pyqButton;
	public ImageView wbButton;
	/**
	 * Final and set once in the constructor. getDynamicLinear exposes it so callers can change
	 * that area.
	 */
	public final LinearLayout dynamicLinear;

	public LinearLayout getDynamicLinear() {
		return dynamicLinear;
	}

	public SharePopupWindow(Activity activity, View.OnClickListener itemListener) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.layout_msg_share, null);
		
		wxButton = (ImageView)contentView.findViewById(R.id.iv_wx);
		wxButton.setOnClickListener(itemListener);
		pyqButton  = (ImageView)contentView.findViewById(R.id.iv_pyq);
		pyqButton.setOnClickListener(itemListener);
		wbButton = (ImageView)contentView.findViewById(R.id.iv_wb);
		wbButton.setOnClickListener(itemListener);
		dynamicLinear = (LinearLayout) contentView.findViewById(R.id.dynamic_linear);
		dynamicLinear.setOnClickListener(itemListener);

		this.setContentView(contentView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.AnimBottom);
		// A fully transparent background, so only the layout's own views are visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read on every touch, in contentView coordinates, so it
				// follows the current layout.
				int height = contentView.findViewById(R.id.ll_pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view.
				return true;
			}
		});
	}

}
