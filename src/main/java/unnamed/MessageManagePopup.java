/*
 * Builds a full-screen popup for managing a chat message. It optionally shows a user name and up
 * to four caller-labelled buttons. All four buttons report to one shared click listener. The
 * cancel button and any tap above or below the message panel dismiss the popup without notifying
 * that listener. The layout is inflated once in the constructor and kept in contentView, which
 * every bind helper and the touch handler look up views in.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MessageManagePopup extends PopupWindow {
   public View contentView;

   /**
    * Keys 1 to 4 of the buttons map choose which button is shown and what text it gets. Other keys
    * are ignored. Buttons with no key keep whatever visibility the layout gives them, and a null
    * map throws.
    */
   public MessageManagePopup(final Activity activity, final View.OnClickListener listener, String userName, Map<Integer, String> buttons) {
      super(activity);
      this.contentView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.layout_chat_popwindow_manage_message, null);
      // When userName is null, the name view keeps its layout visibility and text.
      if(userName != null) {
         TextView nameView = (TextView)this.contentView.findViewById(R.id.tv_username);
         nameView.setVisibility(View.VISIBLE);
         nameView.setText(userName);
      }

      Iterator<Integer> iterator = buttons.keySet().iterator();

      while(iterator.hasNext()) {
         Integer index = iterator.next();
         switch(index) {
         case 1:
            // All four buttons receive the same listener, so the listener has to tell them apart
            // by the clicked view's id.
            this.bindButton1(listener, (String)buttons.get(index));
            break;
         case 2:
            this.bindButton2(listener, (String)buttons.get(index));
            break;
         case 3:
            this.bindButton3(listener, (String)buttons.get(index));
            break;
         case 4:
            this.bindButton4(listener, (String)buttons.get(index));
            break;
         default:
         }
      }

      this.showCancel(listener);
      this.setContentView(this.contentView);
      // -1 is MATCH_PARENT, so the popup covers the whole window, and the dimmed background covers
      // it too.
      this.setWidth(-1);
      this.setHeight(-1);
      this.setFocusable(true);
      // The ARGB value 0xB0000000 is black with alpha 176 of 255, which dims whatever is behind
      // the popup.
      this.setBackgroundDrawable(new ColorDrawable(-1342177280));
      this.contentView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            // Only the vertical position is checked. A tap to the side of the panel but within its
            // top-to-bottom span does not dismiss.
            int top = MessageManagePopup.getContentView(MessageManagePopup.this).findViewById(R.id.ll_pop_layout_message).getTop();
            int bottom = MessageManagePopup.getContentView(MessageManagePopup.this).findViewById(R.id.ll_pop_layout_message).getBottom();
            int y = (int)event.getY();
            // a tap outside the message panel closes the popup
            if(event.getAction() == 1 && (y < top || y > bottom)) {
               MessageManagePopup.this.dismiss();
            }

            return true;
         }
      });
   }

   private void showCancel(final View.OnClickListener listener) {
      Button cancelButton = (Button)this.contentView.findViewById(R.id.bt_cancel_message);
      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MessageManagePopup.this.dismiss();
         }
      });
   }

   /**
    * Shared by the four bindButton helpers. It makes the button visible, sets its label and
    * attaches the listener.
    */
   private void bindButton(View.OnClickListener listener, String text, int buttonId) {
      Button button = (Button)this.contentView.findViewById(buttonId);
      button.setOnClickListener(listener);
      button.setVisibility(View.VISIBLE);
      button.setText(text);
   }

   public final void bindButton1(View.OnClickListener listener, String text) {
      this.bindButton(listener, text, R.id.bt1_chat);
   }

   public final void bindButton2(View.OnClickListener listener, String text) {
      this.bindButton(listener, text, R.id.bt2_chat);
   }

   public final void bindButton3(View.OnClickListener listener, String text) {
      this.bindButton(listener, text, R.id.bt3_chat);
   }

   public final void bindButton4(View.OnClickListener listener, String text) {
      this.bindButton(listener, text, R.id.bt4_chat);
   }

   /**
    * A static accessor that the anonymous touch listener uses to reach the inflated view.
    */
   public static View getContentView(MessageManagePopup popup) {
      return popup.contentView;
   }
}
