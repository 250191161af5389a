/*
 * Batches incoming XMPP message events and writes them to the local chat databases on a single
 * background thread. Producers add events with addTask and message ids to mark read with
 * addDeleteId; both go into lock-free queues. Every 1.2 seconds the worker takes the manager's
 * monitor, marks up to ten ids read, then drains all pending events into in-memory lists. Once the
 * queue is empty it saves sessions, messages and notices and broadcasts updates. clearAll uses the
 * same monitor, so it never overlaps with a cycle.
 */
package unnamed;

import android.database.DatabaseUtils;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.Message;

public class XmppMessageManager {
    public static XmppMessageManager instance;

    public MessageWorker worker;

    public XmppMessageManager() {
        // The worker starts in the constructor, so the first getInstance call starts the
        // processing thread.
        worker = new MessageWorker("Serial");
        worker.start();
    }

    /**
     * Lazy and synchronized, so concurrent first calls share one instance and one worker.
     */
    public static synchronized XmppMessageManager getInstance() {
        if (instance == null) {
            instance = new XmppMessageManager();
        }
        return instance;
    }

    /**
     * Concurrent queues let producers add items without the monitor that the worker holds.
     */
    public ConcurrentLinkedQueue<String> deleteIds = new ConcurrentLinkedQueue<>();
    public ConcurrentLinkedQueue<ImMessageEvent> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * In this class these lists are touched only under the manager's monitor, and the worker
     * empties them at the start of each cycle.
     */
    public List<XmppMessageBean> unsavedMessages = new ArrayList<>();
    public List<XmppMessageBean> unsavedGroupMessages = new ArrayList<>();
    public NewSessionManager sessionCache = new NewSessionManager();
    public List<XmppMessageBean> unsavedNotices = new ArrayList<>();

    public NotifyHelper notifyHelper = new NotifyHelper();

    public void addDeleteId(String messageId) {
        deleteIds.offer(messageId);
    }

    public void addTask(ImMessageEvent messageEvent) {
        pendingTasks.offer(messageEvent);
    }

    /**
     * Empties the batches and caches but leaves pendingTasks alone, so queued events are still
     * handled in the next cycle.
     */
    public synchronized void clearAll() {
        try {
            deleteIds.clear();
            unsavedGroupMessages.clear();
            unsavedMessages.clear();
            sessionCache.clearAll();
            unsavedNotices.clear();
            notifyHelper.clearNotices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MessageWorker extends Thread {

        /**
         * needsSync is set when direct messages were gathered and cleared after they are saved;
         * needsRefresh follows the isFinal value of the last event taken.
         */
        public boolean needsSync = false;
        public boolean needsRefresh = false;

        public MessageWorker(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // Interrupts are ignored, so the loop never ends.
                    sleep(1200);
                } catch (InterruptedException ignored) {
                }
                // Everything after this point runs under the manager's monitor.
                synchronized (XmppMessageManager.this) {
                try {
                // Joins up to 10 queued ids into a quoted, comma-separated list
                String lastMessageId = "";
                // Each id is quoted with sqlEscapeString, so ids a and it's become 'a','it''s'
                // once the trailing comma is removed; ids beyond ten wait for the next cycle.
                for (int i = 10; i != 0; i--) {
                    String messageId = deleteIds.poll();
                    if (messageId == null) {
                        break;
                    }
                    lastMessageId += DatabaseUtils.sqlEscapeString(messageId) + ",";
                }
                if (lastMessageId.length() > 0) {
                    lastMessageId = lastMessageId.substring(0, lastMessageId.length() - 1);
                    // The same id list is marked read in both message stores.
                    ChatMsgDao chatMsgDao = new ChatMsgDao(CYSecurity_Application.getMqttPushService());
                    chatMsgDao.markMessagesRead(lastMessageId);
                    chatMsgDao.close();
                    ChatMessageStore chatMessageStore = new ChatMessageStore(CYSecurity_Application.getMqttPushService());
                    chatMessageStore.markMessagesRead(lastMessageId);
                    chatMessageStore.closeDatabase();
                }

                unsavedGroupMessages.clear();
                unsavedMessages.clear();
                unsavedNotices.clear();
                // Takes events until the queue is empty; the final pass through the empty branch
                // saves whatever was gathered.
                while (true) {
                    List<XmppMessageBean> groupBeans;
                    ImMessageEvent messageEvent = pendingTasks.poll();
                    if (messageEvent == null) {
                        // Nothing was gathered in this cycle, so no database is opened.
                        if (unsavedGroupMessages.size() == 0 && unsavedMessages.size() == 0 && unsavedNotices.size() == 0) {
                            break;
                        }
                        if (!unsavedGroupMessages.isEmpty() || !unsavedMessages.isEmpty()) {
                            sessionCache.updateChatLists();
                        }
                        if (!unsavedNotices.isEmpty()) {
                            notifyHelper.prepareNotices();
                        }
                        ChatListDao chatListDao = new ChatListDao(CYSecurity_Application.getAppInstance());
                        ChatterListDao chatterListDao = new ChatterListDao(CYSecurity_Application.getAppInstance());
                        boolean isUpdatedContactor = false;
                        boolean isUpdated = false;

                        for (Map.Entry<String, NewSessionBean> stringNewSessionBeanEntry : sessionCache.getSessions().entrySet()) {
                            NewSessionBean information = stringNewSessionBeanEntry.getValue();
                            // Sessions whose jid passes isZeroSuffixed go to the chat list, and
                            // all others go to the chatter list; the two flags say which
                            // broadcasts are needed.
                            if (AppUtils.isZeroSuffixed(information.getJid())) {
                                isUpdated = true;
                                chatListDao.saveNewSession(information);
                            } else {
                                isUpdatedContactor = true;
                                chatterListDao.saveSession(information);
                            }
                        }
                        chatListDao.close();
                        chatterListDao.close();

                        if (!unsavedGroupMessages.isEmpty() || !unsavedMessages.isEmpty()) {
                            // Unread counts are broadcast only after the sessions have been saved.
                            sessionCache.broadcastUnread(isUpdatedContactor, isUpdated);
                        }
                        if (!unsavedNotices.isEmpty()) {
                            notifyHelper.flushNotices();
                        }
                        ChatMessageStore chatMessageStore = new ChatMessageStore(CYSecurity_Application.getAppInstance());
                        ChatMsgDao chatMsgDao = new ChatMsgDao(CYSecurity_Application.getAppInstance());
                        for (XmppMessageBean message : unsavedGroupMessages) {
                            // Stored-type messages are split the same way, by the zero-suffix test
                            // on their recipient.
                            if (AppUtils.isZeroSuffixed(message.getMessageTo())) {
                                chatMessageStore.insertMessage(message);
                            } else {
                                chatMsgDao.insertMessage(message);
                            }
                        }
                        chatMessageStore.closeDatabase();
                        chatMsgDao.close();

                        // Direct messages are saved, and then their room copies are removed, only
                        // when this cycle gathered some.
                        if (needsSync) {
                            ChatMessageDao messageDao = new ChatMessageDao(CYSecurity_Application.getAppInstance());
                            messageDao.saveMessages(unsavedMessages);
                            messageDao.removeRoomMessages(unsavedMessages);
                            messageDao.closeDatabase();
                            needsSync = false;
                        }
                        if (!unsavedGroupMessages.isEmpty() || !unsavedMessages.isEmpty()) {
                            sessionCache.sendNotices();
                            // The session cache is cleared only after the notices have been sent
                            // from it.
                            sessionCache.clearAll();
                        }
                        if (!unsavedNotices.isEmpty()) {
                            notifyHelper.clearNotices();
                        }
                        if (needsRefresh) {
                            // The result is subscribed to with no handlers, so only the fetch's
                            // side effects count.
                            ChatMessageHelper
                                    .fetchFriendIds(CYSecurity_Application.getAppInstance())
                                    .subscribe();
                        }
                        // The batch is written once per cycle; new events wait for the next
                        // wake-up.
                        break;
                    }
                    // Error packets are skipped without reading their beans or changing
                    // needsRefresh.
                    if (messageEvent.getPacket().getType().equals(Message.Type.error)) {
                        continue;
                    }
                    List<XmppMessageBean> notice, groupMsg, singleMsg = null;
                    long serverTime = ChatMessageHelper.getServerTime();
                    int eventType = messageEvent.getEventType();
                    switch (eventType) {
                        // Types 3001 and 5001 carry direct messages; type 5002 entries are removed
                        // before the rest are stored.
                        case 3001:
                        case 5001:
                            groupMsg = null;
                            singleMsg = messageEvent.drainBeans(serverTime);
                            groupBeans = removeCommandMessages(singleMsg);
                            notice = null;
                            break;
                        case 7:
                            groupMsg = messageEvent.drainStored(serverTime);
                            // Type 7 unbinds the account using the event payload, as well as
                            // storing the event's messages.
                            CYSecurity_Unbind.unbindAccount(AppContext.getInstance().getContext(), messageEvent.getPayload());
                            groupBeans = null;
                            notice = null;
                            break;
                        case 9:
                            groupMsg = messageEvent.drainStored(serverTime);
                            // The payload OPEN turns the nearby setting on and CLOS turns it off;
                            // any other payload leaves it unchanged.
                            if ("OPEN".equals(messageEvent.getPayload())) {
                                ConfigStore.setNearBy(true);
                            } else if ("CLOS".equals(messageEvent.getPayload())) {
                                ConfigStore.setNearBy(false);
                            }
                            groupBeans = null;
                            notice = null;
                            break;
                        case 211227:
                            groupMsg = null;
                            groupBeans = null;
                            // Type 211227 events go only to the notice list.
                            notice = messageEvent.drainStored(serverTime);
                            break;
                        default:
                            // Any other type is stored like a regular message.
                            groupMsg = messageEvent.drainStored(serverTime);
                            groupBeans = null;
                            notice = null;
                    }
                    if (notice != null) {
                        unsavedNotices.addAll(notice);
                        notifyHelper.addNotices(notice);
                    }
                    if (groupMsg != null) {
                        unsavedGroupMessages.addAll(groupMsg);
                        sessionCache.addMessages(groupMsg);
                    }
                    if (groupBeans != null) {
                        unsavedMessages.addAll(groupBeans);
                        sessionCache.addMessages(groupBeans);
                        // Marks the cycle so the direct-message save above runs.
                        needsSync = true;
                    }
                    needsRefresh = messageEvent.isFinal();
                }
                } catch (RuntimeException e) {
                    // A runtime failure drops the rest of this cycle but keeps the thread running;
                    // events already taken from the queue are not retried.
                    e.printStackTrace();
                }
                }
            }
        }
    }

    // Removes messages of type 5002 from the list in place
    public final List<XmppMessageBean> removeCommandMessages(List<XmppMessageBean> xmppMessages) {
        if (xmppMessages != null) {
            // Matches are collected first and removed in one step, which avoids changing the list
            // while iterating over it.
            List<XmppMessageBean> commands = new ArrayList<>(xmppMessages.size());
            for (XmppMessageBean xmppMessage : xmppMessages) {
                if (xmppMessage.getMessageType() == 5002) {
                    commands.add(xmppMessage);
                }
            }
            xmppMessages.removeAll(commands);
        }
        // Returns the same list, now changed, or null if null was passed; e.g. two type-5002 beans
        // and one other leave just the other.
        return xmppMessages;
    }
}
