/*
 * Hosts the emoji picker for a chat input: a horizontal tab strip of emoji sets, a ViewPager with
 * pages per set, and a delete key that removes one emoji code or one character at a time,
 * repeating while held. initViews loads the EmojiTable maps and builds three sets. setEditText
 * links the text field to both this panel and the delete listener, and the pager shows nothing
 * until setFragmentManager is called. Tabs and pages are kept in step: a tab click moves the
 * pager, and a page change updates each set's selected flag. onEmojiSelected inserts the chosen
 * emoji as its key text covered by an ImageSpan, and setPayEmojiStatus decides which paid sets can
 * be used.
 */
package com.ixraro.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.HJExpressionItem;
import com.ixraro.listadapter.ChatHJExpressionPagerAdapter;
import com.ixraro.listadapter.HJExpressionTypeAdapter;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.ChatPanel;
import unnamed.ContactUtil;
import unnamed.DeviceInfoReporter;
import unnamed.EmojiTable;
import unnamed.ToastUtil;

public class ChatHJExpressionPanel extends ConstraintLayout
        implements ChatPanel, ChatHJInputPanel.EmojiInputListener,
        ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemClickListener {
    public HJExpressionTypeAdapter typeAdapter;
    public RecyclerView recyclerExpression;
    public ViewPager viewPager;

    public EditText editText;
    public ChatHJExpressionPagerAdapter pagerAdapter;
    public ArrayList<HJExpressionItem> expressionItems;
    public DeleteKeyTouchListener deleteTouchListener;
    public Context context;
    /**
     * This limit is checked only when an emoji is appended at the end. At its default of 0, every
     * append is refused until setMaxLength is called.
     */
    public int maxLength;
    /**
     * Emoji bitmaps are scaled to this pixel size on both sides; the value is read from a
     * dimension resource in initViews.
     */
    public int emojiSize;


    public ChatHJExpressionPanel(Context context) {
        this(context, null);
    }

    public ChatHJExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_chat_hj_expression_panel, this);
        initViews();
    }

    @Override
    public void active() {

    }

    @Override
    public void reset() {
        post(() -> setVisibility(GONE));
    }

    @Override
    public int getPanelHeight() {
        return (int) getResources().getDimension(R.dimen.chat_hj_expression_panel_height);
    }

    public final void initViews() {
        // Fills the shared EmojiTable maps before they are handed to the expression items below.
        loadEmojiResources();
        expressionItems = new ArrayList<>();
        // The type numbers 1 to 3 are what onEmojiSelected and setPayEmojiStatus compare against.
        // The list index serves as both the tab position and the page position.
        expressionItems.add(new HJExpressionItem(1, EmojiTable.faceMap, R.drawable.f003, true, true));
        expressionItems.add(new HJExpressionItem(2, EmojiTable.v01DrawMap, R.drawable.ic_emoji_cow, false, false));
        expressionItems.add(new HJExpressionItem(3, EmojiTable.v02DrawMap, R.drawable.emoji_6, false, false));

        recyclerExpression = findViewById(R.id.recycler_expression);
        LinearLayoutManagerEx layoutManager = new LinearLayoutManagerEx(context, RecyclerView.HORIZONTAL, false);
        recyclerExpression.setLayoutManager(layoutManager);
        typeAdapter = new HJExpressionTypeAdapter(expressionItems);
        recyclerExpression.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this);
        viewPager = findViewById(R.id.pager_expression);
        ImageView imgDelete = findViewById(R.id.img_delete);
        // One listener serves every press of the delete key, and it cannot delete until
        // setEditText has given it the field.
        deleteTouchListener = new DeleteKeyTouchListener(context);
        imgDelete.setOnTouchListener(deleteTouchListener);
        emojiSize = ContactUtil.getDimensionSize(getContext(), R.dimen.dip_22);
    }


    public final void loadEmojiResources() {
        // Each map is loaded only while it is empty, so building the panel again does not reload
        // it.
        if (EmojiTable.faceMap.isEmpty()) {
            EmojiTable.loadFaceDrawables();
        }

        if (EmojiTable.v01DrawMap.isEmpty()) {
            EmojiTable.loadV01Drawables();
        }

        if (EmojiTable.v02DrawMap.isEmpty()) {
            EmojiTable.loadV02Drawables();
        }

        if (EmojiTable.specialDrawMap.isEmpty()) {
            EmojiTable.loadSpecialDrawables();
        }
    }

    /**
     * 按住删除按钮时连续删除表情
     */
    public static class DeleteKeyTouchListener implements View.OnTouchListener {
        public Context context;
        public int grayColor;
        public EditText editText;
        /**
         * onTouch writes this on the UI thread and the repeat thread reads it, which is why it is
         * volatile.
         */
        public volatile boolean deleting;
        public volatile Thread repeatThread;
        public Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop also stops once the cursor reaches the start of the text. The first
                    // delete is queued as soon as the thread starts, then one every 200 ms.
                    while (deleting && repeatThread == Thread.currentThread()
                            && editText.getSelectionStart() != 0) {
                        // The deletion itself runs in deleteHandler rather than here, so the text
                        // changes only on the handler's thread.
                        deleteHandler.sendEmptyMessage(0);
                        Thread.sleep(200);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };

        @SuppressLint("HandlerLeak")
        public Handler deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = editText.getSelectionStart();
                    if (index == 0)
                        return;
                    Editable editable = editText.getText();
                    // Only the text before the cursor is matched, so a code must end exactly at
                    // the cursor to be removed whole.
                    String editText1 = DeleteKeyTouchListener.this.editText
                            .getText().toString().substring(0, index);
                    // First tries a trailing # followed by a number from 1 to 100. For example,
                    // with text ab#12 and the cursor after the 2, #12 is deleted in one step.
                    Pattern pattern = Pattern.compile("#(100|[1-9]\\d?)$");
                    Matcher matcher = pattern.matcher(editText1);
                    if (matcher.find())
                        editable.delete(index - matcher.group().length(), index);
                    else {
                        // Otherwise tries a trailing #v01 or #v02 followed by two digits, the
                        // first of them 0 to 3, so #v0215 is removed whole. Any other text loses
                        // one character.
                        Pattern p2 = Pattern.compile("#v((01|02)([0-3])[0-9]{1})$");
                        Matcher m2 = p2.matcher(editText1);
                        if (m2.find()) {
                            editable.delete(index - m2.group().length(), index);
                        } else {
                            editable.delete(index - 1, index);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };

        public DeleteKeyTouchListener(Context context) {
            this.context = context;
            this.grayColor = context.getResources().getColor(R.color.new_color_gray);
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The key is tinted gray while held and cleared on release.
                    v.setBackgroundColor(grayColor);
                    deleting = true;
                    // A new thread per press; ACTION_UP or ACTION_CANCEL clears deleting, and a
                    // newer press replaces repeatThread, either of which ends its loop.
                    repeatThread = new Thread(repeatRunnable);
                    repeatThread.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(0);
                    deleting = false;
                    break;
                default:
                    break;
            }
            // Returning true keeps this view receiving the rest of the gesture, including the
            // ACTION_UP or ACTION_CANCEL that stops the deleting.
            return true;
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onEmojiSelected(int catalog, Map.Entry<String, Integer> emojiEntry) {
        DeviceInfoReporter.sendMappedEvent(AppContext.getInstance().getContext(), "clickIMEmoji");
        if (catalog == 2 || catalog == 3) {// 非免费表情
            // For catalogs 2 and 3, the emoji is refused with a toast if the set of that type is
            // locked. Catalog 1 skips this check.
            for (HJExpressionItem expressionItem : expressionItems) {
                if (expressionItem.getType() == catalog) {
                    if (!expressionItem.isCanUse()) {
                        ToastUtil.show(R.string.can_not_use_current_emoji);
                        return;
                    }
                }
            }
        }
        try {
            // Decodes the emoji drawable and scales it to an emojiSize square, whatever its
            // original proportions.
            Bitmap bitemp = BitmapFactory.decodeResource(context.getResources(), emojiEntry.getValue());
            Bitmap bitmap = Bitmap.createScaledBitmap(bitemp, emojiSize, emojiSize, false);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            String emojiKey = emojiEntry.getKey();
            // The text stored is the emoji key, so the field's plain text holds the code while the
            // span draws the image.
            SpannableString spannableString = new SpannableString(emojiKey);
            spannableString.setSpan(imageSpan, 0, emojiKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = editText.getSelectionStart();
            Editable editable = editText.getEditableText();
            int editLength = editable.length();
            // A cursor inside the text inserts at that position, while a cursor at the end or -1
            // appends. For example, with length 5, cursor 2 inserts at 2 and cursor 5 appends, and
            // only the append is checked against maxLength.
            if (index >= 0 && index < editLength) {
                editable.insert(index, spannableString);
            } else {
                if (editLength + spannableString.length() > maxLength)
                    return;
                editable.append(spannableString);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        // Keeps the delete key pointed at the same field as the panel.
        this.deleteTouchListener.setEditText(editText);
    }

    public void setFragmentManager(FragmentManager fm) {
        // Until this runs the pager has no adapter, so onItemClick only updates the tabs.
        pagerAdapter = new ChatHJExpressionPagerAdapter(fm, expressionItems, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    public void resetToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A locked set is refused before any tab or page changes.
        if (!expressionItems.get(position).isCanUse()) {
            ToastUtil.show(R.string.can_not_use_current_emoji);
            return;
        }
        List data = adapter.getData();
        // The selection flags are reset on the adapter's own data, so only the tapped position
        // stays selected.
        if (!data.isEmpty() && data.get(0) instanceof HJExpressionItem) {
            for (int i = 0; i < data.size(); i++) {
                ((HJExpressionItem) data.get(i)).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
        }
        if (viewPager.getAdapter() != null) {
            // When the page actually changes, onPageSelected also runs and sets the same flags
            // again.
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe onto a locked set is not blocked: it only shows the toast, and that tab still
        // becomes selected.
        if (!expressionItems.get(position).isCanUse()) {
            ToastUtil.show(R.string.can_not_use_current_emoji);
        }
        for (int i = 0; i < expressionItems.size(); i++) {
            expressionItems.get(i).setSelected(position == i);
        }
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setPayEmojiStatus(HashMap<Integer, String> map) {
        // Only the keys are read, and the values are ignored. A null or empty map leaves both paid
        // sets locked.
        boolean canUseCommon = false, canUsingSpecial = false;
        if (map != null) {
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                Integer key = entry.getKey();
                if (key == 1 || key == 2) {
                    canUseCommon = true;
                } else if (key == 3 || key == 4) {
                    canUsingSpecial = true;
                }
            }
        }
        // Type 1 is never changed here. For example, a map whose only key is 2 unlocks type 2 and
        // locks type 3.
        for (HJExpressionItem expressionItem : expressionItems) {
            if (expressionItem.getType() == 2) {
                expressionItem.setCanUse(canUseCommon);
            } else if (expressionItem.getType() == 3) {
                expressionItem.setCanUse(canUsingSpecial);
            }
        }
    }
}
