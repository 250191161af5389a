/*
 * A RecyclerView that fades its right edge to transparent and asks a listener for adjacent pages
 * when a horizontal scroll comes to rest near either end. onScrolled records the first and last
 * visible positions and the scroll direction. When scrolling goes idle, these are compared with
 * pageSize to call loadNext or loadPrevious. Each call sets a flag that blocks repeat calls, and
 * nothing in this class clears the flags, so the caller resets the public fields after loading.
 * draw renders into an offscreen layer and paints a gradient rectangle over it.
 */
package com.ixraro.zzb.selfview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CxgRecyclerView extends RecyclerView {
    public Paint fadePaint;
    public LoadMoreListener loadMoreListener;
    /**
     * Must be greater than 0 for loadNext to be called.
     */
    public int nextPage;//下一页
    public boolean isLoadingNext;//是否请求下一页了。
    public boolean isLoadingPrevious;//是否请求上一页了。
    public String scrollDirection;//滑动方向，right、left。
    public int lastVisiblePosition;//最后一个下标。
    public int pageSize;
    public int firstVisiblePosition;//第一个下标
    public LinearLayoutManager layoutManager;
    public int viewHeight;//控件高
    public int viewWidth;//控件宽

    /**
     * 透明渐变、滚动监听、分页
     */
    protected CxgRecyclerView() {
        super(null);
    }

    public void setSpanPixel(int spanPixel) {
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 加载更多
     */
    public void setMoreListener(LoadMoreListener loadMoreListener) {
        // The layout manager must already be set and must be a LinearLayoutManager; it is cached
        // here for the scroll callbacks.
        this.layoutManager = (LinearLayoutManager) getLayoutManager();
        this.loadMoreListener = loadMoreListener;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (CxgRecyclerView.this.loadMoreListener != null) {
                    // 当不滚动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Loads ahead within a third of a page of either end. Example: pageSize 30
                        // and 100 items, with the last visible position at 90, give 90+10>=100, so
                        // loadNext is called; with the first visible position at 8, 8-10<=0 calls
                        // loadPrevious.
                        if (nextPage > 0 && !isLoadingNext && "right".equals(scrollDirection) &&
                                lastVisiblePosition + pageSize / 3 >= layoutManager.getItemCount()) {
                            isLoadingNext = true;
                            CxgRecyclerView.this.loadMoreListener.loadNext();
                        } else if (!isLoadingPrevious && "left".equals(scrollDirection) && firstVisiblePosition - pageSize / 3 <= 0) {
                            isLoadingPrevious = true;
                            CxgRecyclerView.this.loadMoreListener.loadPrevious();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取最后一个item的位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // A dx of 0 counts as left. The direction used at idle is the one from the last
                // onScrolled call.
                if (dx > 0) {
                    scrollDirection = "right";
                } else {
                    scrollDirection = "left";
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Children draw into an offscreen layer the size of the view; the gradient rectangle is
        // painted over it, and the layer is composited back at restore.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fadePaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        // Left to right, the colour stays opaque black up to 90% of the width, then ramps to
        // transparent at the right edge.
        Shader shader = new LinearGradient(0, 0, viewWidth, 0, new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT}, new float[]{0.0f, 0.0f, 0.9f, 1.0f}, Shader.TileMode.MIRROR);
        fadePaint.setShader(shader);
    }

    public interface LoadMoreListener {

        /**
         * 加载下一页
         */
        void loadNext();

        /**
         * 加载上一页
         */
        void loadPrevious();

    }
}
