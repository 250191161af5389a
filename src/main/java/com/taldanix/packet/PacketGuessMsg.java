/*
 * Carries a quiz or quiz-result push: a type string, the guessB string array, guessC, guessD, a
 * stop flag, room and quiz ids and a quiz time. Fields are bound to single-letter @Mapping keys,
 * running from a to h and then l.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

import java.util.Arrays;

/**
 * 竞猜及竞猜结果
 */
public class PacketGuessMsg extends PacketBase {
    @Mapping("a")
    public String guessType;// 竞猜类型 竞猜-quiz   竞猜结果-quiz_result
    @Mapping("b")
    public String[] guessB;
    @Mapping("c")
    public String guessC;

    @Mapping("d")
    public int guessD;
    @Mapping("e")
    public boolean isStop;// 竞猜停止类型-true STOP停止  false  竞猜进行中
    @Mapping("f")
    public long roomId;
    @Mapping("h")
    public long guessId;
    @Mapping("l")
    public String quizTime;// 竞猜时间


    /**
     * Returns the stored array itself, so a caller that edits its elements changes this packet.
     */
    public String[] getGuessB() {
        return guessB;
    }

    public String getGuessC() {
        return guessC;
    }

    public int getGuessD() {
        return guessD;
    }

    public long getGuessId() {
        return guessId;
    }

    public String getGuessType() {
        return guessType;
    }

    public String getQuizTime() {
        return quizTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Takes Object and casts it, so a String[] or null is accepted while any other type throws
     * ClassCastException.
     */
    public void setGuessB(Object obs) {
        this.guessB = (String[]) obs;
    }

    public void setGuessC(String guessC) {
        this.guessC = guessC;
    }

    public void setGuessD(int guessD) {
        this.guessD = guessD;
    }

    public void setGuessId(long guessId) {
        this.guessId = guessId;
    }

    public void setGuessType(String guessType) {
        this.guessType = guessType;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public void setQuizTime(String quizTime) {
        this.quizTime = quizTime;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Arrays.toString prints null for a missing array and the elements otherwise, e.g. {"x","y"}
     * gives guessB=[x, y].
     */
    public String toString() {
        return "PacketGuessMsg [guessType=" + guessType + ", guessB="
                + Arrays.toString(guessB) + ", guessC=" + guessC
                + ", guessD=" + guessD + ", isStop=" + isStop + ", roomId=" + roomId + ", guessId=" + guessId + "]";
    }
}
