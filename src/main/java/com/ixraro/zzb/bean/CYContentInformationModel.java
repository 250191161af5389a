/*
 * Turns server JSON into lists of CYContentInformation. parseForTopic checks errCode and fills
 * topic_list and topic_top_list from the topic and hot arrays; parse fills the activity and info
 * lists plus paging strings, saving each parsed item into an InformationCache it opens and closes
 * within the call. The lists a parser fills are empty, not null, when their array is missing.
 */
package com.ixraro.zzb.bean;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InformationCache;

public class CYContentInformationModel {
    public String response_code;
    public String response_message;
    public String page;
    public String page_size;
    public String has_next;
    public ArrayList<CYContentInformation> activity_list;
    public ArrayList<CYContentInformation> info_list;
    public ArrayList<CYContentInformation> topic_top_list;
    public ArrayList<CYContentInformation> topic_list;

    /**
     * errCode is read with optInt, so a missing key counts as 0 and passes; any non-zero code
     * returns null before a list is built. Elements fetched with optJSONObject that are not
     * objects come back null, CYContentInformation.parseForTopic then returns null, and that null
     * is added, so the lists can hold null entries.
     */
    public static CYContentInformationModel parseForTopic(JSONObject object) {
        int code = object.optInt("errCode");
        if (code != 0) {
            return null;
        }
        try {
            CYContentInformationModel model = new CYContentInformationModel();

            ArrayList<CYContentInformation> topic = new ArrayList<CYContentInformation>();
            JSONArray topic_list = object.optJSONArray("topic_list");
            if (topic_list != null && topic_list.length() > 0) {
                for (int i = 0; i < topic_list.length(); i++) {
                    JSONObject infomation = topic_list.optJSONObject(i);
                    topic.add(CYContentInformation.parseForTopic(infomation));
                }
            }
            model.setTopic_list(topic);

            ArrayList<CYContentInformation> hottopic = new ArrayList<CYContentInformation>();
            // The hot array is read from key hot_list but stored as topic_top_list.
            JSONArray topic_top_list = object.optJSONArray("hot_list");
            if (topic_top_list != null && topic_top_list.length() > 0) {
                for (int i = 0; i < topic_top_list.length(); i++) {
                    JSONObject infomation = topic_top_list.optJSONObject(i);
                    hottopic.add(CYContentInformation.parseForTopic(infomation));
                }
            }
            model.setTopic_top_list(hottopic);

            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens an InformationCache on the given context and closes its database in finally, so every
     * path, including the null return after an exception, releases it. Parsing goes on whatever
     * ret holds; a non-zero ret still yields a full model with that code recorded.
     */
    public static CYContentInformationModel parse(JSONObject object, Context context, boolean needClearCache) {
        CYContentInformationModel model = null;
        InformationCache cache = new InformationCache(context);

        try {
            model = new CYContentInformationModel();

            model.setResponse_code(object.optString("ret"));
            // The cache is cleared only when ret is the string 0 and needClearCache is set, and
            // this happens before any saveInformation call below.
            if ("0".equals(model.getResponse_code()) && needClearCache)
                cache.clearInformation();
            model.setResponse_message(object.optString("response_message"));

            ArrayList<CYContentInformation> activity = new ArrayList<CYContentInformation>();
            JSONArray activity_list = object.optJSONArray("activity_list");
            if (activity_list != null && activity_list.length() > 0) {
                for (int i = 0; i < activity_list.length(); i++) {
                    // getJSONObject throws for a non-object element, unlike the optJSONObject used
                    // in parseForTopic, so one bad element aborts the whole parse and the method
                    // returns null. Each parsed item is both listed and saved.
                    JSONObject infomation = activity_list.getJSONObject(i);
                    CYContentInformation content = CYContentInformation.parse(infomation);
                    activity.add(content);
                    cache.saveInformation(content);
                }
            }
            model.setActivity_list(activity);

            // Paging values stay strings; has_next comes from the key hasnext.
            model.setPage(object.optString("page"));
            model.setPage_size(object.optString("page_size"));
            model.setHas_next(object.optString("hasnext"));

            ArrayList<CYContentInformation> information = new ArrayList<CYContentInformation>();
            JSONArray info_list = object.optJSONArray("info_list");
            if (info_list != null && info_list.length() > 0) {
                for (int i = 0; i < info_list.length(); i++) {
                    JSONObject infomation = info_list.getJSONObject(i);
                    CYContentInformation content = CYContentInformation.parse(infomation);
                    information.add(content);
                    cache.saveInformation(content);
                }
            }
            model.setInfo_list(information);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cache.closeDatabase();
        }
        return model;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getResponse_message() {
        return response_message;
    }

    public void setResponse_message(String response_message) {
        this.response_message = response_message;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getHas_next() {
        return has_next;
    }

    public void setHas_next(String has_next) {
        this.has_next = has_next;
    }

    public ArrayList<CYContentInformation> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(ArrayList<CYContentInformation> activity_list) {
        this.activity_list = activity_list;
    }

    public ArrayList<CYContentInformation> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(ArrayList<CYContentInformation> info_list) {
        this.info_list = info_list;
    }

    public ArrayList<CYContentInformation> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<CYContentInformation> topic_list) {
        this.topic_list = topic_list;
    }

    public ArrayList<CYContentInformation> getTopic_top_list() {
        return topic_top_list;
    }

    public void setTopic_top_list(ArrayList<CYContentInformation> topic_top_list) {
        this.topic_top_list = topic_top_list;
    }

}
