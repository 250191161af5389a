/*
 * Holds two lists of image URLs for an album entry and reports the fixed adapter type 23 through
 * AdapterTyped.
 */
package com.ixraro.zzb.bean;

import java.util.List;

import unnamed.AdapterTyped;

public class NaturalPersonAlbumBean  implements AdapterTyped {

    public List<String> imgUrlList;
    public List<String> imgUrlListThree;


    /**
     * Both lists stay null until set, so readers must check before iterating.
     */
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<String> getImgUrlListThree() {
        return imgUrlListThree;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setImgUrlListThree(List<String> imgUrlListThree) {
        this.imgUrlListThree = imgUrlListThree;
    }

    @Override
    public int getAdapterType() {
        // Every instance returns 23 whatever its lists hold, which differs from the 22 returned by
        // NaturalPersonGameBean.
        return 23;
    }
}
