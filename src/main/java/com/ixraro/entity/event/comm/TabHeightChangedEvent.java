/*
 * Wraps a single integer tab height given at construction.
 */
package com.ixraro.entity.event.comm;

/**
 * Tab的高度发生变化，通知视图更新
 *
 */
public class TabHeightChangedEvent {

    public int tabHeight;

    public TabHeightChangedEvent(int tabHeight) {
        this.tabHeight = tabHeight;
    }
}
