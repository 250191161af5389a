package com.sohu.ixraro.bbs.view;

import android.widget.RelativeLayout;

public class ListViewHeader extends RelativeLayout {

    protected ListViewHeader(){
        // Only subclasses can call this; it hands RelativeLayout a null Context.
        super(null);
    }
}
