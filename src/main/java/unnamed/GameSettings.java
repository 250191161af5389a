/*
 * Keeps the current game, the logged-in role's profile and its chat channel ids in the preferences
 * store named by DEFAULT, through static PrefsUtil calls, with no state held in the class itself.
 * Each value is a key constant paired with a setter and a getter, and many getters further down
 * are aliases that read the same keys. The game list and game info are stored as objects, saving
 * game info also writes its game id, and clearGame wipes the DEFAULT store. Per-game new-message
 * flags live in separate stores named from the game id.
 */
package unnamed;

import com.ixraro.entity.event.comm.GameInfoEvent;

import java.util.ArrayList;
import java.util.List;

public class GameSettings {
	/**
	 * Name of the store every key in this class is written under, except the per-game message
	 * flags.
	 */
	public static final String DEFAULT = "game";
	public static final String GAME_LEADER_ID = "gameAssistantRoleLeaderId";
	public static final String GAME_LEADER_NAME = "gameAssistantRoleLeaderName";
	public static final String GAME_LEAGUE_ID = "gameAssistantRoleLeagueId";
	public static final String GAME_LEVEL = "gameAssistantRoleLevel";
	public static final String GAME_LOGIN = "gameAssistantRoleLogin";
	public static final String GAME_LOGIN_ROLE = "gameAssistantLoginRole";
	public static final String GAME_MENPAI = "gameAssistantRoleMenpai";
	public static final String GAME_YUANBAO = "gameAssistantRoleYuanBao";
	public static final String GAME_MONEY = "gameAssistantRoleMoney";
	public static final String GAME_ROLE_NAME = "gameAssistantRoleName";
	public static final String GAME_WORLD = "gameAssistantRoleZoneWorldName";
	public static final String GAME_ROLE_AVATAR = "gameAssistantRoleAvatar";
	public static final String GAME_ROLE_CN_MASTER = "gameAssistantRoleCnMaster";
	public static final String GAME_ROLE_WORLDID = "gameAssistantRoleWorldId";

	// 最新游戏信息
	private static final String GAME_INFO = "game_info";
	// 阿里云帐号
	private static final String ALI_ACCOUNT = "Account_Ali";

	private static final String GAME_LIST = "game_list";
	private static final String ALI_SERVICE = "service_Ali";

	private static final String GAME_ID = "game_id";
	public static final String HAVE_NEW_AQ_MSG = "have_new_aq_msg";

	public static void setRoleLogin(boolean isLogin) {
		PrefsUtil.putBoolean2(DEFAULT, GAME_LOGIN, isLogin);
	}

	public static void setRoleYuanBaoLogin(String loginRole) {
		PrefsUtil.putString2(DEFAULT, GAME_LOGIN_ROLE, loginRole);
	}

	public static void setRoleAvatar(String avatar) {
		PrefsUtil.putString2(DEFAULT, GAME_ROLE_AVATAR, avatar);
	}

	public static void setMasterName(String masterName) {
		PrefsUtil.putString2(DEFAULT, GAME_ROLE_CN_MASTER, masterName);
	}

	public static String getLoginRole() {
		return PrefsUtil.getString2(DEFAULT, GAME_LOGIN_ROLE);
	}

	public static String getRoleAvatar() {
		return PrefsUtil.getString2(DEFAULT, GAME_ROLE_AVATAR);
	}

	public static String getMasterName() {
		return PrefsUtil.getString2(DEFAULT, GAME_ROLE_CN_MASTER);
	}

	public static void setRoleName(String roleName) {
		PrefsUtil.putString2(DEFAULT, GAME_ROLE_NAME, roleName);
	}

	public static void setRoleWorldId(String worldId) {
		PrefsUtil.putString2(DEFAULT, GAME_ROLE_WORLDID, worldId);
	}

	public static boolean isRoleLogin() {
		return PrefsUtil.getBoolean2(DEFAULT, GAME_LOGIN, false);
	}

	/**
	 * getString3 is given null as the fallback, so a missing key yields null here; the getString2
	 * getters use that method's own default.
	 */
	public static String getRoleMenpai() {
		return PrefsUtil.getString3(DEFAULT, GAME_MENPAI, null);
	}

	public static String getRoleName() {
		return PrefsUtil.getString2(DEFAULT, GAME_ROLE_NAME);
	}

	public static String getRoleYuanBao() {
		return PrefsUtil.getString3(DEFAULT, GAME_YUANBAO, null);
	}

	public static String getRoleZoneWorldName() {
		return PrefsUtil.getString3(DEFAULT, GAME_WORLD, null);
	}

	public static String getRoleWorldId() {
		return PrefsUtil.getString2(DEFAULT, GAME_ROLE_WORLDID);
	}

	/**
	 * Returns null, not an empty list, when nothing is stored or the stored list is empty; only
	 * the first element's type is checked before the whole list is copied into a new ArrayList, so
	 * callers must handle null.
	 */
	public static ArrayList<GameInfoEvent> getGameList() {
		List<?> list = PrefsUtil.getList(DEFAULT, GAME_LIST, GameInfoEvent.class);
		if (list == null || list.isEmpty()) {
			return null;
		}
		Object o = list.get(0);

		return o instanceof GameInfoEvent ? new ArrayList<>((List<GameInfoEvent>) list) : null;
	}

	public static String getServiceAli() {
		return PrefsUtil.getString2(DEFAULT, ALI_SERVICE);
	}

	/**
	 * A null game is ignored and the earlier info and id stay stored; otherwise the id is written
	 * first so getGameId matches the saved info.
	 */
	public static void saveGameInfo(GameInfoEvent game) {
		if (game == null) {
			return;
		}

		setGameId(game.getGameId());
		PrefsUtil.putObject(DEFAULT, GAME_INFO, game);

	}

	public static GameInfoEvent getGameInfo() {
		return PrefsUtil.getObject(DEFAULT, GAME_INFO, GameInfoEvent.class);
	}

	public static void setLeaderId(String gameLeaderId) {
		PrefsUtil.putString2(DEFAULT, GAME_LEADER_ID, gameLeaderId);
	}

	public static void setLeaderName(String gameLeaderName) {
		PrefsUtil.putString2(DEFAULT, GAME_LEADER_NAME, gameLeaderName);
	}

	public static void setLeagueId(String gameLeagueId) {
		PrefsUtil.putString2(DEFAULT, GAME_LEAGUE_ID, gameLeagueId);
	}

	public static String getLeaderId() {
		return PrefsUtil.getString2(DEFAULT, GAME_LEADER_ID);
	}

	public static String getLeaderName() {
		return PrefsUtil.getString2(DEFAULT, GAME_LEADER_NAME);
	}

	public static String getLeagueId() {
		return PrefsUtil.getString2(DEFAULT, GAME_LEAGUE_ID);
	}

	public static void setRoleLevel(String level) {
		PrefsUtil.putString2(DEFAULT, GAME_LEVEL, level);
	}

	public static String getRoleLevel() {
		return PrefsUtil.getString3(DEFAULT, GAME_LEVEL, null);
	}

	public static void setRoleMenpai(String roleMenpai) {
		PrefsUtil.putString2(DEFAULT, GAME_MENPAI, roleMenpai);
	}

	public static void setRoleYuanBao(String rolYuanBao) {
		PrefsUtil.putString2(DEFAULT, GAME_YUANBAO, rolYuanBao);
	}

	public static void setRoleZoneWorldName(String zoneWorldName) {
		PrefsUtil.putString2(DEFAULT, GAME_WORLD, zoneWorldName);
	}

	public static void setRoleMoney(String money) {
		PrefsUtil.putString2(DEFAULT, GAME_MONEY, money);
	}

	public static String getRoleMoney() {
		return PrefsUtil.getString3(DEFAULT, GAME_MONEY, null);
	}

	public static void setServiceAli(String aliService) {
		PrefsUtil.putString2(DEFAULT, ALI_SERVICE, aliService);
	}

	/**
	 * 获取阿里云帐号
	 */
	public static String getAccountAli() {
		return PrefsUtil.getString2(DEFAULT, ALI_ACCOUNT);
	}

	public static void setAccountAli(String accountAli) {
		PrefsUtil.putString2(DEFAULT, ALI_ACCOUNT, accountAli);
	}

	/**
	 * A null list is ignored and the stored one kept; an empty list is still written, and
	 * getGameList then reads it back as null.
	 */
	public static void saveGameList(ArrayList<GameInfoEvent> games) {
		if (games == null) {
			return;
		}

		PrefsUtil.putList(DEFAULT, GAME_LIST, games);
	}

	/**
	 * Yields 1 when no game id has been saved, e.g. before any saveGameInfo or setGameId call.
	 */
	public static int getGameId() {

		return PrefsUtil.getInt3(DEFAULT, GAME_ID, 1);
	}

	public static void setGameId(int gameId) {
		PrefsUtil.putInt2(DEFAULT, GAME_ID, gameId);
	}

	/**
	 * Only DEFAULT is passed, so the per-game flag stores used by hasNewAqMsg are not cleared
	 * here.
	 */
	public static void clearGame() {
		PrefsUtil.clear2(DEFAULT);
	}

	/**
	 * 是否有新消息
	 */
	public static boolean hasNewAqMsg(int gameId) {
		// The flag lives in a store named from the game id, e.g. game id 7 reads store "game_7",
		// so each game keeps its own flag apart from DEFAULT.
		return PrefsUtil.getBoolean3(String.format("game_%d", gameId), HAVE_NEW_AQ_MSG);
	}

	/**
	 * 设置是否有新消息
	 */
	public static void setHasNewAqMsg(int gameId, boolean flag) {
		// Builds the same store name as hasNewAqMsg; both must format it identically or the flag
		// is written where it is never read.
		PrefsUtil.putBoolean2(String.format("game_%d", gameId), HAVE_NEW_AQ_MSG, flag);
	}


	// ---- the logged-in role and its chat channels ----

	private static final String CHANNEL_WORLD = "gameAssistantChannelWorld";
	private static final String CHANNEL_GUILD = "gameAssistantChannelGuild";
	private static final String CHANNEL_GUILD_NAME = "gameAssistantChannelGuildName";
	private static final String CHANNEL_TEAM = "gameAssistantChannelTeam";
	private static final String CHANNEL_CAMP = "gameAssistantChannelCamp";
	private static final String CHANNEL_CAMP_PASS_KEY = "gameAssistantChannelCampPassKey";
	private static final String CHANNEL_TIANGE = "gameAssistantChannelTiange";

	/** Jid of the logged-in role ("tl_" + role node id). */
	public static String getCurrentRoleJid() {
		// Reads the value written by setRoleYuanBaoLogin under GAME_LOGIN_ROLE, unchanged;
		// getUserJid below returns the same value.
		return getLoginRole();
	}

	public static String getUserJid() {
		return getLoginRole();
	}

	/** The role's game user id: its jid without the "tl_" prefix. */
	public static String getJuid() {
		String jid = getLoginRole();
		// Drops three characters only when the prefix is present, e.g. "tl_12345" gives "12345"; a
		// value without the prefix, or null, comes back as is.
		return jid != null && jid.startsWith("tl_") ? jid.substring(3) : jid;
	}

	/**
	 * This and the following profile getters are aliases reading the same keys as the role getters
	 * above, so both names always return the same value.
	 */
	public static String getAvatar() {
		return getRoleAvatar();
	}

	public static String getNickName() {
		return getRoleName();
	}

	public static String getLevel() {
		return getRoleLevel();
	}

	public static String getFaction() {
		return getRoleMenpai();
	}

	public static String getZoneWorldName() {
		return getRoleZoneWorldName();
	}

	public static String getCnMaster() {
		return getMasterName();
	}

	/**
	 * Delegates to saveGameInfo, so it also updates the stored game id and ignores null.
	 */
	public static void setGameInfo(GameInfoEvent game) {
		saveGameInfo(game);
	}

	public static String getWorldChannelJid() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_WORLD);
	}

	public static void setWorldChannelJid(String jid) {
		PrefsUtil.putString2(DEFAULT, CHANNEL_WORLD, jid);
	}

	/**
	 * Alias of getWorldChannelJid; both read CHANNEL_WORLD.
	 */
	public static String getWorldRoomJid() {
		return getWorldChannelJid();
	}

	public static String getGuildChannelJid() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_GUILD);
	}

	public static void setGuildChannelJid(String jid) {
		PrefsUtil.putString2(DEFAULT, CHANNEL_GUILD, jid);
	}

	public static void setGuildChannelName(String name) {
		PrefsUtil.putString2(DEFAULT, CHANNEL_GUILD_NAME, name);
	}

	public static String getGuildChannelName() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_GUILD_NAME);
	}

	public static String getTeamChannelJid() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_TEAM);
	}

	public static void setTeamChannelJid(String jid) {
		PrefsUtil.putString2(DEFAULT, CHANNEL_TEAM, jid);
	}

	/** Camp channel (announced by the server with its pass key). */
	public static void setChannelJid(String jid) {
		// Writes CHANNEL_CAMP, which getCampRoomJid reads back; the matching pass key is stored
		// separately by setChannelPassKey.
		PrefsUtil.putString2(DEFAULT, CHANNEL_CAMP, jid);
	}

	public static void setChannelPassKey(String key) {
		PrefsUtil.putString2(DEFAULT, CHANNEL_CAMP_PASS_KEY, key);
	}

	public static String getCampRoomJid() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_CAMP);
	}

	public static String getChannelPassKey() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_CAMP_PASS_KEY);
	}

	/** Tiange channel (announced by the server as a public channel). */
	public static void setChannelPubKey(String jid) {
		// The value is stored under CHANNEL_TIANGE and read back by getTiangeRoomJid.
		PrefsUtil.putString2(DEFAULT, CHANNEL_TIANGE, jid);
	}

	public static String getTiangeRoomJid() {
		return PrefsUtil.getString2(DEFAULT, CHANNEL_TIANGE);
	}
}
