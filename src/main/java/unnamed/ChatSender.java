/*
 * Keeps the state of a room's chat input area: layout flags, the views it works with, the last
 * stage, gift-rank and week-star data it was given, and a queue of outgoing lines. Each show
 * method stores its arguments and makes the container visible only when its send flag is true.
 * send only appends to outbox.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 直播间发言区：竖屏/横屏布局和发送按钮所在的视图
 */
public class ChatSender {
    public final Activity activity;
    public final View rootView;
    public boolean landscape;
    public boolean fullScreen;

    /**
     * Both orientation flags start from the constructor arguments.
     */
    public ChatSender(Activity activity, View rootView, boolean landscape, boolean fullScreen) {
        this.activity = activity;
        this.rootView = rootView;
        this.landscape = landscape;
        this.fullScreen = fullScreen;
    }

    /**
     * Sets the two boolean flags; the int overload below writes the separate layoutMode field, and
     * neither of them updates the other.
     */
    public void setLayoutMode(boolean landscape, boolean fullScreen) {
        this.landscape = landscape;
        this.fullScreen = fullScreen;
    }

    public BottomHelper bottomHelper;
    public int layoutMode;
    public View anchorView;
    public View container;

    public void setBottomHelper(BottomHelper bottomHelper) {
        this.bottomHelper = bottomHelper;
    }

    /** The room layer's layout mode (1 portrait, 2 landscape). */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** The view that popups of the sender are shown against. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** The layout that the sender's panels are added to. */
    public void setContainer(View container) {
        this.container = container;
    }

    public boolean shown;
    public int stageNum;
    public int modularType;
    public int stageState;
    public boolean grades;
    public String giftRankName;
    public java.util.List<?> contributionUsers;
    public java.util.List<?> wealthUsers;
    public java.util.List<?> weekStars;
    public boolean weekStarCover;
    /**
     * Each entry holds name, text, id and server in that order, oldest entry first.
     */
    public final java.util.LinkedList<String[]> outbox = new java.util.LinkedList<>();

    /** Shows the rank panel area. */
    public void show() {
        shown = true;
        // When container is unset, only the shown flag changes.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void showStage(int stageNum, int modularType, int states, boolean isGrades, boolean send) {
        this.stageNum = stageNum;
        this.modularType = modularType;
        this.stageState = states;
        this.grades = isGrades;
        // With send false the values are stored without anything being shown.
        if (send) {
            show();
        }
    }

    public void showGiftRank(String giftName, boolean isEffect, boolean send, java.util.List<?> contributionUsers,
                             java.util.List<?> wealthUsers) {
        this.giftRankName = giftName;
        this.contributionUsers = contributionUsers;
        this.wealthUsers = wealthUsers;
        if (send) {
            show();
        }
    }

    public void showWeekStar(boolean hasCover, boolean send, java.util.List<?> shopList, java.util.List<?> whiteStar) {
        this.weekStarCover = hasCover;
        this.weekStars = shopList;
        if (send) {
            show();
        }
    }

    /** A chat line to a user is queued for the chat connection (name, text, id, server). */
    public void send(String toName, String content, int toId, String toServer) {
        // The numeric id is stored as decimal text, so a toId of 42 becomes "42".
        outbox.add(new String[]{toName, content, String.valueOf(toId), toServer});
    }
}
