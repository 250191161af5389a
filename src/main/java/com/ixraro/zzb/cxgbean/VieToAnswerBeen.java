/*
 * One two-option quiz round: the question, the option texts and vote counts, the user's and the
 * correct answers, and flags for permission and publication. The option getters prefer the
 * comma-joined options string and the usersArray counts when present and otherwise fall back to
 * the separate fields. Several int fields start at -1 to mark them unset until data arrives.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import java.util.ArrayList;

public class VieToAnswerBeen {
    public long quizId; //题目ID
    public int choice; //答案所选的位置,1表示左边的答案，2表示右边的答案
    public int errorCode; //0表示成功，1,表示已经回答过,2表示答题时间已过，请等待开奖
    /**
     * -1 means no state has been received yet; see the code values in the comment on this line.
     */
    public int states = -1;//服务器1表示正常，2表示已锁定等待开奖
    public String topic; //题目
    public String options1 = "答案";
    public String options2 = "答案";
    public String options; // 答案用逗号分割的
    public int options1Count;
    public int options2Count;
    public int ownCode; //用户猜题
    public int rightCode; //正确答案
    public boolean hasAnswered; //是否回答了题目
    public int orrectOptions = -1;//答案所选的位置
    public boolean publishedResults = false;//是否已公布结果
    public String inTime;//转盘显示该题的钟显时间
    public String newTime;//当前钟显时间
    public int selectType = -1;//表示本场Vietoanswer 房主是否有权操作  1表示有权   0表示无权
    public int maxCode;//最高速度
    public int permission;//回答次数限制,1表示只允许回答一次,2表示允许回答多次
    public ArrayList<Integer> usersArray;//回答问题的人数
    public int flag = 0;//表示是否有竞猜，1表示有投注，0表示没有

    public void setUsersArray(ArrayList<Integer> usersArray) {
        this.usersArray = usersArray;
    }

    public boolean isHasAnswered() {
        return hasAnswered;
    }

    public int getChoice() {
        return choice;
    }

    public String getOptions1() {
        // Splits options on commas and returns the first part. For example, "A,B" gives "A", and
        // "A" alone also gives "A".
        if (!TextUtils.isEmpty(options)) {
            String[] split = options.split(",");
            return split[0];
        }
        return options1;
    }

    public String getOptions2() {
        if (!TextUtils.isEmpty(options)) {
            String[] split = options.split(",");
            // Returns the second part only when the split gives exactly two parts; otherwise it
            // returns the first. So "A,B,C" gives "A", and "A," gives "A", because split drops the
            // trailing empty part.
            if (split.length == 2)
                return split[1];
            return split[0];
        }
        return options2;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getOptions1Count() {
        // Index 0 of usersArray holds option 1's count; an empty or null list falls back to
        // options1Count.
        if (usersArray != null && usersArray.size() > 0) {
            return usersArray.get(0);
        }
        return options1Count;
    }

    public int getOptions2Count() {
        // Needs at least two entries for index 1. With usersArray [5] this returns options2Count,
        // not 0.
        if (usersArray != null && usersArray.size() > 1) {
            return usersArray.get(1);
        }
        return options2Count;

    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

}
