package unnamed;

import android.view.View;

import com.ixraro.zzb.bean.CXGMoreBean;

/** A tap on an entry of the live room's "more" menu. */
public interface OnMoreItemClickListener {

    void onItemClick(View view, CXGMoreBean bean);
}
