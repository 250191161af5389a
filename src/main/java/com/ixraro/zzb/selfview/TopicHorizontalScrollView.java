/*
 * Lays out one view per adapter item in a horizontal row inside a scrollable FrameLayout, with an
 * inflated indicator placed behind the row. setAdapter registers a DataSetObserver whose onChanged
 * rebuilds every item view and resets the selection to 0, so each later notifyDataSetChanged also
 * rebuilds. Item views are kept in itemViews by position. Clicking one animates the indicator from
 * the selected item's position and width to the clicked item's, then updates selectedIndex and
 * reports the position to the listener.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TopicHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener, View.OnLongClickListener {

    public BaseAdapter adapter;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Maps position to item view and is rebuilt on each data change; the click handlers map a view
     * back to its position by searching these values.
     */
    public SparseArray<View> itemViews;
    public RelativeLayout indicatorView;
    public FrameLayout contentLayout;
    /**
     * The position the indicator currently sits under, which is the start of the next animation.
     */
    public int selectedIndex;
    private BaseAdapter observedAdapter;
    private DataSetObserver dataSetObserver;

    public TopicHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TopicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateScrollState();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public final void initView(){
        contentLayout = new FrameLayout(getContext());
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(contentLayout);
        itemViews = new SparseArray<>();
    }


    public final void updateScrollState() {
        int width = computeHorizontalScrollOffset() + computeHorizontalScrollExtent();
        int srollx = computeHorizontalScrollRange();
        if (width > computeHorizontalScrollExtent() && width < srollx  ) {
        } else{
            if(width == computeHorizontalScrollExtent() ){
            }else {

            }
        }
    }



    /**
     * The second argument is not a position: it is passed on as the layout resource inflated for
     * the indicator.
     */
    public void setAdapter(final BaseAdapter adapter, final int index){
        if(adapter == null){
            return;
        }
        // Detaches from the previous adapter so its changes no longer rebuild this view.
        if(observedAdapter != null){
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        observedAdapter = adapter;
        dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                selectedIndex = 0;
                populateViews(index);
                super.onChanged();
            }
        };
        this.adapter.registerDataSetObserver(dataSetObserver);

        // Fires onChanged right away, which performs the first build.
        this.adapter.notifyDataSetChanged();
    }

    public final void populateViews(int indicatorViewId){
        if(adapter == null){
            return;
        }
        // Because itemViews is cleared before the loop, getView always receives null and inflates
        // fresh item views.
        contentLayout.removeAllViews();
        itemViews.clear();
        LinearLayout linearLayout = new LinearLayout(getContext());
        for(int i =0; i < adapter.getCount(); i++){
            View childView = adapter.getView(i,itemViews.get(i),this);
            childView.setOnClickListener(this);
            childView.setOnLongClickListener(this);
            itemViews.put(i,childView);
            linearLayout.addView(childView);
        }
        // With no items, the content layout stays empty.
        if(adapter.getCount() > 0){
            LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            indicatorLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            indicatorView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(indicatorViewId,null);
            indicatorView.setPadding(10,5,0,0);
            // Added before the row, so in this FrameLayout the indicator draws underneath the
            // items.
            contentLayout.addView(indicatorView,indicatorLayoutParams);
            contentLayout.addView(linearLayout);
        }

    }

    public final Animation createTranslateAnimation(int fromIndex, int toIndex){
        // Moves only on x, from the left edge of one item to the other's; for example, 0 to 200
        // when moving to an item 200 px to the right.
        return new TranslateAnimation(getItemView(fromIndex).getLeft(),getItemView(toIndex).getLeft(),0,0);
    }

    public final View getItemView(int index){
        return itemViews.get(index);
    }
    public final Animation createScaleAnimation(int fromIndex, int toIndex){
        // Widths become ratios to the indicator's own width, with the pivot at its left edge: an
        // indicator 60 px wide under a 120 px item is stretched by 2.
        float fromScale = (float) getItemView(fromIndex).getWidth() / (float) indicatorView.getWidth();
        float toScale = (float) getItemView(toIndex).getWidth() / (float) indicatorView.getWidth();
        return new ScaleAnimation(fromScale,toScale,1,1, Animation.ABSOLUTE,0, Animation.ABSOLUTE,0);
    }

    public final void animateToItem(int index){
        // The set shares its interpolator, and fillAfter keeps the indicator at the end position
        // and size after the 500 ms run.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createScaleAnimation(selectedIndex,index));
        animationSet.addAnimation(createTranslateAnimation(selectedIndex,index));
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        indicatorView.startAnimation(animationSet);
        invalidate();
    }

    @Override
    public void onClick(View view) {
        if(onItemClickListener != null){
            int index = itemViews.indexOfValue(view);
            // Animates before updating selectedIndex, because the animation starts from the old
            // selection.
            animateToItem(index);
            selectedIndex = index;
            onItemClickListener.onItemClick(index);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(onItemLongClickListener != null){
            int index = itemViews.indexOfValue(view);
            onItemLongClickListener.onItemLongClick(index);
        }
        // Consumes the long click even when no listener is set.
        return true;
    }
}
