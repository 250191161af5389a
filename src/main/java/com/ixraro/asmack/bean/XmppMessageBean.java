/*
 * Converts one received Smack chat Message into a serializable record that the chat list,
 * notifications and message views read. The constructor does all the work in a fixed order: it
 * stamps id, state and time, then derives sender and conversation key from the from/to addresses,
 * then runs a type-specific handler. Those handlers read the body or the oob/oob3 extensions into
 * content, description and chat-list preview. Group, pub_3 and pub_5 senders are handled by
 * separate branches, and the last two may rewrite messageType, messageTo, messageId and userBean.
 * createChatListBean and isNotice then work only from the fields filled here.
 */
package com.ixraro.asmack.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.Serializable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.MessageAttributes;

import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ChatOptions;
import unnamed.GlobalState;
import unnamed.Logger;
import unnamed.RoomMember;
import unnamed.RoomMemberDao;
import unnamed.ThreadPools;
import unnamed.UnreadManager;
import unnamed.ContactManager;

public class XmppMessageBean implements Serializable {

	public static final long serialVersionUID = 1L;

	public String messageId; // 消息id
	public String messageFrom; // 从哪发过来的
	public String messageTo; // 发给谁
	public long messageDate; // 聊天时间
	public String messageDesc = ""; // 消息详情说明
	public int messageState; // 消息状态
	public int messageType; // 消息类型
	public String messageContent; // 消息体
	/**
	 * Preview text for the conversation list; createChatListBean may prefix it with the group
	 * member's name.
	 */
	public String messageChatList; // 显示在会话列表上
	public boolean voiceReaded; // 是否读取语音消息
	public int voiceTime;
	public long voiceSize;
	public String fromName;
	public boolean isFrom;
	public String toGuid;

	/**
	 * Set to "1" by dealText when the at-list names the current user or everyone, and copied into
	 * the chat list entry.
	 */
	public String chatListState = ""; // 是否@自己
	public boolean isNotify = true;
	public String nowRoleId;
	public int auth;// 官方认证

	public XmppUserBean userBean; // 用于显示在通知里
	public String nowUserId = "";
	/**
	 * Raw oob3 extension values, kept so later code and the type 3000 branch can read them; they
	 * stay "" when no oob3 extension was parsed.
	 */
	public String oob3Mime = "", oob3Desc = "", oob3Param = "";

	public SpannableStringBuilder parsedSpann; // spanned text
	public int channelType;

	/**
	 * Cleared for a one-to-one message whose sender and receiver are both the user's own contacts
	 * or rooms; a foreign toGuid sets it back to true.
	 */
	public boolean isValidMsg = true;

	/**
	 * The server stamp wins over msgTs unless it is missing, unparsable or zero, e.g. stamp "abc"
	 * throws, ts stays 0, and msgTs is used.
	 */
	public XmppMessageBean(Message message, int messageType, long msgTs) {
		setMessageType(messageType);
		String messageId = message.getPacketID();
		setMessageId(messageId);
		Logger.debug("com.ixraro.asmack", "MessageId = "+message.getPacketID());
		
		setMessageState(1);
		// Needs a logged-in user, because GlobalState.currentUser is dereferenced here without a
		// check.
		setNowUserId(GlobalState.currentUser.getCyjId());

		long ts = 0;
		try {
			ts = Long.parseLong(MessageAttributes.stampOf(message));
		} catch (Exception e) {//防止转换失败

		}

		if (ts == 0) {
			ts = msgTs;
		}
		setMessageDate(ts);

		boolean isSixiang = false;
		String from = message.getFrom();
		// For group senders (except types 1000 and 3000) and the three hj*-tl prefixes, the real
		// sender is the resource part, e.g. "qz-tl_5@host/cyj_9" gives "cyj_9"; without a "/", the
		// local part before "@" is used.
		if ((messageType != 1000 && messageType != 3000 && (from.startsWith("qz") || from.startsWith("gh")))
				|| from.startsWith("hjtm-tl") || from.startsWith("hjbp-tl") || from.startsWith("hjsj-tl")) {
			String[] fromParts = from.split("/");
			setMessageFrom(fromParts.length > 1 ? fromParts[1] : from.split("@")[0]);
		} else {
			setMessageFrom(from.split("@")[0]);
		}

		String to = message.getTo();
		String from1 = from.split("@")[0];
		// Group conversations are keyed as "group/self", e.g. from "qz-tl_5@h" and to "cyj_1@h"
		// give messageTo "qz-tl_5/cyj_1".
		if (from.startsWith("qz-tl_") || from.startsWith("gh-tl_")) {// 是群聊天
			isSixiang = false;
			if(MessageAttributes.of(message) != null) {
				setFromName(MessageAttributes.of(message).getFromName());
			}


			setMessageTo(from1 + "/" + to.split("@")[0]);
		} else if (from.startsWith("hjtm-tl") || from.startsWith("hjbp-tl") || from.startsWith("hjsj-tl")) {
			isSixiang = true;
			if (MessageAttributes.of(message) != null) {
				setFromName(MessageAttributes.of(message).getFromName());
			}
			setMessageTo(from1 + "/" + to.split("@")[0]);
		} else if (from.startsWith("tl_")) {// 是单聊天
			boolean isFrom1Mine = false;
			boolean isTo2Mine = false;
			//不要包含自己的好友
			if (ContactManager.getInstance().isFriendAfterRefresh(from1) || GlobalState.roomNames.containsKey(from1)) {
				isFrom1Mine = true;
			}
			String to1 = to.split("@")[0];
			if (ContactManager.getInstance().isFriendAfterRefresh(to1)|| GlobalState.roomNames.containsKey(to1)) {
				isTo2Mine = true;
			}
			if (isFrom1Mine&&isTo2Mine){
				isValidMsg = false;
			}
			isSixiang = AppUtils.isZeroSuffixed(from1);

			// A toGuid that is not one of the user's contacts or rooms is kept and makes the
			// message valid again. It then replaces the to part of the key when the sender is the
			// user's own.
			if (MessageAttributes.of(message) != null && !TextUtils.isEmpty(MessageAttributes.of(message).getToGuid())) {
				String toGuid = MessageAttributes.of(message).getToGuid();
				boolean toGuidMine = false;

				if (ContactManager.getInstance().isFriendAfterRefresh(toGuid) || GlobalState.roomNames.containsKey(toGuid)) {
					toGuidMine = true;
				}

				if (!toGuidMine) {
					setToGuid(toGuid);
					isValidMsg = true;
				}
			}

			if (isFrom1Mine) {
				if (!TextUtils.isEmpty(getToGuid())) {
					setMessageTo(getToGuid() + "/" + from1);
				} else {
					setMessageTo(to.split("@")[0] + "/" + from1);
				}
			} else {
				setMessageTo(from1 + "/" + to.split("@")[0]);
				// from1 is reused here so that nowRoleId below becomes the to side.
				from1 = to.split("@")[0];
			}
			setNowRoleId(from1);
		} else {
			isSixiang = false;
			// System senders pub_3 and pub_5 take their target, type and user from the oob3 param
			// instead of the address.
			if ("pub_3".equals(from1)) {
				parsePub3Msg(message);
			} else if ("pub_5".equals(from1)) {
				parsePub5Msg(message);
			} else {
				setMessageTo(from1);
			}

		}
		// Switches on the constructor argument, not the field, so type changes made by
		// parsePub3Msg or parsePub5Msg do not pick a different handler; it must run after
		// messageTo is set because dealText keys the at-flag by getJid().
		switch (messageType) {
			case 0:
				dealText(message, isSixiang);
				break;
			case 1:
				dealIMg(message);
				break;
			case 2:
				dealVoice(message);
				break;
			// No case exists for types such as 3 or 8, so such messages keep null content and
			// preview.
			case 4:
				dealNewsMsg(message, "新资讯");
				break;
			case 5:
			case 6:
				dealPubOperate(message, "有人回复了你");
				break;
			case 7:
				dealPubOperate(message, "");
				// Types 7 and 9 are stored as plain text once their oob3 description is copied.
				setMessageType(0);
				break;
			case 9:
				DefaultPacketExtension extension = (DefaultPacketExtension)
						message.getExtension("x", "jabber:x:oob3");
				String param = extension != null ? extension.getValue("param") : null;
				// For type 9 the oob3 param serves only as the fallback preview when desc is
				// blank.
				dealPubOperate(message, param);
				setMessageType(0);
				break;
			case 211227:
				dealText(message, true);
				break;
			case 3000:
				dealPub2(message, "有人添加你为好友");
				// A param with exactly three "#" parts names the requester, e.g. "42#a#b" sets
				// messageFrom to "jid_42"; any other count leaves the sender from the address.
				String[] str = oob3Param != null ? oob3Param.split("#") : new String[0];
				if (str.length == 3) {
					String cyjId = "jid_" + str[0];
					setMessageFrom(cyjId);
				}
				break;
		}
	}

	/**
	 * Image: the oob url becomes the content and a non-blank size becomes the description; without
	 * the extension nothing is set.
	 */
	private void dealIMg(Message message) {
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob");
		if (extension == null) return;
		String url = extension.getValue("url");
		String length = extension.getValue("size");
		setMessageContent(url);
		if (!AppUtils.isBlank(length)) {
			setMessageDesc(length);
		}
		setMessageChatList("[图片]");
	}

	/**
	 * News item: the oob3 msgid is the content, and desc becomes the preview, falling back to the
	 * given text when it is blank.
	 */
	private void dealNewsMsg(Message message, String messageChatList) {
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob3");
		if (extension == null) return;
		oob3Mime = extension.getValue("mime");
		oob3Desc = extension.getValue("desc");
		oob3Param = extension.getValue("msgid");
		setMessageContent(oob3Param);
		setMessageChatList(AppUtils.isNotBlank(oob3Desc) ? oob3Desc : messageChatList);
	}

	/**
	 * Same as dealNewsMsg but reads the oob3 param instead of msgid.
	 */
	private void dealPub2(Message message, String messageChatList) {
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob3");
		if (extension == null) return;
		oob3Mime = extension.getValue("mime");
		oob3Desc = extension.getValue("desc");
		oob3Param = extension.getValue("param");
		setMessageContent(oob3Param);
		setMessageChatList(AppUtils.isNotBlank(oob3Desc) ? oob3Desc : messageChatList);
	}

	/**
	 * Content and preview are both the oob3 desc, or the supplied fallback when desc is blank.
	 */
	private void dealPubOperate(Message message, String messageChatList) {
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob3");
		if (extension == null) return;
		String messaDesc = extension.getValue("desc");
		if (AppUtils.isBlank(messaDesc)) {
			messaDesc = messageChatList;
		}
		setMessageContent(messaDesc);
		setMessageChatList(messaDesc);
	}

	private void dealText(Message message, boolean isSixiang) {
		String atStr = MessageAttributes.of(message) != null ? MessageAttributes.of(message).getAtstr() : null;

		if (AppUtils.isNotBlank(atStr)) {
			// The "#" suffix or end-of-string match keeps ids that only share a prefix apart. For
			// user 7, "cyj_7#cyj_3" and "cyj_3#cyj_7" match, but "cyj_70" does not.
			if (atStr.contains("cyj_all") ||
					atStr.contains("cyj_"+GlobalState.currentUser.getCyjId() + "#") ||
					atStr.endsWith("cyj_"+GlobalState.currentUser.getCyjId())) {
				UnreadManager.getInstance().setAtFlag(getJid(), true);
				setChatListState("1");
			}
		}


		String content;
		// The flag chooses between key replacement and markup stripping on the body.
		if (isSixiang) {
			content = ChatMessageHelper.applyKeyReplacements(message.getBody());
		} else {
			content = ChatMessageHelper.stripMarkup(message.getBody());
		}
		setMessageContent(content);
		setMessageChatList(content);
	}

	private void dealVoice(Message message) {
		String messageChatList;
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob3");
		// Without an oob3 extension, or with a duration of "0", the method returns before the
		// preload and no voice fields are set.
		if (extension == null) return;
		String time = extension.getValue("desc");
		if ("0".equals(time)) return;

		final String url = extension.getValue("url");

		//缓存一哈
		ThreadPools.getSmallPool().execute(new Runnable() {
			@Override
			public void run() {
				ChatOptions.preloadVoice(url);
			}
		});

		String length = extension.getValue("size");
		setMessageContent(url);
		setVoiceReaded(false); // 退出后语音未读取
		if (!AppUtils.isBlank(time)) {
			setVoiceTime(AppUtils.parseIntSafe(time));
		}
		if (!AppUtils.isBlank(length)) {
			// A size that does not parse is stored as 0.
			setVoiceSize(parseLongOrZero(length));
		}
		// The description packs duration and size, e.g. desc "12" and size "3400" give
		// "12-1-3400".
		setMessageDesc(getVoiceTime() + "-1-" + getVoiceSize());


		messageChatList = "[语音]";
		setMessageChatList(messageChatList);
	}

	/**
	 * Group notice: the oob3 param has the form "type#userId#userName". With an empty param or
	 * fewer than three parts, only the oob3 fields are stored and messageTo stays unset.
	 */
	private void parsePub3Msg(Message message) {
		DefaultPacketExtension extension = (DefaultPacketExtension) message.getExtension("x", "jabber:x:oob3");
		if (extension == null) return;
		oob3Mime = extension.getValue("mime");
		oob3Desc = extension.getValue("desc");
		oob3Param = extension.getValue("param");
		if (TextUtils.isEmpty(oob3Param)) return;

		String [] items = oob3Param.split("#");
		if (items.length < 3) return;
		int msg_type = AppUtils.parseIntSafe(items[0]);
		String user_id = items[1];
		String user_name = items[2];

		setMessageTo(user_id);
		// voiceTime is reused here to carry the notice sub-type from the param.
		setVoiceTime(msg_type);

		// Known contacts supply name, auth and avatar; otherwise only the name from the param is
		// used.
		RoomMember user = ContactManager.getInstance().getEntry(getMessageTo());
		userBean = new XmppUserBean(getMessageTo());
		if (user != null) {
			userBean.setNickName(user.getName());
			userBean.setAuth(user.getAuth());
			userBean.setUserHead(user.getHeadImg());
		} else {
			userBean.setNickName(user_name);
		}

		setUserBean(userBean);

		// Mimes 201 to 206 map to types 3002 to 3007; any other mime leaves type, content and
		// description unchanged.
		if ("201/remind".equals(oob3Mime)) {
			setMessageContent(oob3Desc + " 申请加入 " + user_name);
			setMessageDesc(oob3Desc + " 申请加入");
			setMessageType(3002);
			// The id depends only on the user id and type, e.g. "g9" gives "g93002", so repeated
			// requests about the same target share one id.
			setMessageId(user_id + getMessageType());

		} else if ("202/remind".equals(oob3Mime)) {
			setMessageContent("您申请加入 " + user_name + " 被拒绝");
			setMessageDesc("您的入群申请被管理员拒绝");
			setMessageType(3003);
		} else if ("203/remind".equals(oob3Mime)) {
			setMessageContent("您被移出 " + user_name);
			setMessageDesc("您被管理员移出群组");
			setMessageType(3004);
		} else if ("204/remind".equals(oob3Mime)) {
			setMessageContent("您被解除 " + user_name + " 的禁言");
			setMessageDesc("您被管理员解除禁言");
			setMessageType(3005);
		} else if ("205/remind".equals(oob3Mime)) {
			setMessageContent("您被设置为 " + user_name + " 的管理员");
			setMessageDesc("您被群主设置为管理员");
			setMessageType(3006);
		} else if ("206/remind".equals(oob3Mime)) {
			setMessageContent("您被取消 " + user_name + " 的管理员");
			setMessageDesc("您被群主取消管理员");
			setMessageType(3007);

		}

	}

	/**
	 * Activity notice: the param is split with the regex "#.#", where "." matches any character.
	 * Item 0 is the sub-type, item 1 goes into voiceTime, and later items depend on the sub-type.
	 * For example, "15#.#3#.#88#.#u1#.#u2#.#x#.#120" gives type 5001, voiceTime 3, user "cyj_88",
	 * voiceSize 120 and content "u1回复u2：" followed by desc.
	 */
	private void parsePub5Msg(Message message) {
		DefaultPacketExtension extension = (DefaultPacketExtension)
				message.getExtension("x", "jabber:x:oob3");
		if (extension == null) return;
		oob3Mime = extension.getValue("mime");
		oob3Desc = extension.getValue("desc");
		oob3Param = extension.getValue("param");

		if (TextUtils.isEmpty(oob3Param)) return;
		String[] items = oob3Param.split("#.#");

		int msg_type = AppUtils.parseIntSafe(itemAt(items, 0));
		setVoiceTime(AppUtils.parseIntSafe(itemAt(items, 1)));

		String messageContent = "";
		String user_id = "";
		String nickName = "";

		switch (msg_type) {
			case 15:    //动态

				setMessageType(5001);

				messageContent = itemAt(items, 3) + "回复" + itemAt(items, 4) + "：" + oob3Desc;
				user_id = "cyj_" + itemAt(items, 2);
				nickName = itemAt(items, 3);
				setVoiceSize(parseLongOrZero(itemAt(items, 6)));
				break;
			case 16:
				setMessageType(5001);

				messageContent = itemAt(items, 3) + "赞了你的动态";
				user_id = "cyj_" + itemAt(items, 2);
				nickName = itemAt(items, 3);
				break;
			case 17:
				setMessageType(5002);
				// Types 17 and 18 clear isNotify, so isNotice reports them as notices; they carry
				// no user or content.
				isNotify = false;
				break;
			case 18:
				setMessageType(5002);
				isNotify = false;
				break;

			case 19:    // 评论
				setMessageType(5001);
				messageContent = itemAt(items, 3) + "评论了你的动态：" + oob3Desc;
				user_id = "cyj_" + itemAt(items, 2);
				nickName = itemAt(items, 3);
				setVoiceSize(parseLongOrZero(itemAt(items, 5)));
				break;
		}

		// An unknown sub-type keeps its messageType and gets empty content, but the raw param and
		// desc are always kept in the description.
		setMessageDesc( oob3Param + "#.#" + oob3Desc);
		setMessageContent(messageContent);
		setMessageTo("pub_5");

		if (AppUtils.isNotBlank(user_id)) {
			RoomMember user =  ContactManager.getInstance().getEntry(user_id);
			userBean = new XmppUserBean(user_id);
			if (user != null) {
				userBean.setNickName(user.getName());
				userBean.setUserHead(user.getHeadImg());
			} else {
				userBean.setNickName(nickName);
			}

			setUserBean(userBean);
		}
	}

	/**
	 * Returns "" for indexes past the end, so short params never throw.
	 */
	private static String itemAt(String[] items, int index) {
		return index < items.length ? items[index] : "";
	}

	/**
	 * Null or non-numeric input gives 0, since Long.parseLong reports both through
	 * NumberFormatException.
	 */
	private static long parseLongOrZero(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * pub_3 and pub_5 are matched on messageFrom and get fixed titles. Every other message is
	 * keyed by messageTo and takes its name, auth and avatar from the contact or room entry when
	 * one exists.
	 */
	public XmppChatListBean createChatListBean() {
		if ("pub_3".equals(getMessageFrom())) {
			XmppChatListBean chatListBean = new XmppChatListBean("pub_3");
			chatListBean.setUsername("群通知");
			chatListBean.setLastTime(getMessageDate());
			chatListBean.setLastContent(getMessageContent());
			return chatListBean;
		} else if ("pub_5".equals(getMessageFrom())) {
			XmppChatListBean chatListBean = new XmppChatListBean("pub_5");
			chatListBean.setUsername("动态通知");
			chatListBean.setLastTime(getMessageDate());
			chatListBean.setLastContent(getMessageContent());
			return chatListBean;
		} else {
			XmppChatListBean chatListBean = new XmppChatListBean(getMessageTo());

			chatListBean.setLastTime(getMessageDate());
			chatListBean.setJidFrom(getMessageFrom());
			chatListBean.setState(chatListState);
			chatListBean.setNowRoleId(getNowRoleId());

			String msg = messageChatList;
			// In groups the preview is prefixed with the sender's member name, e.g. "Name: text".
			// The lookup passes whether the key contains "tl_", and the DAO is closed right after.
			if (getMessageTo().startsWith("qz") || getMessageTo().startsWith("gh")) {
				RoomMemberDao roomMemberDao = new RoomMemberDao(CYSecurity_Application.getAppInstance());
				RoomMember user = roomMemberDao.findMember(getMessageTo(), getMessageFrom(), getMessageTo().contains("tl_"));
				if (user != null) {
					msg = user.getName() + ": " + messageChatList;
				}
				roomMemberDao.close();
			}

			RoomMember room = ContactManager.getInstance().getEntry(getMessageTo());

			if (room != null) {
				chatListBean.setUsername(room.getName());
				chatListBean.setAuth(room.getAuth());
				chatListBean.setHeadimg(room.getHeadImg());
			}

			chatListBean.setLastContent(msg);

			return chatListBean;
		}
	}

	/**
	 * True for type 1000 and for pub_5 sub-types 17 and 18, which set isNotify to false.
	 */
	public boolean isNotice() {
		return getMessageType() == 1000 ||
				!isNotify;
	}


	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public boolean isFrom() {
		return isFrom;
	}

	public void setFrom(boolean from) {
		isFrom = from;
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * The conversation key used by UnreadManager is messageTo, not a bare address.
	 */
	public String getJid() {
		return messageTo;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public String getMessageTo() {
		return messageTo;
	}

	public long getMessageDate() {
		return messageDate;
	}

	public int getMessageState() {
		return messageState;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public boolean isVoiceReaded() {
		return voiceReaded;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public long getVoiceSize() {
		return voiceSize;
	}

	public String getMessageDesc() {
		return messageDesc;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public void setMessageTo(String messageTo) {
		this.messageTo = messageTo;
	}

	public void setMessageDate(long messageDate) {
		this.messageDate = messageDate;
	}

	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setVoiceReaded(boolean voiceReaded) {
		this.voiceReaded = voiceReaded;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setVoiceSize(long voiceSize) {
		this.voiceSize = voiceSize;
	}

	public void setMessageDesc(String messageDesc) {
		this.messageDesc = messageDesc;
	}

	public XmppUserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(XmppUserBean userBean) {
		this.userBean = userBean;
	}

	public String getNowUserId() {
		return nowUserId;
	}

	public void setNowUserId(String nowUserId) {
		this.nowUserId = nowUserId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setMessageChatList(String messageChatList) {
		this.messageChatList = messageChatList;
	}

	public void setChatListState(String chatListState) {
		this.chatListState = chatListState;
	}

	public String getNowRoleId() {
		return nowRoleId;
	}

	public void setNowRoleId(String nowRoleId) {
		this.nowRoleId = nowRoleId;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public XmppMessageBean() {
	}

	public int getDefaultHead() {
		return R.drawable.default_head;
	}

	public SpannableStringBuilder getParsedSpann() {
		return parsedSpann;
	}

	public void setParsedSpann(SpannableStringBuilder parsedSpann) {
		this.parsedSpann = parsedSpann;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public boolean isValidMsg() {
		return isValidMsg;
	}

	public String getToGuid() {
		return toGuid;
	}

	public void setToGuid(String toGuid) {
		this.toGuid = toGuid;
	}
}
