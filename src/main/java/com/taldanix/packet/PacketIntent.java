/*
 * Turns one server reply into a list of typed packets. The main and sub keys are combined into a
 * single type. The JSON envelope supplies retcode, retmsg and version. A nonzero retcode gives one
 * bare PacketBase. Otherwise each entry of the msg array is mapped onto the class that
 * PacketConstant registers for that type. The body comes from the entry's ct field when ct is, or
 * parses into, a JSON object, and from the whole entry otherwise.
 */
package com.taldanix.packet;

import com.taldanix.enums.PacketConstant;
import com.taldanix.utils.JSONHelper;
import com.taldanix.utils.URLEncode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PacketIntent {

    /**
     * Returns null for the excluded type, for a type with no registered class, and for any entry
     * whose ct is not text, object or array. That null replaces packets already built in earlier
     * iterations. An empty msg array gives an empty list.
     */
    public static List<PacketBase> getPacket(int mainKey, int subKey, String json) {
        try {
            // The main key fills the upper 16 bits, so mainKey 2 with subKey 5 gives 131072 + 5 =
            // 131077.
            int type = (mainKey << 16) + subKey;

            if (196608 == type) {
                return null;
            }
            JSONObject object = new JSONObject(json);

            // A missing retcode reads as an empty string, so parseInt throws and the error leaves
            // through rethrow.
            Integer retcode = Integer.parseInt(object.optString("retcode"));
            String retmsg = object.optString("retmsg");
            int version = object.optInt("v");

            List<PacketBase> list = new ArrayList<>();

            if (retcode != 0) {
                PacketBase packetBase = new PacketBase();
                packetBase.setRetcode(retcode);
                packetBase.setRetmsg(retmsg);
                packetBase.setType(type);
                packetBase.setVersion(version);
                list.add(packetBase);
                return list;
            }

            String escapeflag = object.optString("escapeflag");
            // When retcode is 0 the reply must carry msg as an array, since length() below is
            // called on it directly.
            JSONArray msgArray = object.optJSONArray("msg");


            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject msgObj = (JSONObject) msgArray.get(i);
                // Unescaping stores ct back as a string, so an escaped ct always takes the text
                // branch below.
                if ("1".equals(escapeflag)) {
                    msgObj.put("ct", URLEncode.unescape(msgObj
                            .optString("ct")));
                }
                PacketBase packetBase;
                JSONObject ajsonObject = null;

                Object ctObj = msgObj.opt("ct");

                if (ctObj instanceof String) {
                    String ctString = ctObj.toString();
                    try {
                        ajsonObject = new JSONObject(ctString);
                    } catch (Exception e) {
                        // content is plain text, not JSON
                    }
                } else if (ctObj instanceof JSONObject) {
                    ajsonObject = new JSONObject(ctObj.toString());
                } else if (ctObj instanceof JSONArray) {
                    // merge the array items into one object, empty values become "[]"
                    if (type == 0x10006) {
                        // Later items overwrite earlier keys of the same name:
                        // [{"a":1},{"a":2,"b":null}] becomes {"a":2,"b":"[]"}. An array ct under
                        // any other type leaves ajsonObject null, so the whole entry is mapped.
                        JSONArray jsonArrays = new JSONArray(ctObj.toString());
                        ajsonObject = new JSONObject();
                        for (int j = 0; j < jsonArrays.length(); j++) {
                            JSONObject jsonObjectItem = jsonArrays.getJSONObject(j);
                            Iterator<String> it = jsonObjectItem.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                ajsonObject.put(key, jsonObjectItem.get(key).toString().equals("null") ? "[]" : jsonObjectItem.get(key));
                            }
                        }
                    }

                } else {
                    return null;
                }

                Class packetBean = PacketConstant.PacketClassEnum.getPacket(type);
                if (packetBean == null)
                    return null;
                // These three types are always mapped from the whole entry, even when ct parsed as
                // an object.
                if (ajsonObject == null || type == 0 || type == 262146 || type == 5636097) {
                    packetBase = (PacketBase) JSONHelper.jsonToObject(msgObj, packetBean);
                } else {
                    packetBase = (PacketBase) JSONHelper.jsonToObject(ajsonObject, packetBean);
                }

                // The envelope values are set on every packet after mapping, so each packet in the
                // list shares one retcode, message, type and version.
                packetBase.setRetcode(retcode);
                packetBase.setRetmsg(retmsg);
                packetBase.setType(type);
                packetBase.setVersion(version);

                list.add(packetBase);
            }
            return list;
        }catch (Throwable throwable){
            // The RuntimeException return type only lets the call sit after throw. rethrow itself
            // throws the original throwable, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
