/*
 * Holds one quiz report row in named public fields with getters only, so values are written by
 * direct field assignment.
 */
package com.ixraro.zzb.cxgbean;

public class CxgQuizReport {

    public String createDatetime;
    public String masterNickName;
    public String topic;
    /**
     * options is a single String, and choice, answer and states are plain ints; no method here
     * relates choice to answer.
     */
    public String options;
    public int choice;
    public int states;
    public int answer;
    public int code;

    public int getAnswer() {
        return answer;
    }

    public int getChoice() {
        return choice;
    }

    public int getCode() {
        return code;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getMasterNickName() {
        return masterNickName;
    }

    public String getOptions() {
        return options;
    }

    public int getStates() {
        return states;
    }

    public String getTopic() {
        return topic;
    }
}
