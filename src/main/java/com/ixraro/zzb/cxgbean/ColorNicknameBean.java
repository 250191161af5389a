/*
 * Holds a list of CardBean entries, each pairing a beginLevel and an endLevel with a color string,
 * and renders them through StringBuilder-based toString methods.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.List;

public class ColorNicknameBean implements Serializable {


    public List<CardBean> card;

    public List<CardBean> getCard() {
        return card;
    }

    public void setCard(List<CardBean> card) {
        this.card = card;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ColorNicknameBean{");
        // Appending the list calls each CardBean's toString, so entries print nested; a null list
        // prints as card=null.
        sb.append("card=").append(card);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Static nested, so it can be created without a ColorNicknameBean; it implements Serializable,
     * which the entries of card need so the outer bean can be serialized.
     */
    public static class CardBean implements Serializable{

        public int beginLevel;
        public String color;
        public int endLevel;

        public int getBeginLevel() {
            return beginLevel;
        }

        public String getColor() {
            return color;
        }

        public int getEndLevel() {
            return endLevel;
        }

        public void setBeginLevel(int beginLevel) {
            this.beginLevel = beginLevel;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setEndLevel(int endLevel) {
            this.endLevel = endLevel;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CardBean{");
            sb.append("beginLevel=").append(beginLevel);
            sb.append(", endLevel=").append(endLevel);
            // Wraps color in single quotes so an empty or null value stays visible, printing
            // color='' or color='null'.
            sb.append(", color='").append(color).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
