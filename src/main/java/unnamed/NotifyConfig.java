/*
 * Keeps notification switches and per-jid flag words in one lazily created instance. The
 * constructor loads the per-jid words through NotifyStorage and a switch bit field from
 * ConfigPreferences under "IM_Notify_Key"; the getters test single bits of that field, where a set
 * bit turns a feature off. Each setter writes the new field to ConfigPreferences before updating
 * the in-memory copy. updateCount changes one jid's word in both pushCounts and NotifyStorage.
 */
package unnamed;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.HashMap;
import java.util.Map;

public class NotifyConfig {

    // Bits of notifyFlags: 1 = 是否开启桌面取消通知, 2 = 是否开启震动, 4 = 是否开启闪灯; a set bit means disabled
    public static NotifyConfig instance;
    /**
     * Defaults to 0, so every switch reads as enabled until the stored value is loaded.
     */
    public int notifyFlags = 0;
    public Map<String, Integer> pushCounts = new HashMap<>();

    public NotifyConfig() {
        try {
            NotifyStorage notifyStorage = new NotifyStorage(CYSecurity_Application.getAppInstance());
            notifyStorage.loadCounts(pushCounts);
            notifyStorage.apply();

            ConfigPreferences configPreferences = new ConfigPreferences(CYSecurity_Application.getAppInstance());
            notifyFlags = configPreferences.getInt("IM_Notify_Key", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得消息推送配置单例
     */
    public static NotifyConfig getInstance() {
        // Created on first call and reused afterwards; its settings are read from storage only at
        // that time.
        if (instance == null) {
            instance = new NotifyConfig();
        }
        return instance;
    }

    public boolean isNotifyEnabled() {
        return (notifyFlags & 1) == 0;
    }

    public boolean isVibrateEnabled() {
        return (notifyFlags & 2) == 0;
    }

    /**
     * Sound of new-message notifications: the settings screen's sound switch (声音) is stored in
     * the same bit that isVibrateEnabled reads.
     */
    public boolean isSoundEnabled() {
        return (notifyFlags & 2) == 0;
    }

    public boolean isLedEnabled() {
        return (notifyFlags & 4) == 0;
    }

    public void setNotifyEnabled(boolean enabled) {
        // Example: flags 5 (notify and LED off) becomes 5 & 0xfffe = 4 when enabling, and 4 | 1 =
        // 5 when disabling again.
        int flags = enabled ? notifyFlags & 0xfffe :
                notifyFlags | 1;

        ConfigPreferences configPreferences = new ConfigPreferences(CYSecurity_Application.getAppInstance());
        // The stored value is written before notifyFlags is updated, so a later load reads the
        // same bits.
        configPreferences.saveInt("IM_Notify_Key", flags);

        notifyFlags = flags;
    }

    public void setVibrateEnabled(boolean enabled) {
        int flags = enabled ? notifyFlags & 0xfffd :
                notifyFlags | 2;

        ConfigPreferences configPreferences = new ConfigPreferences(CYSecurity_Application.getAppInstance());
        configPreferences.saveInt("IM_Notify_Key", flags);

        notifyFlags = flags;
    }

    public void setLedEnabled(boolean enabled) {
        int flags = enabled ? notifyFlags & 0xfffb :
                notifyFlags | 4;

        ConfigPreferences configPreferences = new ConfigPreferences(CYSecurity_Application.getAppInstance());
        configPreferences.saveInt("IM_Notify_Key", flags);

        notifyFlags = flags;
    }

    public int getCount(String jid) {
        // A jid with no entry reads as 0, the same as a word with no flags set.
        if (pushCounts.get(jid) == null) {
            return 0;
        } else {
            return pushCounts.get(jid);
        }
    }

    public boolean hasUnreadFlag(String jid) {
        // Only the part before the first "/" is used, so "a@b/phone" looks up "a@b".
        String fid = jid.split("/")[0];
        // Bit index 1 of the bare jid's word, as tested by ChatMessageHelper.isFlagSet.
        return ChatMessageHelper.isFlagSet(getCount(fid),1);
    }

    public boolean hasTopFlag(String jid) {
        String fid = jid.split("/")[0];
        return ChatMessageHelper.isFlagSet(getCount(fid),0);
    }

    /** Whether the chat is blacklisted (flag bit 1). */
    public boolean isBlocked(String jid) {
        return hasUnreadFlag(jid);
    }

    /** Whether the chat's messages are muted (flag bit 0). */
    public boolean isMsgForbidden(String jid) {
        return hasTopFlag(jid);
    }

    public void updateCount(String jid, int flag) {
        // The jid is used as given, without removing a "/" suffix.
        int count = ChatMessageHelper.toggleBit(getCount(jid), flag);

        NotifyStorage notifyStorage = new NotifyStorage(CYSecurity_Application.getAppInstance());

        // A word that becomes 0 is removed from both the map and storage instead of being kept as
        // 0; getCount still returns 0 for it.
        if (count==0) {
            pushCounts.remove(jid);
            // Needs GlobalState.currentUser to be set, since its id is part of the stored entry.
            notifyStorage.remove(jid, GlobalState.currentUser.getCyjId());
        } else {
            pushCounts.put(jid, count);
            notifyStorage.save(jid, GlobalState.currentUser.getCyjId(), count);
        }
        notifyStorage.apply();
    }
}
