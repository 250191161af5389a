/*
 * List entry with no data that always reports item type 0.
 */
package com.ixraro.zzb.livehall.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NostalgicGameSweepingAssistantBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0 ;
    }
}
