/*
 * A frame that inflates an error placeholder layout into itself when constructed and runs the
 * RetryCallback when its errorRoot view is tapped.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.zzb.R;

public class DynamicErrorImg extends FrameLayout {
    public RetryCallback callBack;

    public DynamicErrorImg(@NonNull Context context) {
        this(context, null);
    }

    public DynamicErrorImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicErrorImg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateErrorView();
    }

    public final void inflateErrorView() {
        // Inflating with this frame as parent attaches the layout and returns the frame, so
        // findViewById searches the inflated children.
        View errorRoot = View.inflate(getContext(), R.layout.item_dynamic_img_error, this);
        errorRoot.findViewById(R.id.errorRoot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after construction still applies;
                // with none set, taps do nothing.
                if (callBack != null) {
                    callBack.call();
                }
            }
        });
    }

    public RetryCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(RetryCallback callBack) {
        this.callBack = callBack;
    }

    public interface RetryCallback {
        void call();
    }
}
