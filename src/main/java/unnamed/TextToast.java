/*
 * Wraps a Toast so that setText writes into a TextView found inside whatever view is given to
 * setView, searching that view tree for it.
 */
package unnamed;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 封装了TextView的Toast，通过setText方法可以改变Toast的内容
 */
public class TextToast extends Toast {

    /**
     * Stays null until setView runs, so setView must be called before setText.
     */
    public TextView messageView;

    public TextToast(Application context) {
        super(context);
    }

    /**
     * Searches depth-first in child order, going into nested groups, and returns the first
     * TextView found, or null if there is none.
     */
    public static TextView findTextInGroup(ViewGroup group) {
        TextView text = null;
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                text = (TextView) child;
                break;
            } else if (child instanceof ViewGroup) {
                text = findTextInGroup((ViewGroup) child);
                if (text != null)
                    break;
            }
        }
        return text;
    }

    /**
     * Tries the view itself first, then the standard message id, then any nested TextView, and
     * throws if all three fail.
     */
    public static TextView findTextView(View view) {
        if (view instanceof TextView)
            return (TextView) view;
        else if (view.findViewById(android.R.id.message) instanceof TextView)
            return (TextView) view.findViewById(android.R.id.message);
        else if (view instanceof ViewGroup) {
            TextView text = findTextInGroup((ViewGroup) view);
            if (text != null)
                return text;
        }
        throw new IllegalArgumentException("The layout must contain a TextView");
    }

    @Override
    public void setText(CharSequence text) {
        messageView.setText(text);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        messageView = findTextView(view);
    }
}
