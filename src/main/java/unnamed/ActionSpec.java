/*
 * Turns the "name" field of a JSON object into a list of ActionSpec entries. The field is split on
 * semicolons and each piece is mapped through a.a. Pieces that map to a.None are dropped, and the
 * rest keep the arguments found between their outer parentheses. handleTidAction then takes one
 * parsed entry whose first argument is "tid" and passes the other two arguments to TidStore.
 */
package unnamed;

import android.text.TextUtils;

import com.alipay.sdk.m.n.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionSpec {

    /**
     * The name argument is not stored: only the action type is kept, and parts stays null until
     * parseActions fills it.
     */
    public ActionSpec(String name, a actionType) {
        this.actionType = actionType;
    }

    public a getActionType() {
        return actionType;
    }

    public a actionType;

    public static List<ActionSpec> parseActions(JSONObject actionObject) {
        List<ActionSpec> actions = new ArrayList<>();
        if (actionObject == null) {
            return actions;
        }
        String actionTypeString = actionObject.optString("name", "");
        String[] actionStrings = splitActions(actionTypeString);

        // splitActions returns null for a null or empty "name", so the result is an empty list.
        if (actionStrings == null) return actions;

        for (int i = 0; i < actionStrings.length; i++) {
            a actionType = a.a(actionStrings[i]);
            if (actionType != a.None) {
                ActionSpec action = new ActionSpec(actionStrings[i], actionType);
                // Parts may be null when the piece has no well-formed parenthesis pair, and
                // handleTidAction treats that as nothing to do.
                action.parts = splitArgs(actionStrings[i]);
                actions.add(action);
            }
        }

        return actions;
    }

    public static String[] splitActions(String _string) {

        if (!TextUtils.isEmpty(_string)) {
            return _string.split(";");
        }
        return null;
    }

    public static String[] splitArgs(String line) {

        List<String> list = new ArrayList<>();

        int idxLeft = line.indexOf('(');
        int idxRight = line.lastIndexOf(')');

        // Also rejects a closing parenthesis before the opening one, so "x)(" returns null rather
        // than throwing from substring.
        if (idxLeft == -1 || idxRight == -1 || idxRight <= idxLeft) {
            return null;
        }

        String argsLine = line.substring(idxLeft + 1, idxRight);

        // Splits only on quote-comma-quote with optional spaces, so "f(a,b)" stays one piece
        // "a,b". Example: "f('tid' , 'k','v')" gives "'tid", "k" and "v'" here, then
        // ["tid","k","v"] once the quotes are stripped. The -1 limit keeps trailing empty pieces.
        String[] ss = argsLine.split("' *, *'", -1);
        for (String s : ss) {
            // 去除空格，引号
            list.add(s.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return list.toArray(new String[0]);
    }

    /**
     * 处理内置 tid 动作：首个参数为 "tid" 且其余两个参数非空时写入 TidStore
     */
    static public void handleTidAction(ActionSpec action) {
        String[] parts = action.getParts();
        // Exactly three arguments are required; any other count is ignored.
        if (parts == null || parts.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", parts[0])) {
            TidStore tidStore = TidStore.getInstance(AppConfigHolder.getInstance().getContext());

            if (!TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])) {
                tidStore.save(parts[1], parts[2]);
            }
        }

    }

    public String[] getParts() {
        return parts;
    }

    public String[] parts;

}
