package unnamed;

import android.view.View;

import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

/** A tap on a user row of a user list. */
public interface OnUserItemClickListener {

    void onItemClick(View view, int position, CxgUserAdapterBean bean);
}
