/*
 * Serializes as the JSON that createJson builds from "cashier" and "main".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierConfig extends BaseJsonConfig
{
    public CashierConfig()
    {
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        return createJson("cashier", "main");
    }
}
