/*
 * Wraps one Smack XMPPConnection in a lazily created shared client and turns the app's chat, room
 * and game requests into IQ stanzas sent over it. The constructor registers packet parsers, sets
 * keep-alive and reconnection, and builds the connection; login and then the query and form
 * methods run on that connection afterward. Most request methods build an anonymous IQ or a
 * CYJForm and pass it to sendAndWaitReply, which blocks until a reply with the same packet ID
 * arrives or the reply timeout ends; they then copy the reply items into beans that go to local
 * DAOs, ImStorage and GlobalState. Failures are mostly caught and printed, then returned as null
 * or false, and many paths pass the exception message to handleConnectionError, whose static
 * counters decide when to restart the chat service. The context field must be set with setContext
 * before any method that broadcasts, opens DAOs or checks connectivity through it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.sharefunc.ConstantValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.CyjConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PubFrom;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.MessageAttributes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.bytestreams.ibb.provider.CloseIQProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.DataPacketProvider;
import org.jivesoftware.smackx.bytestreams.ibb.provider.OpenIQProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.CYJForm;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.CommonDiscoverItems;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.CYJFormProvider;
import org.jivesoftware.smackx.provider.CommonDiscoverItemsProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.ValidFormProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * xmpp 客户端
 */
public class XmppClient {
	// 获取服务器域名
	public final static String serverDomain = ConstantValue.getShareUrl();
	/**
	 * Suffixes for bare ids: id + domainSuffix gives an account JID on the server domain, and id +
	 * mucDomainSuffix gives a room JID on the muc subdomain. serverDomain is read once when the
	 * class loads, so a later change to the share URL does not reach these constants.
	 */
	public final static String domainSuffix = "@" + serverDomain;
	public final static String mucDomainSuffix = "@muc." + serverDomain;
	public Context context;

	/**
	 * Retry budgets and counters used by handleConnectionError, one pair per error kind. The
	 * counters are static, so every XmppClient shares them, and they keep their values across
	 * calls until a restart resets one to 0.
	 */
	public static int noResponseMaxRetry = 6;
	public static int noResponseRetryCount = 0;
	public static int invokeErrorMaxRetry = 2;
	public static int invokeErrorRetryCount = 0;
	public static int notConnectedMaxRetry = 1;
	public static int notConnectedRetryCount = 0;

	/**
	 * The single connection every request method uses; the constructor creates it but does not
	 * connect it.
	 */
	public XMPPConnection connection;
	public CyjConnectionConfiguration config;
	/**
	 * Holds the object that getInstance creates and returns.
	 */
	public static XmppClient instance;
	/**
	 * Host override: when blank, the constructor connects to the share URL on port 5222, otherwise
	 * to this host. Only the test-environment branch of the constructor sets it in this class.
	 */
	public static String redirectIp;

	public XmppClient() {
		try {
			// Loading ReconnectionManager by name runs its static initializer before the
			// connection below is created, so it can attach to that connection; if loading fails,
			// the error is only printed.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 设置心跳
		SmackConfiguration.setKeepAliveInterval(30 * 1000);

		// 注册所有数据解析器
		ProviderManager pm = ProviderManager.getInstance();
		// Parsers must be in place before any stanza is read, so they are registered before the
		// connection object exists.
		registerProviders(pm);

		// In the test environment the host comes from the xmpp.test.host system property, with a
		// loopback default.
		if (EnvConfig.isTestEnv())
			redirectIp = System.getProperty("xmpp.test.host", "127.0.0.1");

		Logger.info("com.ixraro.asmack", "连接IP RedirectIP = "
				+ (AppUtils.isBlank(redirectIp) ? ConstantValue.getShareUrl()
						: redirectIp));
		// Example: with redirectIp blank, the socket goes to the share URL on 5222; with it set,
		// the socket goes to that host on Integer.getInteger("xmpp.test.port", 5222). The service
		// name stays serverDomain in both cases, so JIDs keep the real domain while the socket may
		// point elsewhere.
		config = new CyjConnectionConfiguration(
				AppUtils.isBlank(redirectIp) ? ConstantValue.getShareUrl()
						: redirectIp, AppUtils.isBlank(redirectIp) ? 5222
						: Integer.getInteger("xmpp.test.port", 5222), serverDomain);
		// SASL authentication is turned off and TLS is disabled through SecurityMode.disabled.
		// Automatic reconnection is allowed and the roster is fetched as part of login.
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(true);
		config.setRosterLoadedAtLogin(true);

		Connection.DEBUG_ENABLED = false;
		// Manual mode makes Roster neither accept nor reject incoming subscription requests, so
		// they stay pending for the app to handle.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

		connection = new XMPPConnection(config);
	}

	
	/**
	 * Writes one string into the private XMPPConfig preferences file that getConfig reads. commit
	 * writes synchronously, and any exception is only printed, so a failed save is silent to the
	 * caller.
	 */
	public static void saveConfig(Context context, String key,
			String value) {
		try {

			SharedPreferences xmppSetup = context.getSharedPreferences(
					"XMPPConfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = xmppSetup.edit();

			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the shared client on the first call and returns that same object on every later
	 * call.
	 */
	public static XmppClient getInstance() {
		if (instance == null) {
			instance = new XmppClient();
		}
		return instance;
	}

	/**
	 * 注册数据解析器
	 */
	public void registerProviders(ProviderManager pm) {
		// 私有数据解析器
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());

		// 时间解析器
		try {
			// Time here and Version further down are registered as classes looked up by name, so
			// Smack fills those IQ beans by introspection. If a class is missing, only that one
			// registration is skipped and the stack trace is printed.
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Roster Exchange
		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		// 消息事件解析器
		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		// The five chat-state elements share one namespace. Each needs its own registration
		// because providers are looked up by element name plus namespace.
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		// Chat State
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		// XHTML
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		// 邀请解析器
		pm.addExtensionProvider("x", "jabber:x:conference",
				new GroupChatInvitation.Provider());

		// Service Discovery # Items
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new DiscoverItemsProvider());

		// 公众帐号信息
		pm.addIQProvider("query", "http://jabber.org/protocol/public#info",
				new DiscoverInfoProvider());

		// Service Discovery # list 搜索聊天室
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#list",
				new DiscoverItemsProvider());

		// 屏蔽列表 解析器
		pm.addIQProvider("blocklist", "urn:xmpp:blocking",
				new CommonDiscoverItemsProvider("blocklist",
						"urn:xmpp:blocking"));

		// CYJ 表单解析器
		pm.addIQProvider("form", "im:cyj:form", new CYJFormProvider());

		// 验证列表解析器
		pm.addIQProvider("form", "urn:xmpp:validation", new ValidFormProvider());

		// Service Discovery # Info
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new DiscoverItemsProvider());

		// 公众帐号订阅申请
		pm.addIQProvider("query", "http://jabber.org/protocol/public#tosubscribe",
				new DiscoverInfoProvider());
		// Data Forms
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

		// MUC User
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());

		// MUC Admin
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());

		// MUC Owner
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		// Delayed Delivery
		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());

		// 消息附加属性（发送者名、@列表、时间戳）
		pm.addExtensionProvider(MessageAttributes.ELEMENT, MessageAttributes.NAMESPACE,
				new MessageAttributes.Provider());

		// Version
		try {
			pm.addIQProvider("query", "jabber:iq:version",
					Class.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// VCard
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// Offline Message Requests
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		// Offline Message Indicator
		pm.addExtensionProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());

		// Last Activity
		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

		// User Search
		pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

		// SharedGroupsInfo
		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		// JEP-33: Extended Stanza Addressing
		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());
		
		// FileTransfer
		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());
		
		// Parsers for file-transfer bytestreams: the SOCKS5 query, plus the in-band open and close
		// IQs and the data extension.
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
				new BytestreamsProvider());
		
		pm.addIQProvider("open","http://jabber.org/protocol/ibb", new OpenIQProvider());
		pm.addIQProvider("close","http://jabber.org/protocol/ibb", new CloseIQProvider());
		pm.addExtensionProvider("data","http://jabber.org/protocol/ibb", new DataPacketProvider());

		// Privacy
		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
		// Ad hoc commands get the command IQ parser plus one extension provider per
		// error-condition element, so those error children come back as typed extensions.
		pm.addIQProvider("command", "http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider());
		pm.addExtensionProvider("malformed-action",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.MalformedActionError());
		pm.addExtensionProvider("bad-locale",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadLocaleError());
		pm.addExtensionProvider("bad-payload",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadPayloadError());
		pm.addExtensionProvider("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadSessionIDError());
		pm.addExtensionProvider("session-expired",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.SessionExpiredError());
	}

	/**
	 * Returns the field that the constructor filled. Some methods call this getter and others read
	 * the field directly; both refer to the same connection.
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Asks for the roster of one role. The server sends the role's friends as role syncs, which
	 * the packet handler stores, and then answers; the answer has the friend lists read them
	 * again (getType success, or error).
	 */
	public void reloadRoster(String roleJid) {
		// The packet ID generated for this roster request is what the listener below filters on.
		RosterPacket packet = new RosterPacket();
		packet.setFrom(roleJid);
		// The listener is added before sendPacket so a quick reply cannot arrive unseen. It
		// removes itself on the first packet with this ID, so each call produces at most one
		// broadcast.
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet answer) {
				connection.removePacketListener(this);
				Intent intent = new Intent("com.ixraro.asmack.refresh.friendlist");
				// Example: a reply with no error element gives getType "success"; any error gives
				// "error". Either way the broadcast goes through the context field, so setContext
				// must have been called.
				intent.putExtra("getType", answer.getError() == null ? "success" : "error");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}, new PacketIDFilter(packet.getPacketID()));
		connection.sendPacket(packet);
	}

	
	/**
	 * Sets the context used for broadcasts, for the DAOs in fetchRoomMembers and for the
	 * connectivity check in handleConnectionError.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public XmppRoomBean queryRoomByNo(final String roomNo) {
		try {
			// roomNo is XML-escaped, so quotes or angle brackets in it cannot break the attribute.
			IQ getRooms = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<query xmlns=\"http://jabber.org/protocol/disco#list\" roomNo=\""
							+ StringUtils.escapeForXML(roomNo) + "\"/>";
				}
			};
			getRooms.setType(IQ.Type.GET);
			getRooms.setTo("muc.im.chat.example");
			// The sender is GlobalState.lastAccount, so this needs a logged-in account to have
			// been recorded first.
			getRooms.setFrom(GlobalState.lastAccount);
			// The disco#list reply can be cast to DiscoverItems because registerProviders maps
			// that namespace to DiscoverItemsProvider. On a timeout the reply is null, and
			// getItems below throws into the catch.
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(getRooms);

			// Only the first item counts because the loop body returns. An empty reply falls
			// through to the final return null.
			for (Iterator<?> it = items.getItems(); it.hasNext();) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				XmppRoomBean room = new XmppRoomBean(item.getProperty("jid").split("@")[0]);
				room.setJid(item.getProperty("jid").split("@")[0]);
				room.setName(item.getProperty("name"));
				room.setAvatar(item.getProperty("avatar"));
				// roomNo and auth go through parseIntSafe, so a missing or non-numeric value does
				// not abort the lookup.
				room.setRoomNo(AppUtils.parseIntSafe(item.getProperty("roomNo")));
				room.setAuth(AppUtils.parseIntSafe(item.getProperty("auth")));
				room.setDescription(item.getProperty("intro"));
				room.setNowUserId(GlobalState.currentUser.getCyjId());
				room.setJidFrom(GlobalState.lastAccount);
				String affiliation = item.getProperty("affiliation");
				room.setAffiliation(affiliation);
				String memberCode = item.getProperty("memno");
				room.setMemberCode(memberCode);
				// Refreshes the shared contact entry so name, avatar, auth and member code shown
				// elsewhere match the server copy.
				ContactManager.getInstance().updateEntry(room.getJid(),
						room.getName(), room.getAvatar(), room.getAuth(),
						memberCode);
				return room;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception message is forwarded so repeated connection failures can trigger a
			// service restart.
			handleConnectionError(e.getMessage());
		}
		return null;
	}

	public boolean login(String userID, String password)
			throws XMPPException {
		try {
			// Registers PLAIN at preference index 0, the front of Smack's mechanism order.
			SASLAuthentication.supportSASLMechanism("PLAIN", 0);// 使用PLAIN认证方案
			// Logs in with the fixed resource "CYJ". An XMPPException is not caught here and
			// reaches the caller.
			connection.login(userID, password, "CYJ");
			return true;
		} catch (IllegalStateException e) {
			// An "Already logged in" state counts as success, so calling login twice returns true.
			// Any other IllegalStateException is printed and gives false.
			if (e.getMessage().contains("Already logged in to server")) {
				return true;
			}
			e.printStackTrace();
		}
		return false;
	}

	public boolean setRoleHidden(String roleJid, String checkStatus) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();

			List<HashMap<String, Object>> rolesList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			// Example: roleJid "r1" with checkStatus "on" sends roles=[{jid:"r1@<domain>"}] and
			// hide=true. Any other status, including null, sends hide=false.
			map1.put("jid", roleJid + domainSuffix);
			rolesList.add(map1);

			fields.put("roles", rolesList);
			if ("on".equals(checkStatus))
				fields.put("hide", true);
			else
				fields.put("hide", false);

			// The hideRole form goes to the server domain as a SET. The result is true only when
			// the reply type is RESULT.
			return sendCYJForm(GlobalState.lastAccount, serverDomain,
					IQ.Type.SET, "hideRole", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public List<XmppUserBean> fetchRoomMembers(String roomID, String queryID) {
		// A null connection returns null. The exception path below instead returns the cached
		// members.
		if (getConnection() == null)
			return null;

		RoomMemberDao memberDao = new RoomMemberDao(context);
		List<XmppUserBean> list = new ArrayList<XmppUserBean>();
		try {
			// Constructing the manager registers it for this connection, so getInstanceFor below
			// has an instance to return.
			new ServiceDiscoveryManager(connection);
			// Asks the room JID for its items under the node queryID; each item describes one
			// member.
			DiscoverItems items = ServiceDiscoveryManager.getInstanceFor(
					getConnection()).discoverItems(
					roomID + mucDomainSuffix, queryID);

			Iterator<DiscoverItems.Item> it = items.getItems();
			// Read before saveMembers below, so this holds the previous membership for the
			// stale-member pass.
			List<XmppUserBean> existedFriends = memberDao.listMembers(roomID);
			while (it.hasNext()) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				String jid = item.getProperty("jid").split("@")[0];
				XmppUserBean room = new XmppUserBean(jid);
				String nickName = item.getProperty("name");

				// A nickname stored locally with saveConfig under the member's jid takes
				// precedence over the server name.
				String cachedName = getConfig(room.getJid(), context);
				if (AppUtils.isNotBlank(cachedName))
					nickName = cachedName;

				room.setNickName(nickName);
				room.setPinyin(PinyinUtils.toPinyin(room.getNickName()));
				room.setPinyinHeader(PinyinUtils.toPinyinInitials(room
						.getNickName()));
				room.setDescription(item.getProperty("affiliation"));
				// Members whose affiliation is "owner" are flagged with other=true; affiliation is
				// also kept as the description.
				if ("owner".equals(room.getDescription()))
					room.setOther(true);

				room.setMemBanned(item.getProperty("banned"));
				room.setJidFrom(roomID);
				list.add(room);
			}
			// Members are written to the member table and, as role users, to ImStorage under the
			// current user id.
			memberDao.saveMembers(list);
			ImStorage storage = new ImStorage(context);
			storage.saveRoleUsers(list, GlobalState.currentUser.getCyjId());
			storage.close();

			// An empty server list returns the cached list and skips deletion, so an empty reply
			// never wipes local members.
			if (list.size() == 0)
				list = memberDao.listMembers(roomID);
			else if (existedFriends != null) {
				// 删除已不存在的群员
				for (int i = 0; i < existedFriends.size(); i++) {
					XmppUserBean friend = existedFriends.get(i);
					Boolean isExisted = false;
					for (int j = 0; j < list.size(); j++) {
						XmppUserBean temp = list.get(j);
						if (friend.getJid().equals(temp.getJid())) {
							isExisted = true;
						}
					}
					if (!isExisted) {
						memberDao.deleteMember(roomID, friend.getJid());
					}
				}
			}
		} catch (Exception ex) {
			// On any exception the method falls back to whatever the member table holds for this
			// room.
			list = memberDao.listMembers(roomID);
			ex.printStackTrace();
		} finally {
			// The DAO is closed in finally, so it is closed on every path after it was opened.
			memberDao.close();
		}
		return list;
	}

	public boolean blockUser(String fromID, final String jid) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// jid goes into the attribute unescaped. No "to" is set, so the stanza goes to
					// the account's own server for handling.
					return "<block xmlns='urn:xmpp:blocking'><item jid='" + jid
							+ "'/></block>";
				}
			};
			group.setType(IQ.Type.SET);
			group.setFrom(fromID);
			// A timeout yields null, the getType call below then throws into the catch, and the
			// method returns false.
			IQ result = (IQ) sendAndWaitReply(group);
			// Only a RESULT reply counts as blocked; an error reply returns false.
			if (IQ.Type.RESULT.equals(result.getType()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void queryRoomItems(String roomJid, String fromJid) {
		try {
			IQ items = new IQ() {
				@Override
				public String getChildElementXML() {
					// A plain disco#items query with no node, sent to the room JID.
					return "<query xmlns=\"http://jabber.org/protocol/disco#items\"/>";
				}
			};
			items.setType(IQ.Type.GET);
			items.setTo(roomJid + mucDomainSuffix);
			items.setFrom(fromJid);
			// Sent without waiting, so this method never sees the reply.
			sendPacket2(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MultiUserChat joinRoom(String roomJid) {

		MultiUserChat chatroom = null;
		try {
			roomJid = roomJid.split("/")[0];
			if (roomJid.contains("@"))
				chatroom = new MultiUserChat(connection, roomJid);
			else
				chatroom = new MultiUserChat(connection, roomJid + "@muc."
						+ connection.getServiceName());
			// Logged right after the MultiUserChat object is built. On failure the method returns
			// null.
			Logger.debug("com.ixraro.asmack", "会议室【"+ roomJid + "】加入成功.........");
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
			Logger.debug("com.ixraro.asmack", "会议室【"+ roomJid + "】加入失败.........");
		}
		return chatroom;
	}

	public void requestGameRoles(String userJid, String fromJid) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// The child XML holds a roles disco query followed by a CYJ form with
					// version=3.
					return "<query xmlns='http://jabber.org/protocol/disco#items' node='roles' /><form xmlns='im:cyj:form' ><field name='version' value='3'/></form>";
				}
			};
			group.setType(IQ.Type.GET);
			// Example: userJid "cyj_5/res" addresses "game-tl@<domain>/cyj_5"; the caller's
			// resource is removed first.
			group.setTo("game-tl@" + serverDomain + "/"
					+ userJid.split("/")[0]);
			group.setFrom(fromJid);
			// The request is sent without waiting, and any exception is dropped without being
			// printed.
			sendPacket2(group);
		} catch (Exception e) {
		}
	}

	public final void startChatService() {
		// The service is always stopped first. It is restarted only when ConfigStore still holds a
		// valid login, so an invalid login leaves it stopped.
		XmppChatService.stopXmppService(context);
		if (!ConfigStore.isLoginValid())
			return;
		XmppChatService.requestStart();
	}

	public boolean sendPayFacePacket(String roleJid){
		try{
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// replace removes every "tl_", so "tl_123" becomes "123".
			fields.put("guid", roleJid.replace("tl_",""));
				// true & x evaluates to x, so the result is simply whether the payFacePacket GET
				// got a RESULT reply.
				return true&sendCYJForm(GlobalState.lastAccount, serverDomain,
						IQ.Type.GET, "payFacePacket", fields);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public XmppRoleBean fetchRole(Context context, String userJid,
			String fromID) {
		// Uses updateSelf=false, so the fetched role goes to ImStorage and not to the user's own
		// role table.
		return fetchAndCacheRole(context, userJid, fromID, false);
	}

	public void sendClientVersion() {
		try {
			IQ getRooms = new IQ() {

				@Override
				public String getChildElementXML() {
					// The body carries the app version from AppInfo and os=android.
					String xml = "<query xmlns='jabber:iq:version'><name>cyj</name><version>"
							+ AppInfo.getVersionName()
							+ "</version><os>android</os></query>";
					return xml;
				}
			};
			// Sent as type RESULT without waiting, as a version answer to the server domain.
			getRooms.setType(IQ.Type.RESULT);
			getRooms.setTo(serverDomain);
			// From the connection's current full JID; getUser gives null before login.
			getRooms.setFrom(getConnection().getUser());
			connection.sendPacket(getRooms);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DiscoverItems queryBaiTan(String guid) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			fields.put("guid", guid.replace("tl_", ""));
			// option 0 here; queryBaiTanScene sends the same baiTan form with option 1 and
			// queryBaiTanTarget with option 2.
			fields.put("option", 0);
			CYJForm baiTanForm = new CYJForm("baiTan");
			baiTanForm.setFields(fields);
			baiTanForm.setType(IQ.Type.GET);
			baiTanForm.setFrom(GlobalState.lastAccount);
			baiTanForm
					.setTo(serverDomain);
			IQ result = (IQ) sendAndWaitReply(
					baiTanForm);
			// Returns a reply only when it parsed as DiscoverItems and has type RESULT. Error
			// replies, timeouts and other packet types all give null.
			if (result instanceof DiscoverItems
					&& IQ.Type.RESULT.equals(result.getType())) {
				return (DiscoverItems) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int relationToId(String relation) {
		// Maps each of five relation names to a number from 5 down to 1. Any other value,
		// including null, gives 0, and comparing from the constant avoids a null dereference.
		if ("夫妻".equals(relation))
			return 5;
		if ("结拜".equals(relation))
			return 4;
		if ("师傅".equals(relation))
			return 3;
		if ("徒弟".equals(relation))
			return 2;
		if ("好友".equals(relation))
			return 1;
		return 0;
	}

	public void requestValidationList(final String roomId, String fromID) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// roomId is inserted unescaped and gets mucDomainSuffix appended.
					return "<form xmlns='urn:xmpp:validation' action='list'><item jid='"
							+ roomId + mucDomainSuffix + "' /></form>";
				}
			};
			// group: jabber:client is the default namespace of the stream
			group.setType(IQ.Type.GET);
			group.setFrom(fromID);
			group.setTo("muc.im.chat.example");
			// Blocks for up to the reply timeout, but the reply is discarded.
			sendAndWaitReply(group);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshBlocklist(Context context) {
		try {
			// No type is set, so the IQ keeps Smack's default GET. No "to" is set, so the
			// account's own server answers.
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<blocklist xmlns='urn:xmpp:blocking'/>";
				}
			};
			// The blocklist reply is a CommonDiscoverItems because registerProviders maps
			// blocklist/urn:xmpp:blocking to that parser.
			CommonDiscoverItems device = (CommonDiscoverItems) sendAndWaitReply(group);

			for (Iterator<?> it = device.getItems(); it.hasNext();) {
				CommonDiscoverItems.Item item = (CommonDiscoverItems.Item) it
						.next();
				String jid = item.getEntityID();
				// Each blocked jid gets a count of 1 in NotifyConfig.
				NotifyConfig.getInstance().updateCount(jid, 1);
			}
			// The refresh time is stored only after every item has been processed; any failure
			// skips it.
			ChatMessageHelper.putPref(context, "IM_RefreshForbidden_Time",
					System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
	}

	public void disconnect() {
		// Disconnects only a live connection, so repeated calls and calls before connecting do
		// nothing.
		if (connection != null && connection.isConnected())
			connection.disconnect();
	}


	public List<XmppRoomBean> refreshRooms(Context context, String jid,
			String type, String fromID) {
		List<XmppRoomBean> list = new ArrayList<XmppRoomBean>();
		GroupRoomDao roomDao = new GroupRoomDao(context);
		ChatterListDao friendsDao = new ChatterListDao(context);

		try {
			new ServiceDiscoveryManager(connection);
			// Asks the muc service for items under the node named by type; getHostedRooms returns
			// an empty collection on a timeout or an unexpected reply.
			Collection<HostedRoomItem> rooms = getHostedRooms(
					"muc." + serverDomain, type,
					fromID);
			if (rooms == null) {
				return list;
			}
			// Local rooms are looked up with "_" turned into "-", so type "gh_tl" queries category
			// "gh-tl". They are read before the save below and feed the stale-room pass.
			List<String> existedRooms = roomDao.queryRoomIds(jid,
					type.replace("_", "-"));
			for (HostedRoomItem room : rooms) {
				XmppRoomBean roomBean = new XmppRoomBean(room.getJid().split("@")[0]);
				roomBean.setJid(room.getJid().split("@")[0]);
				roomBean.setName(room.getName());
				if (roomBean.getName() == null
						|| "".equals(roomBean.getName())) {
					// A room with no name gets a fallback label: one for jids starting "qz-",
					// another for every other jid.
					if (roomBean.getJid().startsWith("qz-"))
						roomBean.setName("群聊");
					else
						roomBean.setName("帮会");
				}
				roomBean.setAvatar(room.getProperty("avatar"));

				int auth = 0, roomNo = 0;
				String affiliation = "", memberCode = "";
				// auth字段异常处理
				try {
					auth = Integer.valueOf(room.getProperty("auth"));
					roomNo = Integer.valueOf(room.getProperty("roomNo"));
					affiliation = room.getProperty("affiliation");
					memberCode = room.getProperty("memno");
				} catch (Exception ex) {
				}
				roomBean.setAuth(auth);
				roomBean.setPinyin(PinyinUtils.toPinyin(roomBean.getName()));
				roomBean.setPinyinHeader(PinyinUtils.toPinyinInitials(roomBean
						.getName()));
				roomBean.setNowUserId(jid);
				// jidFrom keeps only the local part of fromID.
				roomBean.setJidFrom(fromID.split("@")[0]);
				roomBean.setDescription(room.getProperty("intro"));
				roomBean.setRoomNo(roomNo);
				roomBean.setAffiliation(affiliation);
				String banned = room.getProperty("banned");
				// A missing banned property is stored as "" so later string checks do not meet
				// null.
				roomBean.setRoomBanned(banned == null ? "" : banned);
				roomBean.setMemberCode(memberCode);

				if (AppUtils.isNotBlank(roomBean.getJid())) {
					// For these four prefixes, deleteRoomsExcept runs with the room jid and the
					// local part of fromID before the room is kept.
					if (roomBean.getJid().startsWith("gh-tl_")
							|| roomBean.getJid().startsWith("hjtm-tl")
							|| roomBean.getJid().startsWith("hjbp-tl")
							|| roomBean.getJid().startsWith("hjsj-tl")) {
						String fromJid = fromID.split("@")[0];
						roomDao.deleteRoomsExcept(roomBean.getJid(), fromJid);
					}
				}

				list.add(roomBean);
				ContactManager.getInstance().updateEntry(roomBean.getJid(),
						roomBean.getName(), roomBean.getAvatar(),
						roomBean.getAuth(), memberCode);
			}
			// All rooms are saved in one call and the refresh time is recorded before stale rooms
			// are removed.
			roomDao.saveRooms(list);
			ChatMessageHelper.putPref(context, "IM_RefreshRoom_Time",
					System.currentTimeMillis());
			if (existedRooms != null) {
				// 删除已不存在的群
				for (int i = 0; i < existedRooms.size(); i++) {
					Boolean isExisted = false;
					for (int j = 0; j < list.size(); j++) {
						XmppRoomBean room = list.get(j);
						if (room.getJid().equals(existedRooms.get(i)))
							isExisted = true;
					}
					if (!isExisted) {
						roomDao.deleteRoom(existedRooms.get(i), jid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only "Not connected to server" messages go to handleConnectionError. Any exception
			// returns null, unlike the empty list returned when rooms is null.
			if (e.getMessage() != null) {
				if (e.getMessage().contains("Not connected to server"))
					handleConnectionError(e.getMessage());
			}
			return null;
		} finally {
			// Both DAOs close in finally, including after the early return above.
			roomDao.close();
			friendsDao.close();
		}
		return list;
	}

	public IQ.Type sendValidation(String fromID, String toID, final String code,
			final String verifyCode) {
		try {
			IQ iq = new IQ() {
				@Override
				public String getChildElementXML() {
					// Example: code "x" with a blank verifyCode builds <valid
					// xmlns='urn:xmpp:validation' action='x' />; a non-blank verifyCode adds a
					// code attribute. Neither value is escaped.
					String xml = "<valid xmlns='urn:xmpp:validation' action='"
							+ code;
					if (AppUtils.isNotBlank(verifyCode))
						xml += "' code='" + verifyCode + "'/>";
					else
						xml += "' />";
					return xml;
				}
			};
			// iq: jabber:client is the default namespace of the stream
			iq.setType(IQ.Type.SET);
			iq.setFrom(fromID);
			iq.setTo(toID);
			IQ result = (IQ) sendAndWaitReply(iq);
			// Returns the reply's own type, so callers can tell RESULT from ERROR. A timeout or
			// exception maps to ERROR below.
			return result.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IQ.Type.ERROR;
	}

	public List<XmppRoleBean> fetchRoleList(Context context, String jid,
			String fromID) {
		// gameId -1 means no game filter.
		return fetchGameRoles(context, jid, fromID, -1);
	}

	public boolean setNotification(String fromID, String relatedJid,
			String checkStatus) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();

			List<HashMap<String, Object>> rolesList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			// relatedJid is used as given; unlike the role methods, no domain suffix is appended.
			map1.put("jid", relatedJid);
			rolesList.add(map1);

			fields.put("src", rolesList);
			if ("on".equals(checkStatus))
				fields.put("notification", true);
			else
				fields.put("notification", false);

			return sendCYJForm(fromID, serverDomain, IQ.Type.SET,
					"notification", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public boolean sendGameResult(String account, String action, String yanid,
			String guid, String code, String result) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();

			fields.put("account", account);
			fields.put("yanid", yanid);
			fields.put("guid", guid);
			fields.put("result", result);
			// The "time" field carries the code argument; the action argument becomes the form
			// namespace.
			fields.put("time", code);
			return sendCYJForm(GlobalState.lastAccount, serverDomain
					, IQ.Type.SET, action, fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public void sendPacket2(Packet lastPacket) {
		// Sends without waiting for or tracking any reply.
		getConnection().sendPacket(lastPacket);
	}

	public List<XmppRoomBean> refreshRoomsLegacy(Context context, String jid,
			String type, String fromID) {
		List<XmppRoomBean> list = new ArrayList<XmppRoomBean>();
		GroupRoomDao roomDao = new GroupRoomDao(context);
		ChatterListDao friendsDao = new ChatterListDao(context);
		try {
			new ServiceDiscoveryManager(connection);
			// Same steps as refreshRooms; only the fallback room name differs.
			Collection<HostedRoomItem> rooms = getHostedRooms(
					"muc." + serverDomain, type,
					fromID);
			if (rooms == null) {
				return list;
			}
			List<String> existedRooms = roomDao.queryRoomIds(jid,
					type.replace("_", "-"));
			for (HostedRoomItem room : rooms) {
				XmppRoomBean roomBean = new XmppRoomBean(room.getJid().split("@")[0]);
				roomBean.setJid(room.getJid().split("@")[0]);
				roomBean.setName(room.getName());
				if (roomBean.getName() == null
						|| "".equals(roomBean.getName())) {
					// A room with no name always gets this one fixed label.
					roomBean.setName("怀旧频道");
				}
				roomBean.setAvatar(room.getProperty("avatar"));

				int auth = 0, roomNo = 0;
				String affiliation = "", memberCode = "";
				// auth字段异常处理
				try {
					auth = Integer.valueOf(room.getProperty("auth"));
					roomNo = Integer.valueOf(room.getProperty("roomNo"));
					affiliation = room.getProperty("affiliation");
					memberCode = room.getProperty("memno");
				} catch (Exception ex) {
				}
				roomBean.setAuth(auth);
				roomBean.setPinyin(PinyinUtils.toPinyin(roomBean.getName()));
				roomBean.setPinyinHeader(PinyinUtils.toPinyinInitials(roomBean
						.getName()));
				roomBean.setNowUserId(jid);
				roomBean.setJidFrom(fromID.split("@")[0]);
				roomBean.setDescription(room.getProperty("intro"));
				roomBean.setRoomNo(roomNo);
				roomBean.setAffiliation(affiliation);
				String banned = room.getProperty("banned");
				roomBean.setRoomBanned(banned == null ? "" : banned);
				roomBean.setMemberCode(memberCode);

				if (AppUtils.isNotBlank(roomBean.getJid())) {
					if (roomBean.getJid().startsWith("gh-tl_")
							|| roomBean.getJid().startsWith("hjtm-tl")
							|| roomBean.getJid().startsWith("hjbp-tl")
							|| roomBean.getJid().startsWith("hjsj-tl")) {
						String fromJid = fromID.split("@")[0];
						roomDao.deleteRoomsExcept(roomBean.getJid(), fromJid);
					}
				}

				list.add(roomBean);
				ContactManager.getInstance().updateEntry(roomBean.getJid(),
						roomBean.getName(), roomBean.getAvatar(),
						roomBean.getAuth(), memberCode);
			}
			roomDao.saveRooms(list);
			ChatMessageHelper.putPref(context, "IM_RefreshRoom_Time",
					System.currentTimeMillis());
			if (existedRooms != null) {
				// 删除已不存在的群
				for (int i = 0; i < existedRooms.size(); i++) {
					Boolean isExisted = false;
					for (int j = 0; j < list.size(); j++) {
						XmppRoomBean room = list.get(j);
						if (room.getJid().equals(existedRooms.get(i)))
							isExisted = true;
					}
					if (!isExisted) {
						roomDao.deleteRoom(existedRooms.get(i), jid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null) {
				if (e.getMessage().contains("Not connected to server"))
					handleConnectionError(e.getMessage());
			}
			return null;
		} finally {
			roomDao.close();
			friendsDao.close();
		}
		return list;
	}

	/**
	 * 查询会议室信息
	 */
	public void queryRoomInfo(String roomID, final String nodeSearch,
			String fromID) {
		try {
			IQ info = new IQ() {
				@Override
				public String getChildElementXML() {
					// nodeSearch is inserted into the attribute unescaped.
					return "<query xmlns=\"http://jabber.org/protocol/disco#info\" node=\""
							+ nodeSearch + "\"/>";
				}
			};
			info.setType(IQ.Type.GET);
			info.setTo(roomID + mucDomainSuffix);
			info.setFrom(fromID);
			// Sent without waiting, so the reply must be handled elsewhere.
			sendPacket2(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public XmppRoomBean fetchRoomDetail(Context context, String roomJid,
			final String nodeSearch, String fromID, Boolean updateToDb) {
		XmppRoomBean room = null;
		try {
			IQ groupDetail = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<query xmlns=\"http://jabber.org/protocol/disco#info\" node=\""
							+ nodeSearch + "\"/>";
				}
			};
			groupDetail.setType(IQ.Type.GET);
			groupDetail.setTo(roomJid + mucDomainSuffix);
			groupDetail.setFrom(fromID);
			// The disco#info reply casts to DiscoverItems because registerProviders maps
			// disco#info to DiscoverItemsProvider.
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(groupDetail);

			for (Iterator<?> it = items.getItems(); it.hasNext();) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				String name = item.getProperty("name");
				String avatar = item.getProperty("avatar");
				String intro = item.getProperty("intro");
				// Items without a name are skipped. room is rebuilt for each named item, so the
				// last named item decides what is returned.
				if (AppUtils.isBlank(name))
					continue;

				room = new XmppRoomBean(roomJid);
				room.setJid(roomJid);
				room.setName(name);
				room.setAvatar(avatar);
				int roomNo = 0;
				String memberCode = "";
				int auth = 0;
				// auth, roomNo, memno are read in that order, and the first parse failure leaves
				// the rest at 0 or "".
				try {
					auth = Integer.valueOf(item.getProperty("auth"));
					roomNo = Integer.valueOf(item.getProperty("roomNo"));
					memberCode = item.getProperty("memno");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				room.setRoomNo(roomNo);
				room.setAuth(auth);
				room.setNowUserId(GlobalState.currentUser.getCyjId());
				room.setJidFrom(GlobalState.lastAccount);
				// A null intro leaves the description unset instead of writing null.
				if (intro != null)
					room.setDescription(intro);
				room.setAffiliation(item.getProperty("affiliation"));
				room.setMemberCode(memberCode);

				// The room table is written only when updateToDb is true. The contact entry and
				// chatter-list profile below are always updated.
				if (updateToDb) {
					GroupRoomDao roomDao = new GroupRoomDao(context);
					roomDao.saveRoom(room);
					roomDao.close();
				}
				ContactManager.getInstance().updateEntry(roomJid, name,
						avatar, room.getAuth(), memberCode);
				
				ChatterListDao chatterDao = new ChatterListDao(context);
				chatterDao.updateProfile(roomJid, name, 
						avatar, room.getAuth(), room.getNowUserId());
				chatterDao.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return room;
	}

	public DiscoverItems queryFestivalActivity(String guid) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			fields.put("guid", guid.replace("tl_", ""));
			// A timeStamp field is added only in dev or test environments.
			if (EnvConfig.isDevEnv() || EnvConfig.isTestEnv())
				fields.put("timeStamp", System.currentTimeMillis());
			CYJForm form = new CYJForm("festivalActivity");
			form.setFields(fields);
			form.setType(IQ.Type.GET);
			form.setFrom(GlobalState.lastAccount);
			form.setTo(serverDomain);
			IQ result = (IQ) sendAndWaitReply(form);
			if (result instanceof DiscoverItems
					&& IQ.Type.RESULT.equals(result.getType())) {
				return (DiscoverItems) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean configRoom(String jid, String name, String avatar,
			List<RoomMember> members, String role, String updateNickName,
			String intro) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// Name, avatar and updateNickName are sent only when non-empty. intro is sent whenever
			// it is non-null, including "".
			if (name != null && !"".equals(name))
				fields.put("roomName", name);
			if (avatar != null && !"".equals(avatar))
				fields.put("avatar", avatar);

			if (updateNickName != null && !"".equals(updateNickName))
				fields.put("updateNickName", updateNickName);
			
			if (intro != null)
				fields.put("intro", intro);

			// Each member becomes {jid: id + domainSuffix, name, avatar}. A non-blank role is set
			// as the affiliation of every member in this call.
			if (members != null && members.size() > 0) {
				List<HashMap<String, Object>> memberList = new ArrayList<HashMap<String, Object>>();
				for (RoomMember member : members) {
					HashMap<String, Object> memberItem = new HashMap<String, Object>();
					memberItem.put("jid", member.getId() + domainSuffix);
					memberItem.put("name", member.getName());
					memberItem.put("avatar", member.getAvatar());
					if (!AppUtils.isBlank(role)) {
						memberItem.put("affiliation", role);
					}
					memberList.add(memberItem);
				}
				fields.put("member", memberList);
			}
			// Sent as a configRoom SET to the given room jid, not to the server domain.
			return sendCYJForm(GlobalState.lastAccount, jid, IQ.Type.SET,
					"configRoom", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public boolean inviteMember(String jid, String memJid, String memName,
			String owner, String ownerName, String reason) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// With an owner, the inviter list holds one entry with affiliation "inviter". With a
			// blank owner, the inviter field is put as null.
			if (AppUtils.isNotBlank(owner)) {
				List<HashMap<String, Object>> inviterList = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> inviterItem = new HashMap<String, Object>();
				inviterItem.put("jid", "cyj_" + owner
						+ "@im.chat.example");
				inviterItem.put("name", ownerName);
				inviterItem.put("affiliation", "inviter");
				inviterList.add(inviterItem);
				fields.put("inviter", inviterList);
			} else {
				fields.put("inviter", null);
			}

			List<HashMap<String, Object>> memberList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> memberItem = new HashMap<String, Object>();
			// Member and inviter jids are built as "cyj_" + id on a fixed host, while applyToRoom
			// builds them with domainSuffix.
			memberItem
					.put("jid",
							"cyj_"
									+ memJid
									+ "@im.chat.example");
			memberItem.put("name", memName);
			memberItem.put("affiliation", "member");
			memberList.add(memberItem);
			fields.put("member", memberList);
			if (AppUtils.isNotBlank(reason))
				fields.put("description", reason);

			// Invitations reuse the configRoom form; the member's affiliation is always "member".
			return sendCYJForm(GlobalState.lastAccount, jid, IQ.Type.SET,
					"configRoom", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public boolean applyToRoom(String jid, String applicantId, String applicantName,
			String reason) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			List<HashMap<String, Object>> applyList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			// Example: applicantId "42" gives jid "cyj_42@<domain>". The reason is sent only when
			// non-blank.
			map1.put("jid", "cyj_" + applicantId + domainSuffix);
			map1.put("name", applicantName);
			map1.put("affiliation", "member");
			applyList.add(map1);
			fields.put("apply", applyList);
			if (AppUtils.isNotBlank(reason))
				fields.put("description", reason);

			return sendCYJForm(GlobalState.lastAccount, jid, IQ.Type.SET,
					"applyRoom", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public static String getConfig(String key, Context context) {
		// A null key returns null before touching preferences. A missing key also returns null.
		if (key == null)
			return null;
		try {
			SharedPreferences srvCfg = context.getSharedPreferences("XMPPConfig",
					Context.MODE_PRIVATE);
			return srvCfg.getString(key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean unblockUser(String fromID, final String jid) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// Mirrors blockUser: jid is unescaped, the stanza has no "to", and only a
					// RESULT reply returns true.
					return "<unblock xmlns='urn:xmpp:blocking'><item jid='"
							+ jid + "'/></unblock>";
				}
			};
			group.setType(IQ.Type.SET);
			group.setFrom(fromID);
			IQ result = (IQ) sendAndWaitReply(group);
			if (IQ.Type.RESULT.equals(result.getType()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setBlockGroup(String fromID,
			final HashMap<String, String> users, String toID,
			final String operator) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					String xml = "<bgroup xmlns='urn:xmpp:blocking' action ='"
							+ operator + "'>";
					// Each map key becomes key + domainSuffix, with its value escaped as the name.
					// HashMap order decides item order, and an empty map sends an empty bgroup.
					for (String key : users.keySet()) {
						xml = xml + "<item jid='" + key + domainSuffix
								+ "' name='" + StringUtils.escapeForXML(users.get(key)) + "'/>";
					}
					xml = xml + "</bgroup>";
					return xml;
				}
			};
			// group: jabber:client is the default namespace of the stream
			group.setType(IQ.Type.SET);
			group.setFrom(fromID);
			group.setTo(toID);
			// operator is inserted into the action attribute unescaped.
			IQ result = (IQ) sendAndWaitReply(group);
			if (IQ.Type.RESULT.equals(result.getType()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<XmppRoleBean> fetchGameRoles(Context context,
			final String cyjJid, String fromID, int gameId) {
		try {
			// isSelf compares against "cyj_" + the current user's id and decides where the roles
			// are stored below.
			Boolean isSelf = (cyjJid.equals("cyj_" + GlobalState.currentUser.getCyjId()));
			List<XmppRoleBean> roles = new ArrayList<XmppRoleBean>();
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// Jids starting "tl_" get the query without the cache attribute; every other
					// jid asks with cache='cache1'.
					return cyjJid.startsWith("tl_") ? "<query xmlns='http://jabber.org/protocol/disco#items' node='roles' /><form xmlns='im:cyj:form' ><field name='version' value='3'/></form>"
							: "<query xmlns='http://jabber.org/protocol/disco#items' node='roles' cache='cache1'/><form xmlns='im:cyj:form' ><field name='version' value='3'/></form>";
				}
			};
			group.setType(IQ.Type.GET);
			// Example: cyjJid "cyj_5" addresses "game-tl@<domain>/cyj_5".
			group.setTo("game-tl@" + serverDomain + "/" + cyjJid);
			group.setFrom(fromID);
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(group);
			Iterator<?> it = items.getItems();

			while (it.hasNext()) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				XmppRoleBean role = new XmppRoleBean(item.getProperty(
						"jid").split("@")[0]);
				role.setCyjId(item
						.getProperty("cyjId"));
				role.setName(item.getProperty("name"));
				role.setZoneWorldID(item
						.getProperty("zoneWorldID"));
				role.setZoneWorldName(item.getProperty("zoneWorldName"));
				role.setAvatar(item.getProperty("avatar"));
				role.setLevel(item.getProperty("level"));
				role.setMenpai(item.getProperty("menpai"));
				role.setMenpaiId(item.getProperty("menpaiId"));
				role.setEquipScore(item
						.getProperty("equipScore"));
				role.setCnMaster(item.getProperty("cnMaster"));
				role.setHide(Boolean.parseBoolean(item.getProperty("hide")));
				// parseInt throws on a missing or non-numeric ml, and that aborts the whole fetch
				// into the catch, which returns null.
				role.setMl(Integer.parseInt(item.getProperty("ml")));
				role.setRelation(item.getProperty("relation") == null ? ""
						: item.getProperty("relation"));
				role.setIdRelation(relationToId(role.getRelation()));
				// gameId defaults to 1 when missing or unparsable.
				role.setGameId(AppUtils.parseIntOrDefault(item.getProperty("gameId"), 1));
				roles.add(role);
			}
			// 保存角色列表
			if (isSelf)
				syncRoles(context, roles, "");
			else {
				ImStorage storage = new ImStorage(context);
				storage.saveRoles(roles, GlobalState.currentUser.getCyjId());
				storage.close();
			}

			// The game filter runs after storage, so every fetched role is saved whatever gameId
			// is.
			if (gameId != -1) {
				List<XmppRoleBean> gameRoles = new ArrayList<XmppRoleBean>();
				for (XmppRoleBean role : roles) {
					if (role.getGameId() == gameId)
						gameRoles.add(role);
				}
				roles.clear();
				roles.addAll(gameRoles);
			}
			// Sorted with RoleComparator after filtering.
			Collections.sort(roles, new RoleComparator());
			return roles;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<XmppRoleBean> fetchRelatedRoles(final String userId,
			String fromID, int gameId) {
		try {
			List<XmppRoleBean> roles = new ArrayList<XmppRoleBean>();
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					// Asks the releroles node, without the version form the roles queries carry.
					return "<query xmlns='http://jabber.org/protocol/disco#items' node='releroles' />";
				}
			};
			group.setType(IQ.Type.GET);
			group.setTo("game-tl@" + serverDomain
					+ "/cyj_" + userId);
			group.setFrom(fromID);
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(group);
			Iterator<?> it = items.getItems();

			while (it.hasNext()) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				// Unlike the other role fetchers, the jid is kept whole, with no split at "@".
				XmppRoleBean role = new XmppRoleBean(item.getProperty(
						"jid"));
				role.setName(item.getProperty("name"));
				role.setZoneWorldID(item
						.getProperty("zoneWorldID"));
				role.setZoneWorldName(item.getProperty("zoneWorldName"));
				role.setAvatar(item.getProperty("avatar"));
				role.setLevel(item.getProperty("level"));
				role.setMenpaiId(item.getProperty("menpaiId"));
				// Same ml rule: a bad value makes the method return null. These roles are not
				// stored anywhere.
				role.setMl(Integer.parseInt(item.getProperty("ml")));
				role.setGameId(AppUtils.parseIntOrDefault(item.getProperty("gameId"), 1));
				roles.add(role);
			}
			if (gameId != -1) {
				List<XmppRoleBean> gameRoles = new ArrayList<XmppRoleBean>();
				for (XmppRoleBean role : roles) {
					if (role.getGameId() == gameId)
						gameRoles.add(role);
				}
				roles.clear();
				roles.addAll(gameRoles);
			}
			Collections.sort(roles, new RoleComparator());
			return roles;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void syncRoles(Context context, final List<XmppRoleBean> roles,
			final String cnMaster) {
		MyRoleDao roleDao = new MyRoleDao(context);
		try {
			List<XmppRoleBean> existedRoles = null;
			// A blank cnMaster reconciles all of the user's roles; otherwise only the roles under
			// that master.
			if (AppUtils.isBlank(cnMaster))
				existedRoles = roleDao.getRolesByUser(GlobalState.currentUser.getCyjId());
			else
				existedRoles = roleDao.getRolesByMaster(cnMaster, GlobalState.currentUser.getCyjId());

			// With nothing stored yet, every fetched role is saved and named in roomNames, and the
			// refresh time is recorded.
			if (existedRoles == null || existedRoles.size() == 0) {
				for (int i = 0; i < roles.size(); i++) {
					XmppRoleBean temp = roles.get(i);
					roleDao.saveRole(temp, GlobalState.currentUser.getCyjId());
					GlobalState.roomNames.put(temp.getJid(), temp.getName());
				}
				markRolesRefreshed(context, cnMaster);
				return;
			}

			// Example: stored A, B and fetched B, C give A deleted, B updated and C saved. A match
			// needs both jid and cnMaster to be equal.
			for (int i = 0; i < existedRoles.size(); i++) {
				Boolean isExisted = false;
				XmppRoleBean role = existedRoles.get(i);
				for (int j = 0; j < roles.size(); j++) {
					XmppRoleBean temp = roles.get(j);
					if (role.getJid().equals(temp.getJid())) {
						if (role.getCnMaster().equals(temp.getCnMaster())) {
							isExisted = true;
							// A matched role with ml 0 is saved whole; otherwise only its profile
							// fields are updated.
							if (temp.getMl() == 0)
								roleDao.saveRole(temp,
										GlobalState.currentUser.getCyjId());
							else {
								roleDao.updateRoleProfile(temp.getJid(),temp.getCnMaster(),
										temp.getName(), temp.getZoneWorldID(),
										temp.getZoneWorldName(), temp.isHide(),
										temp.getMl());
							}
							GlobalState.roomNames.put(temp.getJid(),
									temp.getName());
							break;
						}
					}
				}
				if (!isExisted) {
					roleDao.deleteRole(role.getCnMaster(), role.getJid());
					GlobalState.roomNames.remove(role.getJid());
				}
			}

			// Second pass: a fetched role with no stored match on jid and cnMaster is saved as
			// new.
			for (int i = 0; i < roles.size(); i++) {
				XmppRoleBean role = roles.get(i);
				Boolean isNewRole = true;
				for (int j = 0; j < existedRoles.size(); j++) {
					XmppRoleBean temp = existedRoles.get(j);
					if (temp.getJid().equals(role.getJid())
							&& temp.getCnMaster().equals(role.getCnMaster()))
						isNewRole = false;
				}
				if (isNewRole) {
					roleDao.saveRole(role, GlobalState.currentUser.getCyjId());
					GlobalState.roomNames.put(role.getJid(), role.getName());
				}
			}					
			
			// Reached only when no exception occurred, so a failed sync leaves the refresh time
			// unchanged.
			markRolesRefreshed(context, cnMaster);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			roleDao.close();
		}
	}

	private static void markRolesRefreshed(Context context, String cnMaster) {
		// A blank cnMaster uses the user-wide key; otherwise the key gets cnMaster appended, so
		// each master has its own time.
		if (AppUtils.isBlank(cnMaster))
			ChatMessageHelper.putPref(context, "IM_RefreshMyRole_Time",
					System.currentTimeMillis());
		else
			ChatMessageHelper.putPref(context, "IM_RefreshMyRoleByCn_Time"
					+ cnMaster, System.currentTimeMillis());
	}

	public List<XmppRoleBean> fetchRoles(Context context, String userId) {
		// -1 disables the game filter.
		return fetchRolesByGame(context, userId, -1);
	}

	public List<XmppRoleBean> fetchRolesByGame(Context context, String userId,
			int gameId) {
		List<XmppRoleBean> roles = null;
		// "@" becomes "#", so "a@b" addresses "game-tl@<domain>/cm_a#b" and is also the cnMaster
		// passed to syncRoles.
		userId = userId.replace("@", "#");
		MyRoleDao roleDao = new MyRoleDao(context);
		try {
			roles = new ArrayList<XmppRoleBean>();
			final String cnMaster = userId;
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<query xmlns='http://jabber.org/protocol/disco#items' node='roles' cache='cache1'/><form xmlns='im:cyj:form' ><field name='version' value='3'/></form>";
				}
			};
			group.setType(IQ.Type.GET);
			group.setTo("game-tl@" + serverDomain
					+ "/cm_" + cnMaster);
			group.setFrom(GlobalState.lastAccount);
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(group);
			// A null reply (timeout) returns null; finally still closes the DAO.
			if (items == null)
				return null;

			Iterator<?> it = items.getItems();
			while (it.hasNext()) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				XmppRoleBean role = new XmppRoleBean(item.getProperty(
						"jid").split("@")[0]);
				role.setName(item.getProperty("name"));
				role.setZoneWorldID(item
						.getProperty("zoneWorldID"));
				role.setZoneWorldName(item.getProperty("zoneWorldName"));
				role.setAvatar(item.getProperty("avatar"));
				role.setLevel(item.getProperty("level"));
				role.setMenpai(item.getProperty("menpai"));
				role.setEquipScore(item
						.getProperty("equipScore"));
				role.setCnMaster(item.getProperty("cnMaster"));
				role.setMl(Integer.parseInt(item.getProperty("ml")));
				role.setHide(Boolean.parseBoolean(item.getProperty("hide")));
				role.setRelation(item.getProperty("relation") == null ? ""
						: item.getProperty("relation"));
				role.setIdRelation(relationToId(role.getRelation()));
				role.setGameId(AppUtils.parseIntOrDefault(item.getProperty("gameId"), 1));
				roles.add(role);
			}

			// 保存角色列表
			syncRoles(context, roles, cnMaster);

			if (gameId != -1) {
				List<XmppRoleBean> gameRoles = new ArrayList<XmppRoleBean>();
				for (XmppRoleBean role : roles) {
					if (role.getGameId() == gameId)
						gameRoles.add(role);
				}
				roles.clear();
				roles.addAll(gameRoles);
			}
			Collections.sort(roles, new RoleComparator());
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are reported to handleConnectionError and give null, not an empty list.
			handleConnectionError(e.getMessage());
			return null;
		} finally {
			roleDao.close();
		}
		return roles;
	}

	public boolean getNotificationSetting(Context context) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			// The GET carries notification=false. The result reports only whether the reply was
			// RESULT, not the setting itself.
			fields.put("notification", false);

			return sendCYJForm(GlobalState.lastAccount,
					serverDomain, IQ.Type.GET, "notification", fields);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean hideRoles(List<String> roleJids, String checkStatus) {
		// Uses the game id from GameSettings.
		return hideRolesInGame(roleJids, checkStatus, GameSettings.getGameId());
	}

	public boolean hideRolesInGame(List<String> roleJids, String checkStatus,
			int gameId) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();

			List<HashMap<String, Object>> rolesList = new ArrayList<HashMap<String, Object>>();
			// Each jid gets domainSuffix appended. An empty list sends roles=[].
			for (String roleJid : roleJids) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("jid", roleJid + domainSuffix);
				rolesList.add(map1);
			}

			fields.put("roles", rolesList);
			if ("on".equals(checkStatus))
				fields.put("hide", true);
			else
				fields.put("hide", false);
			// gameId is sent with the hide flag, so the server can scope the change to one game.
			fields.put("gameId", gameId);

			return sendCYJForm(GlobalState.lastAccount, serverDomain,
					IQ.Type.SET, "hideRole", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public boolean sendCYJForm(String fromID, String toID, IQ.Type action,
			String namespace, Map<String, Object> fields) {
		try {
			CYJForm form = new CYJForm(namespace);
			form.setFields(fields);
			form.setType(action);
			form.setFrom(fromID);
			form.setTo(toID);
			// Shared path for every CYJ form: a true result needs a reply of type RESULT. A
			// timeout gives null and the getType call throws; on Android that null-dereference
			// message names the smack method, so handleConnectionError counts it in its
			// invoke-error branch.
			IQ result = (IQ) sendAndWaitReply(form);
			if (IQ.Type.RESULT.equals(result.getType()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	/**
	 * 列出服务上的群：带 node 的 disco#items 查询，每个条目带着群的各项属性
	 */
	public Collection<HostedRoomItem> getHostedRooms(String serviceName, final String node, String fromID) {
		// Never returns null: a timeout or a reply that is not DiscoverItems leaves the list
		// empty.
		List<HostedRoomItem> rooms = new ArrayList<HostedRoomItem>();
		IQ query = new IQ() {
			@Override
			public String getChildElementXML() {
				// The node attribute is escaped and left out entirely when node is null.
				return "<query xmlns=\"http://jabber.org/protocol/disco#items\""
						+ (node == null ? "" : " node=\"" + StringUtils.escapeForXML(node) + "\"") + "/>";
			}
		};
		query.setType(IQ.Type.GET);
		query.setTo(serviceName);
		// The "from" is set only when given; otherwise the connection's defaults apply.
		if (fromID != null) {
			query.setFrom(fromID);
		}
		Packet reply = sendAndWaitReply(query);
		if (reply instanceof DiscoverItems) {
			Iterator<DiscoverItems.Item> it = ((DiscoverItems) reply).getItems();
			while (it.hasNext()) {
				rooms.add(new HostedRoomItem(it.next()));
			}
		}
		return rooms;
	}

	/** disco#items 中的一个群 */
	public static class HostedRoomItem {
		/**
		 * Wraps one disco item so room code can read its properties directly.
		 */
		public final DiscoverItems.Item item;

		public HostedRoomItem(DiscoverItems.Item item) {
			this.item = item;
		}

		public String getJid() {
			// Prefers the item's jid property and falls back to the item's entity ID when that is
			// missing.
			String jid = item.getProperty("jid");
			return jid != null ? jid : item.getEntityID();
		}

		public String getName() {
			return item.getProperty("name");
		}

		public String getProperty(String key) {
			return item.getProperty(key);
		}
	}

	public Packet sendAndWaitReply(Packet iq) {
		// Matches the reply by packet ID. The collector is created before sending so a fast reply
		// is queued, not lost.
		PacketFilter filter = new PacketIDFilter(iq.getPacketID());
		PacketCollector collector = getConnection().createPacketCollector(
				filter);
		try {
			getConnection().sendPacket(iq);
			// Waits up to Smack's default reply timeout; nextResult returns null when it elapses,
			// and callers must expect that.
			Packet packet = collector.nextResult(SmackConfiguration
					.getPacketReplyTimeout());
			return packet;
		} finally {
			// cancel in finally removes the collector from the connection whether a reply came,
			// timed out or an exception was thrown.
			collector.cancel();
		}
	}

	public void handleConnectionError(String errMsg) {
		// A null message, as from many NullPointerExceptions, is ignored.
		if (errMsg == null)
			return;

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// With no active network nothing is counted, so offline failures never trigger a
			// restart.
			if (info == null || !info.isAvailable()) {
				return;
			}
			// Example for no-response errors with a maximum of 6: the first six calls raise the
			// counter to 6, and the seventh resets it to 0 and restarts the chat service.
			if (errMsg.contains("No response from the server")) {
				if (noResponseRetryCount < noResponseMaxRetry) {
					noResponseRetryCount++;
				} else {
					noResponseRetryCount = 0;
					startChatService();
				}
				return;
			}
			// Matches null-dereference messages that mention smack. With a maximum of 2, the third
			// such error restarts the service.
			if (errMsg.contains("Attempt to invoke virtual method")
					&& errMsg.contains("smack")) {
				if (invokeErrorRetryCount < invokeErrorMaxRetry) {
					invokeErrorRetryCount++;
				} else {
					invokeErrorRetryCount = 0;
					startChatService();
				}
				return;
			}
			// With a maximum of 1, the first not-connected or not-logged-in error only counts, and
			// the second restarts the service. Unmatched messages change nothing.
			if (errMsg.contains("Not connected to server")
					|| errMsg.contains("Not logged in to server")) {
				if (notConnectedRetryCount < notConnectedMaxRetry) {
					notConnectedRetryCount++;
				} else {
					notConnectedRetryCount = 0;
					startChatService();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String subscribePublicAccount(Context context, String fromJid,
			final String messageJid, final String checkStatus,
			final String accountJid) {
		try {
			IQ notification = new IQ() {

				@Override
				public String getChildElementXML() {
					// checkStatus goes into the value attribute unescaped; the query is a GET to
					// the account's muc JID.
					String xml = "<query value=\""
							+ checkStatus
							+ "\" xmlns=\"http://jabber.org/protocol/public#tosubscribe\"/>";
					return xml;
				}
			};
			notification.setType(IQ.Type.GET);
			notification.setTo(accountJid + "@muc." + serverDomain);
			notification.setFrom(fromJid);
			IQ result = (IQ) sendAndWaitReply(notification);
			// Returns "success" only for a RESULT reply; anything else, a timeout or an exception
			// gives null.
			if (result.getType() == IQ.Type.RESULT)
				return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getPublicAccountState(Context context, String accountID,
			String fromID) {
		try {
			IQ info = new IQ() {
				
				@Override
				public String getChildElementXML() {
					String xml = "<query xmlns=\"http://jabber.org/protocol/public#info\"/>";
					return xml;
				}
			};
			// info: jabber:client is the default namespace of the stream
			info.setType(IQ.Type.GET);
			info.setTo(accountID + "@muc." + serverDomain);
			info.setFrom(fromID);
			// The reply is cast to PubFrom; a null reply returns before the refresh time is
			// written.
			PubFrom items = (PubFrom) sendAndWaitReply(info);
			if (items == null) {
				return null;
			}
			ChatMessageHelper.putPref(context,
					"IM_RefreshPubAccountDetail_Time" + accountID,
					System.currentTimeMillis());

			// Example: subscription state "1" and disturb state "0" give "1#0", which callers
			// split on "#".
			return items.getSubState() + "#" + items.getDistrubState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean replyValidation(String jidFrom, String toID, final boolean isAgree,
			final XmppUserBean friend) {
		try {
			IQ notification = new IQ() {

				@Override
				public String getChildElementXML() {
					String xml = "";
					// isAgree selects the agree or disagree action. The name and avatar are
					// escaped; the jid gets domainSuffix appended.
					if (isAgree)
						xml += "<form xmlns='urn:xmpp:validation'"
								+ " action='agree'>";
					else
						xml += "<form xmlns='urn:xmpp:validation'"
								+ " action='disagree'>";
					xml += "<item jid='" + friend.getJid() + domainSuffix
							+ "' " + "name='" + StringUtils.escapeForXML(friend.getNickName())
							+ "'  avatar='" + StringUtils.escapeForXML(friend.getUserHead()) + "'/>"
							+ "</form>";
					return xml;
				}
			};
			// notification: jabber:client is the default namespace of the stream
			notification.setType(IQ.Type.SET);
			notification.setFrom(jidFrom);
			notification.setTo(toID);
			IQ result = (IQ) sendAndWaitReply(notification);
			if (IQ.Type.RESULT.equals(result.getType())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean changeRoleState(String jidRole, boolean isOn) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			List<HashMap<String, Object>> rolesList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("jid", jidRole + domainSuffix);
			rolesList.add(map1);
			// Turning on puts the role under "roles" and turning off under "logout"; change=true
			// is sent in both cases.
			if (isOn)
				fields.put("roles", rolesList);
			else
				fields.put("logout", rolesList);
			fields.put("change", true);

			return sendCYJForm(GlobalState.lastAccount, serverDomain,
					IQ.Type.SET, "changeRole", fields);
		} catch (Exception e) {
			e.printStackTrace();
			handleConnectionError(e.getMessage());
		}
		return false;
	}

	public XmppRoleBean fetchAndCacheRole(Context context, String userJid,
			String fromID, boolean updateSelf) {
		try {
			IQ group = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<query xmlns='http://jabber.org/protocol/disco#items' node='roles' /><form xmlns='im:cyj:form' ><field name='version' value='3'/></form>";
				}
			};
			group.setType(IQ.Type.GET);
			// Example: userJid "cyj_5/res" addresses "game-tl@<domain>/syncyj_5"; there is no
			// separator after "syn".
			group.setTo("game-tl@" + serverDomain
					+ "/syn" + userJid.split("/")[0]);
			group.setFrom(fromID);
			DiscoverItems items = (DiscoverItems) sendAndWaitReply(group);
			Iterator<?> it = items.getItems();

			XmppRoleBean role = null;
			// Only the first item is read. An empty reply returns null, and a bad ml throws into
			// the catch, which also returns null.
			if (it.hasNext()) {
				DiscoverItems.Item item = (DiscoverItems.Item) it.next();
				role = new XmppRoleBean(item.getProperty(
						"jid").split("@")[0]);
				role.setCyjId(item
						.getProperty("cyjId"));
				role.setName(item.getProperty("name"));
				role.setZoneWorldID(item
						.getProperty("zoneWorldID"));
				role.setZoneWorldName(item.getProperty("zoneWorldName"));
				role.setAvatar(item.getProperty("avatar"));
				role.setLevel(item.getProperty("level"));
				role.setMenpai(item.getProperty("menpai"));
				role.setMenpaiId(item.getProperty("menpaiId"));
				role.setEquipScore(item
						.getProperty("equipScore"));
				role.setCnMaster(item.getProperty("cnMaster"));
				role.setHide(Boolean.parseBoolean(item.getProperty("hide")));
				role.setMl(Integer.parseInt(item.getProperty("ml")));
				role.setRelation(item.getProperty("relation") == null ? ""
						: item.getProperty("relation"));
				role.setIdRelation(relationToId(role.getRelation()));
				role.setGameId(AppUtils.parseIntOrDefault(item.getProperty("gameId"), 1));
			}
			if (role == null)
				return null;

			// With updateSelf, the role goes into the user's role table and roomNames; otherwise
			// it goes to ImStorage. Both are keyed by the current user's id.
			if (updateSelf) {
				MyRoleDao roleDao = new MyRoleDao(context);
				// 保存角色
				roleDao.saveRole(role, GlobalState.currentUser.getCyjId());
				GlobalState.roomNames.put(role.getJid(), role.getName());
				roleDao.close();
			} else {
				ImStorage storage = new ImStorage(context);
				// 保存角色
				storage.saveRole(role, GlobalState.currentUser.getCyjId());
				storage.close();
			}

			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public DiscoverItems queryXiuLian(String guid, int option, long xiuLianId) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			fields.put("guid", guid.replace("tl_", ""));
			// option and xiuLianId are sent as given, with the guid stripped of "tl_".
			fields.put("option", option);
			fields.put("xiuLianId", xiuLianId);
			CYJForm groupDetail = new CYJForm("xiuLian");
			groupDetail.setFields(fields);
			groupDetail.setType(IQ.Type.GET);
			groupDetail.setFrom(GlobalState.lastAccount);
			groupDetail
					.setTo(serverDomain);
			IQ result = (IQ) sendAndWaitReply(
					groupDetail);
			if (result instanceof DiscoverItems
					&& IQ.Type.RESULT.equals(result.getType())) {
				return (DiscoverItems) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public DiscoverItems queryBaiTanScene(String guid, long sceneId) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			fields.put("guid", guid.replace("tl_", ""));
			// option 1 with a sceneId; the reply rules match queryBaiTan: DiscoverItems of type
			// RESULT, otherwise null.
			fields.put("option", 1);
			fields.put("sceneId", sceneId);
			CYJForm groupDetail = new CYJForm("baiTan");
			groupDetail.setFields(fields);
			groupDetail.setType(IQ.Type.GET);
			groupDetail.setFrom(GlobalState.lastAccount);
			groupDetail
					.setTo(serverDomain);
			IQ result = (IQ) sendAndWaitReply(
					groupDetail);
			if (result instanceof DiscoverItems
					&& IQ.Type.RESULT.equals(result.getType())) {
				return (DiscoverItems) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public DiscoverItems queryBaiTanTarget(String guid, int sceneId, long targetGuidH,
			long targetGuidL) {
		try {
			HashMap<String, Object> fields = new HashMap<String, Object>();
			fields.put("guid", guid.replace("tl_", ""));
			// option 2 adds the scene and the target's guid split into high and low long halves.
			fields.put("option", 2);
			fields.put("sceneId", sceneId);
			fields.put("targetGuidH", targetGuidH);
			fields.put("targetGuidL", targetGuidL);
			CYJForm groupDetail = new CYJForm("baiTan");
			groupDetail.setFields(fields);
			groupDetail.setType(IQ.Type.GET);
			groupDetail.setFrom(GlobalState.lastAccount);
			groupDetail
					.setTo(serverDomain);
			IQ result = (IQ) sendAndWaitReply(
					groupDetail);
			if (result instanceof DiscoverItems
					&& IQ.Type.RESULT.equals(result.getType())) {
				return (DiscoverItems) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
