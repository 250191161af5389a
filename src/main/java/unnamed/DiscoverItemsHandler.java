/*
 * Turns the items of an XMPP disco#items reply into room, user, contact and game-role beans,
 * choosing the parsing by the local part of the sender's address. handleDiscoverItems may be
 * called several times; it only appends to the shared public lists and updates a ContactManager
 * entry per item. persistAll then writes rooms, users and contacts through their DAOs and empties
 * the lists it saves. Game roles differ: they are saved and cleared inside handleDiscoverItems,
 * though their jids still reach persistAll's chatter check.
 */
package unnamed;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * xmpp 服务器返回的discoverItems 针对自定义dom 进行解析
 * 
 * 
 */
public class DiscoverItemsHandler {

	public List<XmppRoomBean> rooms;
	public List<XmppUserBean> users;
	public List<XmppRoleBean> roles;
	/**
	 * Local parts of every room, user and role jid gathered since the last persistAll, used only
	 * for the existing-chatter check.
	 */
	public List<String> jids;
	/**
	 * Contact beans from the user branch, written by persistAll through ImStorage.saveUsers.
	 */
	public List<RoomMember> contacts;

	public DiscoverItemsHandler() {
		rooms = new ArrayList<XmppRoomBean>();
		users = new ArrayList<XmppUserBean>();
		contacts = new ArrayList<RoomMember>();
		roles = new ArrayList<XmppRoleBean>();
		jids = new ArrayList<String>();
	}

	/**
	 * Branches are tried in order: a sender name containing "-cyj" (split again by whether the
	 * node contains "_cyj"), one of five group prefixes, then "game-tl"; any other sender is
	 * ignored. For a sender "qz-tl_1@host" the name is "qz-tl_1", so the group branch runs. Every
	 * item read must carry a "jid" property, since its local part is taken with split.
	 */
	public void handleDiscoverItems(DiscoverItems items) {

		String sevicename = items.getFrom().split("@")[0];// 服务器名称
		String toUser = items.getNode();

		// 处理用户列表
		if (sevicename.contains("-cyj")) {
			
			//返回自己定义的节点
			if(  (  toUser   !=null )  &&  (   (  toUser.contains("_cyj"))   ))  {
				
				// A node marked "_cyj" lists rooms with the user's membership data.
				Iterator<DiscoverItems.Item> it = items.getItems();
				while (it.hasNext()) {

					DiscoverItems.Item item = it.next();
					String cardName = item.getProperty("name");

					String portrait = item.getProperty("avatar");
					String description = item.getProperty("intro");
					String auth = item.getProperty("auth");
					String roomNo = item.getProperty("roomNo");
					String affiliation = item.getProperty("affiliation");
					String memberCode = item.getProperty("memno");
					String toRoom = item.getProperty("jid").split("@")[0];

					String roomBanned = item.getProperty("banned");
					XmppRoomBean room = new XmppRoomBean(toRoom);
					room.setMemberCode(memberCode);
					room.setDescription(description);
					room.setAffiliation(affiliation);
					// A missing or non-numeric auth or roomNo is read with parseIntSafe, as in
					// the cache update below.
					room.setAuth(AppUtils.parseIntSafe(auth));
					room.setAvatar(portrait);
					room.setName(cardName);
					room.setRoomNo(AppUtils.parseIntSafe(roomNo));
					room.setRoomBanned(roomBanned);

					room.setJid(toRoom);
					rooms.add(room);
					jids.add(toRoom);
					// The ContactManager entry gets the parsed auth and member code; the value it
					// returns is compared below.
					String localMcode = ContactManager.getInstance()
							.updateEntry(toRoom, cardName, portrait,
									AppUtils.parseIntSafe(auth), memberCode);

					// A RoomMember row is saved only when the affiliation is something other than
					// "none" and the server's member code differs from the one updateEntry
					// returned.
					if (!"none".equals(affiliation)
							&& !memberCode.equals(localMcode)) {
						// 更新数据库 room member
						new RoomMember(toRoom).save();
					}
				}

			}else{
				
				// Otherwise each item is a room member: "cardName" becomes the nickname and
				// "affiliation" is kept as the description.
				Iterator<DiscoverItems.Item> it = items.getItems();
				while (it.hasNext()) {
					DiscoverItems.Item item = it.next();

					String cardName = item.getProperty("cardName");
					String toUser1 = item.getProperty("jid");
					toUser1 = toUser1.split("@")[0];
					String banned = item.getProperty("banned");
					String categories = item.getProperty("affiliation");
					XmppUserBean user = new XmppUserBean(toUser1);
					user.setNickName(cardName);
					user.setDescription(categories);
					user.setMemBanned(banned);
					// Records which service listed this user.
					user.setJidFrom(sevicename);
					users.add(user);
					jids.add(toUser1);

					// A second bean for the same jid carries name and avatar for the contact
					// table; the ContactManager entry gets auth 0 and an empty member code.
					RoomMember contact = new RoomMember(toUser1);
					contact.setName(item.getProperty("name"));
					contact.setAvatar(item.getProperty("avatar"));
					contacts.add(contact);
					ContactManager.getInstance().updateEntry(toUser1,
							contact.getName(), contact.getAvatar(), 0, "");

				}
				
			}

		} else if (sevicename.startsWith("qz-tl") || sevicename.startsWith("gh-tl") || sevicename.startsWith("hjtm-tl")
				|| sevicename.startsWith("hjbp-tl")
				|| sevicename.startsWith("hjsj-tl")) // 处理群组列表
		{
			// The local part of the receiving address becomes each room's jidFrom, which saveRooms
			// writes into the desp column for these prefixes.
			String to = items.getTo();
			to = to.split("@")[0];

			Iterator<DiscoverItems.Item> it = items.getItems();
			while (it.hasNext()) {
				DiscoverItems.Item item = it.next();
				XmppRoomBean room2;
				String cardName;
				String portrait;
				cardName = item.getProperty("name");
				portrait = item.getProperty("avatar");
				String toRoom = item.getProperty("jid").split("@")[0];
				room2 = new XmppRoomBean(toRoom);
				room2.setAvatar(portrait);
				room2.setName(cardName);
				room2.setJid(toRoom);
				room2.setJidFrom(to);
				rooms.add(room2);
				jids.add(toRoom);
				ContactManager.getInstance().updateEntry(toRoom, cardName,
						portrait, 0, "");

			}

		} else if (sevicename.startsWith("game-tl")) {
			// 游戏服务
			Iterator<DiscoverItems.Item> it = items.getItems();
			while (it.hasNext()) {
				DiscoverItems.Item item = it.next();
				XmppRoleBean role;
				String roleJid = item.getProperty("jid").split("@")[0];
				role = new XmppRoleBean(roleJid);
				role.setName(item.getProperty("name"));
				role.setAvatar(item.getProperty("avatar"));
				role.setLevel(item.getProperty("level"));
				role.setZoneWorldName(item.getProperty("zoneWorldName"));
				role.setEquipScore(item.getProperty("equipScore"));
				role.setMenpai(item.getProperty("menpai"));
				role.setMenpaiId(item.getProperty("menpaiId"));
				role.setCyjId(item.getProperty("cyjId"));
				role.setGameId(AppUtils.parseIntSafe(item.getProperty("gameId")));
				roles.add(role);
				jids.add(roleJid);
				ContactManager.getInstance().updateEntry(roleJid, role.getName(),
						role.getAvatar(), 0, "");
			}
			// 保存角色到数据库
			ImStorage storage = new ImStorage(CYSecurity_Application.getAppInstance());
			storage.saveRoles(roles, GlobalState.currentUser.getCyjId());
			storage.close();
			roles.clear();
		} 

	}

	/**
	 * 保存所有查询得到的数据，并返回其中是否有已存在的聊天对象
	 * 
	 * @return boolean
	 */
	public boolean persistAll() {

		// 更新数据库
		if (rooms.size() > 0) {
			// Each non-empty list is saved through its own DAO, which is closed before the list is
			// cleared; an empty list opens no DAO.
			GroupRoomDao dao = new GroupRoomDao(CYSecurity_Application.getAppInstance());
			dao.saveRooms(rooms);
			dao.close();
			rooms.clear();
		}
		if (users.size() > 0) {
			RoomMemberDao dao = new RoomMemberDao(CYSecurity_Application.getAppInstance());
			dao.saveMembers(users);
			dao.close();
			users.clear();
		}
		if (contacts.size() > 0) {
			ImStorage storage = new ImStorage(CYSecurity_Application.getAppInstance());
			storage.saveUsers(contacts);
			storage.close();
			contacts.clear();
		}

		// 检查是否存在聊天对象
		if (jids.size() > 0) {
			ChatterListDao dao = new ChatterListDao(CYSecurity_Application.getAppInstance());
			boolean tag = false;
			for (int i = 0; i < jids.size(); i++) {

				if (dao.countChatters(GlobalState.currentUser.getCyjId(),
						jids.get(i)) > 0) {
					tag = true;
					break;
				}
			}
			dao.close();
			jids.clear();
			return tag;
		}
		return false;
	}
}
