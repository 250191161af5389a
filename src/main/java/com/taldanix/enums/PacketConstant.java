package com.taldanix.enums;

import com.taldanix.packet.*;

/**
 * Constants of the live-room packet protocol.
 */
public final class PacketConstant {

    private PacketConstant() {
    }

    /**
     * Which packet class a frame type is read into. The type packs the frame's keys as
     * (mainKey << 16) + subKey; the entries are the types the live room handles.
     */
    public enum PacketClassEnum {
        LOGIN_RET_0(0x0, PacketLoginRet.class), // main 0, sub 0
        BANNED_INFO_4(0x4, PacketBannedInfo.class), // main 0, sub 4
        BANNED_INFO_10004(0x10004, PacketBannedInfo.class), // main 1, sub 4
        BANNED_INFO_20004(0x20004, PacketBannedInfo.class), // main 2, sub 4
        GIFT_MSG_30001(0x30001, PacketGiftMsg.class), // main 3, sub 1
        USER_INFO_40002(0x40002, PacketUserInfo.class), // main 4, sub 2
        CHAT_INFO_B0001(0xB0001, PacketChatInfo.class), // main 11, sub 1
        HEADLINE_C0001(0xC0001, PacketHeadline.class), // main 12, sub 1
        USER_UPGRADE_140001(0x140001, PacketUserUpgrade.class), // main 20, sub 1
        SYS_MSG_180001(0x180001, PacketSysMsg.class), // main 24, sub 1
        AUDIO_STATE_MSG_190001(0x190001, PacketAudioStateMsg.class), // main 25, sub 1
        BROADCAST_1F0001(0x1F0001, PacketBroadcast.class), // main 31, sub 1
        SUB_COUNT_420001(0x420001, PacketSubCount.class), // main 66, sub 1
        FP_MSG_4A0001(0x4A0001, PacketFPMsg.class), // main 74, sub 1
        USER_CHARM_4F0001(0x4F0001, PacketUserCharm.class), // main 79, sub 1
        GIFT_COMBO_MSG_520001(0x520001, PacketGiftComboMsg.class), // main 82, sub 1
        ACTIVITY_GIFT_530001(0x530001, PacketActivityGift.class), // main 83, sub 1
        ONLINE_COUNT_RET_540001(0x540001, PacketOnlineCountRet.class), // main 84, sub 1
        USER_INFO_560001(0x560001, PacketUserInfo.class), // main 86, sub 1
        YB_TOTAL_5D0001(0x5D0001, PacketYbTotal.class), // main 93, sub 1
        GIFT_F_MSG_660001(0x660001, PacketGiftFMsg.class), // main 102, sub 1
        GIFT_FAIL_6F0001(0x6F0001, PacketGiftFail.class), // main 111, sub 1
        ACTIVITY_NY_MSG_920001(0x920001, PacketActivityNYMsg.class), // main 146, sub 1
        SPECIAL_EFFECTS_MSG_AA0001(0xAA0001, SpecialEffectsMsg.class), // main 170, sub 1
        SPECIAL_EFFECTS_MSG_AB0001(0xAB0001, SpecialEffectsMsg.class), // main 171, sub 1
        SYS_MSG_B10001(0xB10001, PacketSysMsg.class), // main 177, sub 1
        USER_MSG_2(0x2, PacketUserMsg.class), // main 0, sub 2
        USER_MSG_20002(0x20002, PacketUserMsg.class), // main 2, sub 2
        APP_ANCHORLY_LYMIC_50004(0x50004, AppAnchorlyLymic.class), // main 5, sub 4
        APP_ANCHORLY_LYMIC_60004(0x60004, AppAnchorlyLymic.class), // main 6, sub 4
        APP_ANCHORLY_LYMIC_70004(0x70004, AppAnchorlyLymic.class), // main 7, sub 4
        APP_ANCHORLY_LYMIC_80004(0x80004, AppAnchorlyLymic.class), // main 8, sub 4
        APP_ANCHORLY_LYMIC_A0004(0xA0004, AppAnchorlyLymic.class), // main 10, sub 4
        APP_ANCHORLY_LYMIC_C0004(0xC0004, AppAnchorlyLymic.class), // main 12, sub 4
        APP_ANCHORLY_LYMIC_D0004(0xD0004, AppAnchorlyLymic.class), // main 13, sub 4
        APP_ANCHORLY_LYMIC_E0004(0xE0004, AppAnchorlyLymic.class), // main 14, sub 4
        LIVE_START_F0001(0xF0001, PacketLiveStart.class), // main 15, sub 1
        PK_ANCHOR_MSG_1E0004(0x1E0004, PacketPKAnchorMsg.class), // main 30, sub 4
        PURCHASE_GUARD_5F0001(0x5F0001, PurchaseGuard.class), // main 95, sub 1
        LIVE_START_670001(0x670001, PacketLiveStart.class), // main 103, sub 1
        SEVEN_MSG_6E0001(0x6E0001, PacketSevenMsg.class), // main 110, sub 1
        GUESS_MSG_770001(0x770001, PacketGuessMsg.class), // main 119, sub 1
        PK_TIME_MSG_780001(0x780001, PacketPkTimeMsg.class), // main 120, sub 1
        WAR_TEAM_BABY_7B0001(0x7B0001, WarTeamBaby.class), // main 123, sub 1
        PURCHASE_GUARD_7D0001(0x7D0001, PurchaseGuard.class), // main 125, sub 1
        LYMIC_OPEN_OR_CLOSS_820001(0x820001, LymicOpenOrCloss.class), // main 130, sub 1
        APPLY_LYMIC_830001(0x830001, ApplyLymic.class), // main 131, sub 1
        LYMIC_APPLY_DELECT_840001(0x840001, LymicApplyDelect.class), // main 132, sub 1
        ANCHOR_REJECT_ACCEPT_LYMIC_850001(0x850001, AnchorRejectAcceptLymic.class), // main 133, sub 1
        LYMIC_APP_ACCEPT_860001(0x860001, LymicAppAccept.class), // main 134, sub 1
        LYMIC_APP_REFUSE_870001(0x870001, LymicAppRefuse.class), // main 135, sub 1
        INVITATION_USER_LYMIC_880001(0x880001, InvitationUserLymic.class), // main 136, sub 1
        INVITATION_USER_LYMIC_8B0001(0x8B0001, InvitationUserLymic.class), // main 139, sub 1
        LYMIC_ESTABLISH_FAIL_8C0001(0x8C0001, LymicEstablishFail.class), // main 140, sub 1
        CHANGE_OFFICE_ROOM_MSG_950001(0x950001, PacketChangeOfficeRoomMsg.class), // main 149, sub 1
        INTEGRAL_RED_POINT_960001(0x960001, PacketIntegralRedPoint.class), // main 150, sub 1
        CAKE_TURN_TABLE_MSG_970001(0x970001, PacketCakeTurnTableMsg.class), // main 151, sub 1
        CAKE_TURN_TABLE_MSG_980001(0x980001, PacketCakeTurnTableMsg.class), // main 152, sub 1
        CAKE_TURN_TABLE_MSG_990001(0x990001, PacketCakeTurnTableMsg.class), // main 153, sub 1
        CAKE_TURN_TABLE_MSG_9A0001(0x9A0001, PacketCakeTurnTableMsg.class), // main 154, sub 1
        TRUE_LOVE_VIEWER_UPGRADE_B60001(0xB60001, TrueLoveViewerUpgrade.class), // main 182, sub 1
        TRUE_LOVE_ANCHOR_AUDIT_B70001(0xB70001, TrueLoveAnchorAudit.class), // main 183, sub 1
        SEND_TRUE_LOVE_GIFT_B80001(0xB80001, SendTrueLoveGift.class), // main 184, sub 1
        TRUE_LOVE_NEW_MEMBER_B90001(0xB90001, TrueLoveNewMember.class), // main 185, sub 1
        CAKE_MSG_BC0001(0xBC0001, PacketCakeMsg.class), // main 188, sub 1
        CAKE_KNIFE_MSG_BD0001(0xBD0001, PacketCakeKnifeMsg.class), // main 189, sub 1
        CAKE_MSG_BF0001(0xBF0001, PacketCakeMsg.class), // main 191, sub 1
        CAKE_KNIFE_MSG_C00001(0xC00001, PacketCakeKnifeMsg.class), // main 192, sub 1
        CAKE_GIFT_NUM_C10001(0xC10001, PacketCakeGiftNum.class), // main 193, sub 1
        ANNIVERSARY_CAKE_START_LOTTERY_MSG_C20001(0xC20001, AnniversaryCakeStartLotteryMsg.class), // main 194, sub 1
        ANNIVERSARY_CAKE_SYS_MSG_C30001(0xC30001, AnniversaryCakeSysMsg.class), // main 195, sub 1
        ANNIVERSARY_CAKE_BROADCAST_MSG_C40001(0xC40001, AnniversaryCakeBroadcastMsg.class), // main 196, sub 1
        ANNIVERSARY_CAKE_TASK_MSG_C50001(0xC50001, AnniversaryCakeTaskMsg.class), // main 197, sub 1
        BULLFIGHT_MESSAGE_C80001(0xC80001, BullfightMessage.class), // main 200, sub 1
        BULLFIGHT_EXPER_IENCE_C90001(0xC90001, BullfightExperIence.class), // main 201, sub 1
        BULLFIGHT_MESSAGE_CA0001(0xCA0001, BullfightMessage.class), // main 202, sub 1
        COUNTDOWN_CALIBRATION_CB0001(0xCB0001, CountdownCalibration.class), // main 203, sub 1
        BULLFIGHT_NO1_MESSAGE_CC0001(0xCC0001, BullfightNo1Message.class), // main 204, sub 1
        BULLFIGHT_ELIMINATE_NOTICE_CD0001(0xCD0001, BullfightEliminateNotice.class), // main 205, sub 1
        ANNUAL_CEREMONY_CF0001(0xCF0001, AnnualCeremony.class), // main 207, sub 1
        YEAR_CEREMONY_CURRENT_ANCHOR_RANK_BEAN_D00001(0xD00001, YearCeremonyCurrentAnchorRankBean.class), // main 208, sub 1
        TREE_GAME_TASK_MSG_D50001(0xD50001, TreeGameTaskMsg.class), // main 213, sub 1
        TREE_GAME_BROADCAST_MSG_D60001(0xD60001, TreeGameBroadcastMsg.class), // main 214, sub 1
        TREE_GAME_GIVE_CHARM_MSG_D70001(0xD70001, TreeGameGiveCharmMsg.class); // main 215, sub 1

        public final int type;
        public final Class<? extends PacketBase> packetClass;

        PacketClassEnum(int type, Class<? extends PacketBase> packetClass) {
            this.type = type;
            this.packetClass = packetClass;
        }

        /** The packet class for a frame type, or null when the type is not handled. */
        public static Class<? extends PacketBase> getPacket(int type) {
            for (PacketClassEnum e : values()) {
                if (e.type == type) {
                    return e.packetClass;
                }
            }
            return null;
        }
    }
}
