package unnamed;

/**
 * 直播间的进场特效、消息播放的监听者
 */
public interface ChatListener {
}
