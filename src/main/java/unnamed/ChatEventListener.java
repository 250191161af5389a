package unnamed;

/**
 * 直播间聊天事件的接收者（直播层页面实现）
 */
public interface ChatEventListener {
}
