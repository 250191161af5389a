package com.sohu.ixraro.bbs.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class ListViewHeader extends RelativeLayout {

    protected ListViewHeader(Context context){
        // Only subclasses can call this; it hands RelativeLayout the subclass's Context.
        super(context);
    }
}
