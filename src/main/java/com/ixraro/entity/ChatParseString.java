/*
 * Describes one span of a chat message, either plain text or a special token, with its start and
 * end positions. compareTo orders spans by start, so sorting a list puts the spans in message
 * order.
 */
package com.ixraro.entity;

import androidx.annotation.NonNull;

/**
 * <p>Description  : 聊天字符串解析。</p>
 */

public class ChatParseString implements Comparable {

    /**
     * 是否为特殊字符，
     * true:为特殊字符，消息体中的超链接、有效的表情或有效的文字颜色
     * false:为普通文本。
     */
    public boolean isSpecialChar;

    /**
     * 表情、超链接、文字颜色的标记。
     */
    public String content;

    /**
     * 标记内容的开始位置
     */
    public int start;

    /**
     * 标记内容的结束位置
     */
    public int end;


    public ChatParseString(boolean isSpecialChar, String content, int start, int end) {
        this.isSpecialChar = isSpecialChar;
        this.content = content;
        this.start = start;
        this.end = end;
    }

    public boolean isSpecialChar() {
        return isSpecialChar;
    }

    public String getContent() {
        return content;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "SpecialChar{" +
                "isSpecialChar=" + isSpecialChar +
                ", content='" + content + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }

    /**
     * Uses the raw Comparable type, so it accepts any object and must check the type itself.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        //按开始位置从小到大排序
        if (o instanceof ChatParseString) {
            ChatParseString crrOther = (ChatParseString) o;
            // Subtracting the starts gives the order: a start of 3 against 10 returns −7, so the
            // first span sorts earlier. Equal starts tie at 0, and a non-ChatParseString also
            // compares as 0.
            return this.start - crrOther.start;
        } else {
            return 0;
        }
    }
}
