/*
 * Home-page payload made of a banner list, a list of layout blocks and a GameInfoEvent. Each
 * BodyLayoutData block carries category data, a list of BodyColumnList content entries and like
 * data, and reports an item type derived from uitype so a multi-type list adapter can choose its
 * row layout. BodyColumnList holds one content entry and reformats its timestamp for display.
 */
package com.ixraro.zzb.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zzb.livehall.home.bean.BannerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;

public class AppHomeBodyBean {

    public ArrayList<BannerBean.ObjBean> bannerConfigList;//轮播图

    public static class BodyColumnList {
        public String cdkey;
        public int contentType;
        public String subtitle;
        public int contentType1;
        public String url;
        public String dateline;
        public int status;
        public String title;
        public String linkUrl;
        public String content;
        public String welfareUrl;
        public String visitNum;
        public String stamp;
        public String contentIcon;
        public String smallImg;
        /**
         * 对应视频长度
         */
        public int duration;

        /**
         * Parses dateline with the pattern yyyy-MM-dd HH:mm and formats it again with yyyy-MM-dd,
         * dropping hour and minute; when DateUtil.parseDate gives null the result is the empty
         * string, not the raw value. A new SimpleDateFormat per call means no formatter is shared
         * between calls.
         */
        public String getDateline() {
            Date date = DateUtil.parseDate(dateline, "yyyy-MM-dd HH:mm");
            if (date != null) {
                return new SimpleDateFormat("yyyy-MM-dd").format(date);
            }
            return "";
        }


    }

    public static class BodyLayoutData implements MultiItemEntity {
        public static final int VIEW_TYPE_WONDERFUL = 0x01;//推荐morebox
        public static final int VIEW_TYPE_OTHER = 0x02;//资讯

        public int gameId;

        public String categoryName;

        public int categoryId;

        public String categoryIcon;

        public String contentUrl;

        public int contentType;

        public int uitype;

        public int categoryType;

        public List<BodyColumnList> contentList;

        public int indexlike;

        public int indexstrateg;

        public List<HomeRecommendList.LikeBean> likeData;


        /**
         * Maps uitype to the item type: 0 gives 1 and any other value, negative included, gives 2,
         * the same values as VIEW_TYPE_WONDERFUL and VIEW_TYPE_OTHER; uitype 3, for example,
         * yields 2.
         */
        @Override
        public int getItemType() {
            if (uitype == 0) {
                return 1;
            } else {
                return 2;
            }
        }

    }


    public ArrayList<BodyLayoutData> categoryList;//layout

    public GameInfoEvent gameInfo;


    public ArrayList<BannerBean.ObjBean> getBannerConfigList() {
        return bannerConfigList;
    }
}
