package unnamed;

/**
 * 当需要被侦听的资源状态改变时的触发事件分配的事件接口
 */
public interface StateChangeListener {

    /**
     * 状态改变时回调
     */
    void onStateChanged(boolean on, boolean fromWifi);
}
