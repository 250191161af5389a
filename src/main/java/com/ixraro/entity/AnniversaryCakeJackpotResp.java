/*
 * Lists the rewards of a prize pool as obj. Each reward carries display text, an image, a type
 * string, a star-diamond value, a total and a mutable selection flag.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

public class AnniversaryCakeJackpotResp extends BaseBean {

    public ArrayList<Reward> obj;

    public ArrayList<Reward> getObj() { return obj; }

    public static class Reward {
        public int id;
        public String name;
        public String image;
        public String description;
        public String types;
        public int starDiamonds;
        public int total;
        public boolean isSelected;

        public int getId() { return id; }

        public String getName() { return name; }

        public String getImage() { return image; }

        public String getDescription() { return description; }

        /**
         * Named getType but backed by the field types, so the getter name and the stored field
         * name differ.
         */
        public String getType() { return types; }

        public int getStarDiamonds() { return starDiamonds; }

        public int getTotal() { return total; }

        public boolean isSelected() { return isSelected; }

        public void setSelected(boolean selected) { isSelected = selected; }

        /**
         * True only when starDiamonds is exactly -2; values such as 0, -1 or 100 all give false.
         */
        public boolean isSorry() { return starDiamonds == -2; }
    }
}
