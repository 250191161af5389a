/*
 * Missing keys leave number 0 and content as the empty string.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 投票的一个选项：序号和内容
 */
public class VoteItem {

    public int number;
    public String content;

    public void parse(JSONObject json) {
        number = json.optInt("number");
        content = json.optString("content");
    }
}
