package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the wallet log: {"ret":0,"msg":..,"data":{"nextId":cursor,"list":[PaymentOrder..]}}.
 * nextId 0 means there is no further page.
 */
public class OrderListResult {
    public int ret = -1;
    public String msg;
    public int nextId;
    public ArrayList<PaymentOrder> orders = new ArrayList<>();

    /** Reads nextId and the orders from the data member of the answer. */
    public void parse(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return;
        }
        nextId = data.optInt("nextId");
        JSONArray list = data.optJSONArray("list");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                orders.add(PaymentOrder.fromJson(item));
            }
        }
    }
}
