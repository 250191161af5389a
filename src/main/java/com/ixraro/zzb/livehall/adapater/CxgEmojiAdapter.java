/*
 * Builds the face-picker pages for an EditText as a ViewPager adapter. The constructor stores the
 * context, target field, emoji style and display mode, then calls initPages, which inflates every
 * page up front. Each page gets a grid whose data comes from buildFacePage, which finds drawable
 * ids by reflection on EmojiDrawables, and its own FaceClickListener. The ViewPager then only
 * attaches and detaches these prebuilt views, while setSelectedPage and setPageFlag push settings
 * to the listeners of every built page.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EditTextTouchHelper;
import unnamed.EmojiDrawables;

public class CxgEmojiAdapter extends PagerAdapter {
    public Context context;
    public EditText editText;
    public int emojiType; //1，旧样式表情，2，新样式表情，3圆脸表情
    public ArrayList<View> pages;
    /**
     * Listener of the most recently built page. It is null only while no page has been built,
     * which is what the guards in setSelectedPage and setPageFlag test.
     */
    public EditTextTouchHelper.FaceClickListener listener;
    /**
     * One listener per built page, in page order, so later settings can reach every grid.
     */
    private final ArrayList<EditTextTouchHelper.FaceClickListener> listeners = new ArrayList<EditTextTouchHelper.FaceClickListener>();
    public int displayMode;
    public CxgEmojiAdapter(Context context, EditText editText, int emojiType, boolean pageFlag, int displayMode) {
        super();
        this.context = context;
        this.editText = editText;
        this.emojiType = emojiType;
        pages = new ArrayList<View>();
        this.displayMode = displayMode;
        // Runs last so that the fields it reads (context, editText, emojiType, displayMode) are
        // already set.
        initPages(pageFlag) ;
    }

    /**
     * The listener of every page built is updated.
     */
    public void setSelectedPage(int position) {
        if (listener == null)
            return;
        for (EditTextTouchHelper.FaceClickListener l : listeners)
            l.setDisplayMode(position);
    }

    public void setPageFlag(boolean appendFlag) {
        if (listener == null)
            return;
        for (EditTextTouchHelper.FaceClickListener l : listeners)
            l.setPageFlag(appendFlag);
    }
    
    public int getPageCount(){
        // Style 2 has 16 faces, which fit on one 20-cell page. The others have 36, which need two
        // pages (20 + 16).
        return emojiType == 2 ? 1 : 2;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the prebuilt view for this position. Any failure, such as an index outside
        // pages, is printed rather than thrown.
        try {
            ((ViewPager)container).removeView(pages.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pages.get(arg1));
        return pages.get(arg1);
    }

    /**
     * Each call appends pages and listeners without clearing earlier ones, so the constructor's
     * single call yields exactly getPageCount() pages.
     */
    public final void initPages(boolean pageFlag) {
        LayoutInflater factory = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        int pageCount = getPageCount();
    	// 每页显示数目
        int pageSize = 20;
        List<Map<String, Object>> datas;
        for (int j = 0; j < pageCount; j++) {
            View view = factory.inflate(R.layout.layout_chat_etc_face_adapter, null);
        	// 取得数据
            datas = buildFacePage(j + 1, pageSize);

            GridView gridView = (GridView)view.findViewById(R.id.gv_face);
            // A new listener per page holds that page's data, so a tap resolves against its own
            // grid's faces. The field keeps only the last one.
            listener = new EditTextTouchHelper.FaceClickListener(context, editText, datas);
            listeners.add(listener);
            listener.setEditable(true);
            listener.setPageFlag(pageFlag);
            listener.setEmojiType(emojiType);
            listener.setDisplayMode(displayMode);
        	// 添加点击事件
            gridView.setOnItemClickListener(listener);
        	// 添加数据源
            gridView.setAdapter(new SimpleAdapter(context, datas, R.layout.layout_chat_adapter_face, new String[] { "imageId" }, new int[] { R.id.image }));
        	// 表情放成黄色的选择事件
            gridView.setSelector(R.drawable.hide_listview_yellow);
        	// 表情个数
            TextView tvPageInfo = (TextView)view.findViewById(R.id.tv_facePage);
        	// 表情站点
            TextView tvStation = (TextView)view.findViewById(R.id.tvStation);
            // The page-count and station labels of the inflated layout are hidden on every page.
            tvPageInfo.setVisibility(View.GONE);
            tvStation.setVisibility(View.GONE);
            pages.add(view);
        }
    }
    
    public final String getEmojiPrefix(){
    	if(emojiType == 2){
    		//大表情
    		return "emoji2_";
    	}else if(emojiType == 3){
    		//圆脸表情
    		return "emoji3_";
    	}else{
    		//旧表情
    		return "emoji_";
    	}
    }

    public final int getEmojiCount(){
    	if(emojiType == 2){
    		//大表情
    		return 16;
    	}else{
    		//旧表情
    		return 36;
    	}
    }

    /**
     * Returns the faces for one 1-based grid. It covers indices from (faceGridIndex - 1) *
     * pageSize up to, but not including, the smaller of faceGridIndex * pageSize and
     * getEmojiCount(). For example, with 36 faces, grid 2 of size 20 yields indices 20..35, named
     * prefix + 21 through prefix + 36.
     */
    public final List<Map<String, Object>> buildFacePage(int faceGridIndex, int pageSize) {
        try {
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            int startIndex = 0;

            // The grid-1 branch gives the same 0 that the formula would.
            if (faceGridIndex == 1)
                startIndex = 0;
            else
                startIndex = (faceGridIndex - 1) * pageSize;

            int count = getEmojiCount();
            String prefix = getEmojiPrefix();
            for (int i = startIndex; i < count && i < faceGridIndex * pageSize; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Reads the static field on EmojiDrawables named from the prefix and the 1-based
                // number, for example emoji_1, by reflection, and parses its value as the drawable
                // id. The same name is kept under "imagePath".
                map.put("imageId", Integer.parseInt(EmojiDrawables.class.getDeclaredField(prefix + (i + 1)).get(null).toString()));
                map.put("imagePath", prefix + (i + 1));
                data.add(map);
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
