package unnamed;

/**
 * Chat panel that can also expand, collapse, report its state and animation changes, and take an
 * explicit height.
 */
public interface InputPanelView extends ChatPanel {
    /**
     * 展开输入面板
     */
    void expand();

    /**
     * 收起输入面板
     */
    void collapse();

    /**
     * 设置输入面板状态变化监听器
     *
     * @param inputStateListener 输入面板状态变化监听器
     */
    void setOnInputStateChangedListener(InputStateListener inputStateListener);

    /**
     * 设置布局动画监听器
     */
    void setOnLayoutAnimatorHandleListener(LayoutAnimatorListener animatorHandleListener);

    /**
     * 设置面板高度
     *
     * @param height 高度
     */
    void setPanelHeight(int height);
}
