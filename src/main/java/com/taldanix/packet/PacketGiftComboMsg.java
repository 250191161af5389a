/*
 * Holds the combo list selected for type 0x520001, since (82 << 16) + 1 = 5373953.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ComboBean;
import java.util.List;

/**
 * 连赠汇总（0x520001）：一批连赠记录。
 */
public class PacketGiftComboMsg extends PacketBase {

    /**
     * The name attribute gives the element class as text, which the compiler does not check
     * against List<ComboBean>, so both must name the same class.
     */
    @Mapping(value = "a", type = "list", name = "com.taldanix.bean.ComboBean")
    public List<ComboBean> comboList;

    public List<ComboBean> getComboList() {
        return comboList;
    }

    public void setComboList(List<ComboBean> comboList) {
        this.comboList = comboList;
    }

    @Override
    public String toString() {
        return "PacketGiftComboMsg{"
                + "comboList=" + comboList
                + "}";
    }
}
