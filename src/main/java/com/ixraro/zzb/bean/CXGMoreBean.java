/*
 * Menu entry holding an id, a drawable resource and a string resource.
 */
package com.ixraro.zzb.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

public class CXGMoreBean {
    public int id;
    public int imgRes;
    public int title;
    /**
     * Sets only the id, leaving imgRes and title at 0. Because equality uses the id alone, such a
     * bean works as a lookup key.
     */
    public CXGMoreBean(int id){
        this.id = id;
    }

    public CXGMoreBean(@IdRes int id, @DrawableRes int imgRes, @StringRes int title) {
        this.id = id;
        this.imgRes = imgRes;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj instanceof CXGMoreBean){
            CXGMoreBean other = (CXGMoreBean) obj;
            return id == other.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
