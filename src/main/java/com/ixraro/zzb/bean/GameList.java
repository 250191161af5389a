/*
 * Parses a JSON string into a GameList whose data holds GameInfoEvent entries. GameBean is a
 * separate per-game record with an id, a name, an icon and related strings.
 */
package com.ixraro.zzb.bean;

import com.ixraro.entity.event.comm.GameInfoEvent;

import java.util.ArrayList;

import unnamed.JsonConverter;
import unnamed.StringUtil;

public class GameList {
    public ArrayList<GameInfoEvent> data;

    public static class GameBean {
        public int gameId;
        public String gameName;
        public String skinUrl;
        public String gameIcon;
        public String downAndroid;
        public String status;
        public String stamp;
        public int gameType;
        public String gameUrl;
    }

    /**
     * Returns null both for empty input, as judged by StringUtil.isEmpty, and when parsing throws.
     * Callers cannot tell the two cases apart and must check for null.
     */
    public static GameList getJsonToData(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            JsonConverter gson = new JsonConverter();
            GameList bean = gson.fromJson(json, GameList.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
