/*
 * Holds a quiz message with strings under keys a to d, an int array under key e, two integers
 * under g and h, and a long under f. setOptionPeople takes an untyped argument and casts it, while
 * the other setters take their field types directly.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

import java.util.Arrays;

/**
 * 七夕答题
 */
public class PacketSevenMsg extends PacketBase {
    @Mapping("a")
    public String sevenType;
    @Mapping("b")
    public String option;
    @Mapping("c")
    public String subject;
    @Mapping("d")
    public String answerId;
    /**
     * The only array field. Mapping gives no type or name here, unlike the list fields of the
     * other packets.
     */
    @Mapping(value = "e")
    public int[] optionPeople;
    @Mapping("g")
    public int indexNo;
    @Mapping("h")
    public int correctIndex;
    /**
     * Key f is declared last but maps to yuanbao, so field order does not follow key order.
     */
    @Mapping("f")
    public long yuanbao;


    public String getAnswerId() {
        return answerId;
    }


    public int getCorrectIndex() {
        return correctIndex;
    }


    public int getIndexNo() {
        return indexNo;
    }


    public String getOption() {
        return option;
    }


    /**
     * Returns the stored array itself, so a caller that changes its elements changes the packet
     * too.
     */
    public int[] getOptionPeople() {
        return optionPeople;
    }


    public String getSevenType() {
        return sevenType;
    }


    public String getSubject() {
        return subject;
    }


    public long getYuanbao() {
        return yuanbao;
    }


    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }


    public void setCorrectIndex(int correctIndex) {
        this.correctIndex = correctIndex;
    }


    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }


    public void setOption(String option) {
        this.option = option;
    }

    /**
     * Accepts Object and casts to int[], so null is stored as is and any other non-int[] value
     * throws ClassCastException.
     */
    public void setOptionPeople(Object obj) {
        this.optionPeople = (int[]) obj;
    }


    public void setSevenType(String sevenType) {
        this.sevenType = sevenType;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }


    public void setYuanbao(long yuanbao) {
        this.yuanbao = yuanbao;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the option counts element by element, and prints "null" when the
        // array was never set.
        return "PacketSevenMsg [sevenType=" + sevenType + ", option=" + option + ", subject=" + subject + ", answerId=" + answerId + ", optionPeople=" + Arrays.toString(optionPeople) + ", indexNo=" + indexNo + ", correctIndex=" + correctIndex + ", yuanbao=" + yuanbao + "]";
    }


}
