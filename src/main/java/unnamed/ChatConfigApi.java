/*
 * Builds each live-room request as an ApiObservable. Its work lambda receives a value h, posts to
 * one endpoint path through CyjApi.post and parses the answer into the result type. The first
 * argument, named host where there is one, becomes the ApiObservable's tag; calls without a host
 * pass null, and event passes its name. Request fields follow the path as alternating name and
 * value arguments and are passed through as the given Objects. Generic results are described with
 * a Gson TypeToken, and a few calls use CyjApi.atom or atomWithData instead of parse.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.MakeOptBean;
import com.ixraro.entity.AnchorInfoResp;
import com.ixraro.entity.AnchorTokenResp;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AnniversaryCakeCheckResp;
import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.entity.AnniversaryCakeJackpotResp;
import com.ixraro.entity.AnniversaryCakeLotteryResp;
import com.ixraro.entity.AnniversaryCakeRecordResp;
import com.ixraro.entity.CXGBroadcastResp;
import com.ixraro.entity.CharmInfoResp;
import com.ixraro.entity.CustomGiftShapeResp;
import com.ixraro.entity.FlyScreenResp;
import com.ixraro.entity.MicStateResp;
import com.ixraro.entity.ModularActResp;
import com.ixraro.entity.PayBalanceBean;
import com.ixraro.entity.RoomInfoResp;
import com.ixraro.entity.RoomTokenResp;
import com.ixraro.entity.SendGiftResp;
import com.ixraro.entity.SevenAnswerResp;
import com.ixraro.entity.TrueLoveAnchorRedResp;
import com.ixraro.entity.TrueLoveDetailResp;
import com.ixraro.entity.ViewToAnswerResp;
import com.ixraro.zzb.bean.BarrageResp;
import com.ixraro.zzb.bean.DisplayBean;
import com.ixraro.zzb.bean.EmojiTypeResp;
import com.ixraro.zzb.bean.GetSessionKeyResponse;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.bean.UserLoginResponse;
import com.ixraro.zzb.bean.UserResponse;
import com.ixraro.zzb.cxgbean.AnniversaryCakeEnterResp;
import com.ixraro.zzb.cxgbean.CxgCloseWordBean;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;
import com.ixraro.zzb.cxgbean.LymicAnchorBean;
import com.ixraro.zzb.cxgbean.LymicListBean;
import com.ixraro.zzb.cxgbean.PrivilegeInforBean;
import com.ixraro.zzb.cxgbean.ReceiveGiftBean;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.cxgbean.TreeGameBean;
import com.ixraro.zzb.cxgbean.TreeGameHomeResp;
import com.ixraro.zzb.cxgbean.TreeGameExecLotteryResp;
import com.ixraro.zzb.cxgbean.TreeGameRewardBean;
import com.ixraro.zzb.livehall.home.bean.FreeGiftResp;
import com.ixraro.zzb.livehall.home.bean.GiftListResp;
import com.ixraro.zzb.livehall.home.bean.IntegralBean;
import com.ixraro.zzb.livehall.home.bean.PkCountBean;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import com.ixraro.zzb.livehall.home.bean.StringObjResp;

import java.util.ArrayList;

/**
 * Server calls of the live rooms (show hall): rooms, gifts, chat panels, link-mic, activities.
 * Requests are made as in {@link CyjApi} (POST to the environment's app base URL, answer parsed
 * into the bean) and returned as an {@link ApiObservable}.
 */
public final class ChatConfigApi {

    /**
     * Every endpoint method goes through here, and the tag and work are handed to ApiObservable
     * unchanged.
     */
    public static <T> ApiObservable<T> call(Object tag, ApiObservable.Work<T> work) {
        return new ApiObservable<>(tag, work);
    }

    /** The requests started for a screen; cancel() stops them. */
    public static RequestGroup of(Object host) {
        // The endpoint methods below take the host directly and do not go through a RequestGroup.
        return new RequestGroup(host);
    }

    public static ApiObservable<BaseBean> hireGardener(Object host, Object roleId, Object gardenerId, Object count, Object currencyType) {
        // Names and values alternate after the path: "roleId" with roleId, "gardenerId" with
        // gardenerId, and so on. Keep them in pairs when adding a field.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/hireGardener", "roleId", roleId, "gardenerId", gardenerId, "count", count, "currencyType", currencyType), BaseBean.class));
    }

    public static ApiObservable<BaseBean> addFriend(Object host, Object uid) {
        // addFriend and removeFriend post the same uid field to paired lymic paths, and both
        // answer with a plain BaseBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/addFriend", "uid", uid), BaseBean.class));
    }

    public static ApiObservable<BaseBean> cancelLymic(Object host, Object uid) {
        // cancelLymic also sends only uid; endLymic below sends no field at all.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/cancel", "uid", uid), BaseBean.class));
    }

    public static ApiObservable<AnniversaryCakeCheckResp> checkLottery(Object masterId) {
        // There is no host parameter, so the tag is null, as in drawLottery, enterRoom, exitRoom
        // and the other host-less calls.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "cake/checkLottery", "masterId", masterId), AnniversaryCakeCheckResp.class));
    }

    public static ApiObservable<CyPassCheckBean> checkPass(Object host, Object cyjId, Object type, Object pass, Object token) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cypass/verify", "cyjId", cyjId, "type", type, "pass", pass, "token", token), CyPassCheckBean.class));
    }

    public static ApiObservable<BaseBean> cleanAnniversaryCakeTask(Object host) {
        // Nothing follows the path: only the endpoint and the result class are given.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cake/cleanTask"), BaseBean.class));
    }

    public static ApiObservable<AnniversaryCakeLotteryResp> drawLottery(Object masterId) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "cake/drawLottery", "masterId", masterId), AnniversaryCakeLotteryResp.class));
    }

    public static ApiObservable<BaseBean> endLiesMic(Object host, Object liveId, Object force) {
        // liveId and force are passed as given; the caller decides their types and values.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "liesmic/end", "liveId", liveId, "force", force), BaseBean.class));
    }

    public static ApiObservable<BaseBean> endLymic(Object host) {
        // Unlike endLiesMic, ending a lymic session sends no field.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/end"), BaseBean.class));
    }

    public static ApiObservable<EnterRoomInfoBean> enterRoom(Object masterNo, Object password) {
        // enterRoom sends masterNo and password, while exitRoom below sends anchorNo, so the two
        // calls name their room field differently.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/enter", "masterNo", masterNo, "password", password), EnterRoomInfoBean.class));
    }

    public static ApiObservable<BaseBean> exchangeReward(Object host, Object rewardType, Object count) {
        // rewardType and count are the only fields; like the other tree calls, the answer is a
        // plain BaseBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/exchange", "rewardType", rewardType, "count", count), BaseBean.class));
    }

    public static ApiObservable<TreeGameExecLotteryResp> execTreeLottery(Object host, Object goodsTag) {
        // This is the only call parsed into TreeGameExecLotteryResp.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/lottery", "goodsTag", goodsTag), TreeGameExecLotteryResp.class));
    }

    public static ApiObservable<BaseBean> exitRoom(Object anchorNo) {
        // The anchorNo sent here is the same field that getRoomInfo sends.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/exit", "anchorNo", anchorNo), BaseBean.class));
    }

    public static ApiObservable<BaseBean> giveCharm(Object host, Object anchorId, Object giveCount) {
        // anchorId and giveCount go to tree/giveCharm; no room field is sent.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/giveCharm", "anchorId", anchorId, "giveCount", giveCount), BaseBean.class));
    }

    public static ApiObservable<LymicListBean> fetchAnchorList(Object host) {
        // fetchAnchorList, fetchFriendList and fetchLymicRequests share LymicListBean and differ
        // only in their path.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/anchors"), LymicListBean.class));
    }

    public static ApiObservable<LymicListBean> fetchFriendList(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/friends"), LymicListBean.class));
    }

    public static ApiObservable<LymicListBean> fetchLymicRequests(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/requests"), LymicListBean.class));
    }

    public static ApiObservable<BaseBean> finishAnniversaryCakeTask(Object host, Object masterId, Object taskType) {
        // masterId and taskType are sent here, while cleanAnniversaryCakeTask sends neither.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cake/finishTask", "masterId", masterId, "taskType", taskType), BaseBean.class));
    }

    public static ApiObservable<BaseBean> finishTreeTask(Object host, Object taskId, Object gId, Object batch, Object payType) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/finishTask", "taskId", taskId, "gId", gId, "batch", batch, "payType", payType), BaseBean.class));
    }

    public static ApiObservable<BaseBean> followOfficeAnchor(Object host, Object anchorId) {
        // anchorId is the only field; the host becomes the tag.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/follow", "anchorId", anchorId), BaseBean.class));
    }

    public static ApiObservable<CharmInfoResp> getAnchorCharm(Object host, Object roomId) {
        // queryCharm posts to the same anchor/charm path but sends masterId instead of roomId;
        // both parse CharmInfoResp.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/charm", "roomId", roomId), CharmInfoResp.class));
    }

    public static ApiObservable<AnchorInfoResp> getAnchorInfo(Object host, Object masterId) {
        // queryAnchorInfo posts to the same anchor/info path with targetId in place of masterId.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/info", "masterId", masterId), AnchorInfoResp.class));
    }

    public static ApiObservable<AnchorTokenResp> getAnchorToken(Object appId) {
        // appId is the only field and the tag is null.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "anchor/token", "appId", appId), AnchorTokenResp.class));
    }

    public static ApiObservable<AnchorWeekSumResp> getAnchorWeekSum(Object host, Object roomId) {
        // queryWeekSum posts to the same path with masterId where this call sends roomId.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/weekSum", "roomId", roomId), AnchorWeekSumResp.class));
    }

    public static ApiObservable<AnniversaryCakeRecordResp> getAnniversaryCakeRecords(Object host, Object cakeId, Object masterId, Object page) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cake/records", "cakeId", cakeId, "masterId", masterId, "page", page), AnniversaryCakeRecordResp.class));
    }

    public static ApiObservable<AnniversaryCakeDetailTaskInfoResp> getAnniversaryCakeTaskInfo(Object host, Object masterId) {
        // This posts cake/taskInfo with a host and masterId; getCakeTaskInfo posts the same path
        // with roomId and a null tag.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cake/taskInfo", "masterId", masterId), AnniversaryCakeDetailTaskInfoResp.class));
    }

    public static ApiObservable<BarrageResp> getBarrageColors(Object host) {
        // getBarrageColors, getEmojiTypes and getFlyScreenInfo each post a chat path with no field
        // and parse their own response type.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/barrageColors"), BarrageResp.class));
    }

    public static ApiObservable<AnniversaryCakeEnterResp> getCakeEnter() {
        // The result type comes from the cxgbean package, unlike the other cake responses, which
        // come from entity.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "cake/enter"), AnniversaryCakeEnterResp.class));
    }

    public static ApiObservable<AnniversaryCakeDetailTaskInfoResp> getCakeTaskInfo(Object roomId) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "cake/taskInfo", "roomId", roomId), AnniversaryCakeDetailTaskInfoResp.class));
    }

    public static ApiObservable<CxgCloseWordBean> getCloseWordState(Object host) {
        // No field is sent; the close-word state is read for the host's room only through the
        // path.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/closeWord"), CxgCloseWordBean.class));
    }

    public static ApiObservable<CustomGiftShapeResp> getCustomGiftShapes(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/customShapes"), CustomGiftShapeResp.class));
    }

    public static ApiObservable<ReceiveGiftBean> getDiamondGifts(Object host, Object startDate, Object endDate, Object page, Object pageSize) {
        // getDiamondGifts and getGoldGifts take the same date range and paging fields and both
        // parse ReceiveGiftBean; only the path differs.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/diamondRecords", "startDate", startDate, "endDate", endDate, "page", page, "pageSize", pageSize), ReceiveGiftBean.class));
    }

    public static ApiObservable<EmojiTypeResp> getEmojiTypes(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/emojiTypes"), EmojiTypeResp.class));
    }

    public static ApiObservable<FlyScreenResp> getFlyScreenInfo(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/flyScreen"), FlyScreenResp.class));
    }

    public static ApiObservable<FreeGiftResp> getFreeGifts(Object host) {
        // queryFreeGifts posts the same path with the same result type.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/free"), FreeGiftResp.class));
    }

    public static ApiObservable<HttpResponse<Object>> getGameInfo(Object host, Object cyjId) {
        // The anonymous TypeToken subclass keeps the full generic type HttpResponse<Object> for
        // Gson, which a Class literal cannot express.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "game/getOpt", "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static ApiObservable<GiftListResp> getGiftList() {
        // The whole gift list is fetched with no field and a null tag.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "gift/list"), GiftListResp.class));
    }

    public static ApiObservable<ReceiveGiftBean> getGoldGifts(Object host, Object startDate, Object endDate, Object page, Object pageSize) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/goldRecords", "startDate", startDate, "endDate", endDate, "page", page, "pageSize", pageSize), ReceiveGiftBean.class));
    }

    public static ApiObservable<AtomRetBean> getImUserInfo(Object host, Object jid, Object type) {
        // atomWithData takes the result class before the name/value pairs, so its argument order
        // differs from post.
        return call(host, h -> CyjApi.atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type));
    }

    public static ApiObservable<AnniversaryCakeJackpotResp> getJackpot(Object host) {
        // The jackpot is fetched with no field; the host is only the tag.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "cake/jackpot"), AnniversaryCakeJackpotResp.class));
    }

    /** The viewers applying for lyMic with the anchor of the room (obj.applySize, obj.imgs). */
    public static ApiObservable<HomeLyMicBean> getLyMicApplies(Object roomId) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "lymic/applies", "roomId", roomId), HomeLyMicBean.class));
    }

    public static ApiObservable<HomeLyMicBean> getLyMicRoleId(Object roomId) {
        // This uses the same room field and result type as getLyMicApplies; only the path differs.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "lymic/roles", "roomId", roomId), HomeLyMicBean.class));
    }

    public static ApiObservable<MicStateResp> getMicState(Object host, Object appId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/micState", "appId", appId), MicStateResp.class));
    }

    public static ApiObservable<PkCountBean> getPkCount(Object host) {
        // No field is sent; the answer is parsed into PkCountBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/pkCount"), PkCountBean.class));
    }

    public static ApiObservable<PrivilegeInforBean> getPrivilegeInfo(Object host, Object level) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "user/privilege", "level", level), PrivilegeInforBean.class));
    }

    public static ApiObservable<RoomInfoResp> getRoomInfo(Object anchorNo) {
        // Takes anchorNo, the field exitRoom also sends, with a null tag.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/info", "anchorNo", anchorNo), RoomInfoResp.class));
    }

    public static ApiObservable<StringObjResp> getRoomNotice(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/notice"), StringObjResp.class));
    }

    public static ApiObservable<RoomTokenResp> getRoomToken(Object roomId) {
        // queryRoomToken posts the same path with the same field and result type.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/token", "roomId", roomId), RoomTokenResp.class));
    }

    public static ApiObservable<CxgShareRoomBean> getShareRoom(Object roomId) {
        // room/share here and room/office in queryOfficeRoom both parse CxgShareRoomBean from a
        // roomId.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/share", "roomId", roomId), CxgShareRoomBean.class));
    }

    public static ApiObservable<ShowActivityResp> getShowActivity(Object host) {
        // with, near the end of the class, posts the same path to the same type.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/show"), ShowActivityResp.class));
    }

    public static ApiObservable<SpringLoveBean> getSpringLove(Object host, Object roomId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/springLove", "roomId", roomId), SpringLoveBean.class));
    }

    public static ApiObservable<ArrayList<String>> getStreamList(Object streamUrl, Object count) {
        // getStreamUrls below makes the identical request; both return a list of strings parsed
        // through a TypeToken.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "stream/urls", "streamUrl", streamUrl, "count", count), new TypeToken<ArrayList<String>>() {}.getType()));
    }

    public static ApiObservable<ArrayList<String>> getStreamUrls(Object streamUrl, Object count) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "stream/urls", "streamUrl", streamUrl, "count", count), new TypeToken<ArrayList<String>>() {}.getType()));
    }

    public static ApiObservable<HttpResponse<PayBalanceBean>> getSurplus(Object host) {
        // The balance arrives wrapped in HttpResponse, so the TypeToken names both the wrapper and
        // PayBalanceBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "pay/balance"), new TypeToken<HttpResponse<PayBalanceBean>>() {}.getType()));
    }

    public static ApiObservable<TreeGameBean> getTreeHomeInfo(Object host) {
        // tree/home parses into TreeGameBean; tree/homePage below is a separate path with its own
        // response type.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/home"), TreeGameBean.class));
    }

    /** The tree game page itself (tree state, tasks, rewards), as TreeGameHomeFragment shows it. */
    public static ApiObservable<TreeGameHomeResp> getTreeHomePage(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/homePage"), TreeGameHomeResp.class));
    }

    public static ApiObservable<ObjResp<TreeGameAwardPool>> getTreeLotteryAwards(Object host) {
        // ObjResp wraps TreeGameAwardPool here; the two calls below use the same wrapper around a
        // reward list and a record page.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/awards"), new TypeToken<ObjResp<TreeGameAwardPool>>() {}.getType()));
    }

    public static ApiObservable<ObjResp<ArrayList<TreeGameRewardBean>>> getTreeMyRewards(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/myRewards"), new TypeToken<ObjResp<ArrayList<TreeGameRewardBean>>>() {}.getType()));
    }

    public static ApiObservable<ObjResp<TreeGameRewardRecordPage>> getTreeRewardRecords(Object host, Object roleId, Object all, Object page, Object pageSize) {
        // The request is paged: page and pageSize are sent as given, together with roleId and all.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "tree/records", "roleId", roleId, "all", all, "page", page, "pageSize", pageSize), new TypeToken<ObjResp<TreeGameRewardRecordPage>>() {}.getType()));
    }

    public static ApiObservable<TrueLoveAnchorRedResp> getTrueLoveAnchorRed(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "truelove/anchorRed"), TrueLoveAnchorRedResp.class));
    }

    public static ApiObservable<TrueLoveDetailResp> getTrueLoveDetail(Object host, Object type) {
        // Sends truelove/detail with type only; queryTrueLove adds masterId on the same path.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "truelove/detail", "type", type), TrueLoveDetailResp.class));
    }

    public static ApiObservable<BaseBean> liesMicAction(Object host, Object role, Object action) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "liesmic/action", "role", role, "action", action), BaseBean.class));
    }

    public static ApiObservable<UserLoginResponse> login(Object host, Object content) {
        // login, register, signIn, requestDeviceKey and sendSmsCode post to .aspx paths, while the
        // room calls use plain paths.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "userlogin.aspx", "content", content), UserLoginResponse.class));
    }

    public static ApiObservable<HttpResponse<Object>> loginByCode(Object host, Object params, Object operation, Object type) {
        // The generic HttpResponse<Object> again needs a TypeToken.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "login/byCode", "params", params, "operation", operation, "type", type), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static ApiObservable<AtomRetBean> logoutPc() {
        // atom, given no data class and no fields, handles this answer and returns an AtomRetBean.
        return call(null, h -> CyjApi.atom(h, "room/logoutPc"));
    }

    /** Show-room login with the opt from makeOpt (same endpoint as RoomApi.login). */
    public static ApiObservable<com.ixraro.zzb.cxgbean.CxgLoginInfo> cxgLogin(String opt) {
        // opt is typed String here while the other calls take Object; the answer is parsed into
        // CxgLoginInfo, written with its full package.
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "showroom/login.action", "opt", opt),
                com.ixraro.zzb.cxgbean.CxgLoginInfo.class));
    }

    public static ApiObservable<AtomRetBean> makeOpt(Object id, Object token, Object isMobile) {
        // atomWithData is given MakeOptBean.DATABean as its class and id, token and isMobile as
        // pairs.
        return call(null, h -> CyjApi.atomWithData(h, "room/makeOpt", MakeOptBean.DATABean.class, "id", id, "token", token, "isMobile", isMobile));
    }

    public static ApiObservable<AnchorInfoResp> queryAnchorInfo(Object host, Object targetId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/info", "targetId", targetId), AnchorInfoResp.class));
    }

    public static ApiObservable<CharmInfoResp> queryCharm(Object host, Object masterId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/charm", "masterId", masterId), CharmInfoResp.class));
    }

    public static ApiObservable<SevenAnswerResp> queryCompetition(Object host, Object masterId) {
        // activity/competition parses into SevenAnswerResp, and activity/guessState below into
        // ViewToAnswerResp; both are keyed by masterId.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/competition", "masterId", masterId), SevenAnswerResp.class));
    }

    public static ApiObservable<DisplayBean> queryDisplay(Object host) {
        // activity/display sends no field and parses into DisplayBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/display"), DisplayBean.class));
    }

    public static ApiObservable<FreeGiftResp> queryFreeGifts(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/free"), FreeGiftResp.class));
    }

    public static ApiObservable<ViewToAnswerResp> queryGuessState(Object host, Object masterId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/guessState", "masterId", masterId), ViewToAnswerResp.class));
    }

    public static ApiObservable<HomeLyMicBean> queryLyMicState(Object host, Object masterId) {
        // lymic/state shares HomeLyMicBean with the two room-keyed lymic calls above, but sends
        // masterId.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/state", "masterId", masterId), HomeLyMicBean.class));
    }

    public static ApiObservable<IntegralBean> queryModular(Object host) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/integral"), IntegralBean.class));
    }

    public static ApiObservable<CxgShareRoomBean> queryOfficeRoom(Object roomId) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/office", "roomId", roomId), CxgShareRoomBean.class));
    }

    public static ApiObservable<RoomTokenResp> queryRoomToken(Object roomId) {
        return call(null, h -> CyjApi.parse(CyjApi.post(h, "room/token", "roomId", roomId), RoomTokenResp.class));
    }

    public static ApiObservable<TrueLoveDetailResp> queryTrueLove(Object host, Object masterId, Object type) {
        // Sends masterId and type to truelove/detail; getTrueLoveDetail sends type alone.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "truelove/detail", "masterId", masterId, "type", type), TrueLoveDetailResp.class));
    }

    public static ApiObservable<AnchorWeekSumResp> queryWeekSum(Object host, Object masterId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "anchor/weekSum", "masterId", masterId), AnchorWeekSumResp.class));
    }

    public static ApiObservable<UserResponse> register(Object host, Object content, Object accountInfo) {
        // content and accountInfo are sent together to usereg.aspx and parsed into UserResponse,
        // the type signIn also uses.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "usereg.aspx", "content", content, "accountInfo", accountInfo), UserResponse.class));
    }

    public static ApiObservable<BaseBean> removeFriend(Object host, Object uid) {
        // This is the counterpart of addFriend, sending the same uid field.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/removeFriend", "uid", uid), BaseBean.class));
    }

    public static ApiObservable<BaseBean> replyPkInvite(Object host, Object id, Object accept) {
        // This pairs with sendPkInvite below, which sends other where this call sends id and
        // accept.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/replyPk", "id", id, "accept", accept), BaseBean.class));
    }

    public static ApiObservable<CXGBroadcastResp> requestBroadcastCount(Object host) {
        // No field is sent; the count is parsed into CXGBroadcastResp.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/broadcastCount"), CXGBroadcastResp.class));
    }

    public static ApiObservable<GetSessionKeyResponse> requestDeviceKey(Object host, Object model, Object deviceId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "getloginkey.aspx", "model", model, "deviceId", deviceId), GetSessionKeyResponse.class));
    }

    public static ApiObservable<ModularActResp> requestRoomModular(Object host, Object roomId) {
        // roomId is the only field; the answer is parsed into ModularActResp.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/modular", "roomId", roomId), ModularActResp.class));
    }

    public static ApiObservable<BaseBean> requestStreamSwitch(Object host, Object uid) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "stream/switch", "uid", uid), BaseBean.class));
    }

    public static ApiObservable<BaseBean> respondLymicInvite(Object host, Object mid, Object state) {
        // respondLymicInvite sends mid and state, while sendLymicInvite sends uid; both parse
        // BaseBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/respond", "mid", mid, "state", state), BaseBean.class));
    }

    public static ApiObservable<BaseBean> sendCustomText(Object host, Object key, Object roomId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/customText", "key", key, "roomId", roomId), BaseBean.class));
    }

    public static ApiObservable<SendGiftResp> sendGift(Object host, Object masterId, Object serverIp, Object roomId, Object count, Object group, Object giftId, Object itemType, Object drawData) {
        // Eight name/value pairs, the most of any call here; keep each name next to its value when
        // changing them.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/send", "masterId", masterId, "serverIp", serverIp, "roomId", roomId, "count", count, "group", group, "giftId", giftId, "itemType", itemType, "drawData", drawData), SendGiftResp.class));
    }

    public static ApiObservable<BaseBean> sendGroupGift(Object host, Object masterId, Object type, Object count, Object groupGiftId) {
        // Group gifts use their own path and send groupGiftId and type instead of giftId and
        // itemType.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "gift/sendGroup", "masterId", masterId, "type", type, "count", count, "groupGiftId", groupGiftId), BaseBean.class));
    }

    public static ApiObservable<BaseBean> sendGuessChoice(Object host, Object option, Object quizId, Object masterId) {
        // option, quizId and masterId go to activity/guess; the answer is a plain BaseBean.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/guess", "option", option, "quizId", quizId, "masterId", masterId), BaseBean.class));
    }

    public static ApiObservable<BaseBean> sendLymicInvite(Object host, Object uid) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/invite", "uid", uid), BaseBean.class));
    }

    public static ApiObservable<BaseBean> sendPkInvite(Object host, Object other) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "lymic/pkInvite", "other", other), BaseBean.class));
    }

    public static ApiObservable<String> sendSmsCode(Object host, Object content) {
        // There is no parse step: the answer is returned as the raw String from post, so callers
        // read it themselves.
        return call(host, h -> CyjApi.post(h, "reqcodenew.aspx", "content", content));
    }

    public static ApiObservable<BaseBean> sendStyledDanmu(Object host, Object key, Object styleId, Object roomId) {
        // Keyed by key and roomId like sendCustomText, with styleId added.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "chat/styledDanmu", "key", key, "styleId", styleId, "roomId", roomId), BaseBean.class));
    }

    public static ApiObservable<UserResponse> signIn(Object host, Object params) {
        // userlogin2.aspx takes params, while login sends content to userlogin.aspx.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "userlogin2.aspx", "params", params), UserResponse.class));
    }

    public static ApiObservable<BaseBean> updateKick(Object host, Object roomId, Object anchorNo, Object wayId, Object member) {
        // room/kick, room/member and room/mute all carry roomId and wayId, each with its own extra
        // fields.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/kick", "roomId", roomId, "anchorNo", anchorNo, "wayId", wayId, "member", member), BaseBean.class));
    }

    public static ApiObservable<BaseBean> updateLiveTitle(Object host, Object title) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/title", "title", title), BaseBean.class));
    }

    public static ApiObservable<BaseBean> updateMember(Object host, Object roomId, Object wayId, Object adminId) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/member", "roomId", roomId, "wayId", wayId, "adminId", adminId), BaseBean.class));
    }

    public static ApiObservable<BaseBean> updateMute(Object host, Object roomId, Object wayId, Object extra, Object disabled) {
        // extra and disabled are passed as given next to roomId and wayId.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "room/mute", "roomId", roomId, "wayId", wayId, "extra", extra, "disabled", disabled), BaseBean.class));
    }

    public static ApiObservable<BaseBean> usePaintball(Object host, Object type) {
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/paintball", "type", type), BaseBean.class));
    }

    public static ApiObservable<ShowActivityResp> with(Object host) {
        // This is the same request as getShowActivity, with the host as the tag here too.
        return call(host, h -> CyjApi.parse(CyjApi.post(h, "activity/show"), ShowActivityResp.class));
    }

    public static ApiObservable<String> event(Object name) {
        // name is both the tag and the only field, and the raw String answer is returned unparsed.
        return call(name, h -> CyjApi.post(h, "stat/event", "name", name));
    }
}
