/*
 * Static factory for the app's dialogs. Most methods pack a Bundle under the string keys each
 * dialog reads, set any listener directly on the instance and pass through the private generic
 * show helper. Some methods delegate to DialogHelper2 or to a dialog's own newInstance. The gift
 * box is the exception: it is a fragment placed in a container by transactions and tagged per
 * orientation, so showGiftBox and dismissGiftBox must be given the same orientation to reach the
 * same fragment. MessageDialog is an AlertDialog-backed fragment nested here, and it holds its
 * confirm listener in a field.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.view.dialog.AnniversaryCakeLotteryDialog;
import com.ixraro.view.dialog.AnniversaryCakeLotteryTipDialog;
import com.ixraro.view.dialog.CXGAccountTipDialog;
import com.ixraro.view.dialog.CXGConsumeConfirmDialog;
import com.ixraro.view.dialog.CXGLoginDialog;
import com.ixraro.view.dialog.CreateTrueLoveTipDialog;
import com.ixraro.view.dialog.HandlePKInviteDialog;
import com.ixraro.view.dialog.MoreLiveRoomDialog;
import com.ixraro.view.dialog.MultipleChoiceDialog;
import com.ixraro.view.dialog.PrivilegeTipDialog;
import com.ixraro.view.dialog.QuitTrueLoveConfirmDialog;
import com.ixraro.view.dialog.SelectGameDialog;
import com.ixraro.view.dialog.TLOperationDialog;
import com.ixraro.view.dialog.TreeGameCultivateDialog;
import com.ixraro.view.dialog.TreeGameExchangeDialog;
import com.ixraro.view.dialog.TreeGameGardenerDialog;
import com.ixraro.view.dialog.TreeGameGiveCharmDialog;
import com.ixraro.view.dialog.TreeGameRewardDialog;
import com.ixraro.view.dialog.TreeGameTipDialog;
import com.ixraro.view.dialog.TrueLoveGiftTipDialog;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.cxgbean.TreeGameHomeInfo;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;

import java.util.ArrayList;

/**
 * Builds and shows the live-hall dialogs. Each method fills the argument keys its dialog reads,
 * attaches the listener and shows it; the dialog is returned where callers keep it.
 */
public class ConfirmDialogs {

    /**
     * Null args leave the dialog's existing arguments alone, such as those set by newInstance. A
     * null fm skips showing but still returns the dialog. The tag is the simple class name, so two
     * dialogs of the same class share a tag.
     */
    private static <T extends DialogFragment> T show(FragmentManager fm, T dialog, Bundle args) {
        if (args != null) {
            dialog.setArguments(args);
        }
        if (fm != null) {
            dialog.show(fm, dialog.getClass().getSimpleName());
        }
        return dialog;
    }

    public static Dialog createLoading(Context context, boolean cancelable) {
        // Returns a plain Dialog from DialogHelper2 rather than a DialogFragment, so the caller
        // must dismiss it itself.
        return DialogHelper2.showLoadingDialog(context, cancelable);
    }

    // ---------------------------------------------------------------- login

    /** Login dialog listing the given accounts; "account" is shown with them. */
    public static CXGLoginDialog show(FragmentManager fm, int type, ArrayList<CxgUserAdapterBean> accounts, String account) {
        // Same as the role-switch variant with isSwitch false.
        return showRoleSwitch(fm, type, accounts, account, false);
    }

    public static CXGLoginDialog showRoleSwitch(FragmentManager fm, int type, ArrayList<CxgUserAdapterBean> accounts,
                                                String account, boolean isSwitch) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        // The list is stored as Serializable, so when the fragment's state is saved the list and
        // every element in it go through Java serialization.
        args.putSerializable("data", accounts);
        args.putString("account", account);
        args.putBoolean("is_switch", isSwitch);
        return show(fm, new CXGLoginDialog(), args);
    }

    public static CXGLoginDialog showLogin(FragmentManager fm) {
        // Passes type 3 with no account list and no account name.
        return show(fm, 3, null, null);
    }

    public static CXGAccountTipDialog showNotice(FragmentManager fm, int type, String msg) {
        return DialogHelper2.showCxgAccountTipDialog(fm, type, msg);
    }

    public static SelectGameDialog showSelectGame(FragmentManager fm) {
        // The second argument is passed as null.
        return DialogHelper2.showSelectGameDialog(fm, null);
    }

    public static TLOperationDialog showOperationDialog(FragmentManager fm, int[] pwdDigits, String time,
                                                        boolean suspendPower, View.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putIntArray("pwd", pwdDigits);
        args.putString("time", time);
        args.putBoolean("is_suspend_power", suspendPower);
        TLOperationDialog dialog = new TLOperationDialog();
        // Listeners here and below are set on the instance, not in the Bundle, so they are not
        // restored when the system re-creates the fragment through its no-argument constructor.
        dialog.setClickListener(listener);
        return show(fm, dialog, args);
    }

    // ---------------------------------------------------------------- live room

    /** Privilege tips: 1 danmu level, 2 broadcast, 3 fly screen, 4 guard, 5 wealth level. */
    public static PrivilegeTipDialog showTipDialog(FragmentManager fm, int type, String content) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("content", content);
        return show(fm, new PrivilegeTipDialog(), args);
    }

    public static PrivilegeTipDialog showDialog(FragmentManager fm, int type, String content) {
        // Alias of showTipDialog with the same keys and dialog.
        return showTipDialog(fm, type, content);
    }

    public static PrivilegeTipDialog showConfirm(FragmentManager fm, int type, String content) {
        // Alias of showTipDialog as well.
        return showTipDialog(fm, type, content);
    }

    public static CXGConsumeConfirmDialog showConsumeConfirm(FragmentManager fm, String title, CharSequence content,
                                                             CXGConsumeConfirmDialog.OnConfirmListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // putCharSequence keeps any styled spans in content; putString would not accept them.
        args.putCharSequence("content", content);
        CXGConsumeConfirmDialog dialog = new CXGConsumeConfirmDialog();
        dialog.setListener(listener);
        return show(fm, dialog, args);
    }

    public static HandlePKInviteDialog showPkInviteDialog(FragmentManager fm, long masterId, String anchorName,
                                                          HandlePKInviteDialog.InviteActionListener listener) {
        Bundle args = new Bundle();
        // This dialog reads the camelCase key "masterId", unlike the snake_case keys used
        // elsewhere, so the spelling must match exactly.
        args.putLong("masterId", masterId);
        args.putString("anchor_name", anchorName);
        HandlePKInviteDialog dialog = new HandlePKInviteDialog();
        dialog.setListener(listener);
        return show(fm, dialog, args);
    }

    public static MoreLiveRoomDialog showMoreLiveRooms(FragmentManager fm) {
        // No arguments are set; the dialog runs with whatever defaults it has.
        return show(fm, new MoreLiveRoomDialog(), null);
    }

    private static String giftBoxTag(int orientation) {
        // One tag per orientation value, e.g. 0 gives "gift_box_0", so each orientation keeps its
        // own box fragment.
        return "gift_box_" + orientation;
    }

    /**
     * The gift box is a fragment placed over containerId, one per orientation. Closing hides it, and
     * it is shown again with its selected gift (GiftBoxDialog.onHiddenChanged), as the guide is.
     */
    public static GiftBoxDialog showGiftBox(FragmentManager fm, int orientation, int containerId, CxgGiftList giftList,
                                            FreeGiftBeen freeGift, RoomModularBeen activityInfo, long anchorNo,
                                            int caifuLevel) {
        // An existing, added box is shown again instead of being rebuilt, which keeps its state;
        // the new giftList, freeGift and other arguments are not applied to that reused box.
        Fragment box = fm.findFragmentByTag(giftBoxTag(orientation));
        if (box instanceof GiftBoxDialog && box.isAdded()) {
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that the change may be lost if the activity is restored.
            fm.beginTransaction().show(box).commitAllowingStateLoss();
            return (GiftBoxDialog) box;
        }
        GiftBoxDialog dialog = GiftBoxDialog.newInstance(giftList, freeGift, activityInfo, anchorNo, caifuLevel);
        // replace removes whatever fragments sit in containerId before adding the new box under
        // the orientation tag.
        fm.beginTransaction()
                .replace(containerId, dialog, giftBoxTag(orientation))
                .commitAllowingStateLoss();
        return dialog;
    }

    public static void dismissGiftBox(FragmentManager fm, int orientation) {
        // A null manager means there is nothing to hide.
        if (fm == null) {
            return;
        }
        Fragment box = fm.findFragmentByTag(giftBoxTag(orientation));
        if (box != null) {
            // The box is hidden rather than removed, so showGiftBox later finds it still added and
            // only needs to show it.
            fm.beginTransaction().hide(box).commitAllowingStateLoss();
        }
    }

    // ---------------------------------------------------------------- anniversary cake

    public static AnniversaryCakeLotteryDialog show(FragmentManager fm, long masterId) {
        Bundle args = new Bundle();
        // This dialog reads "master_id", whereas the PK invite dialog reads "masterId".
        args.putLong("master_id", masterId);
        return show(fm, new AnniversaryCakeLotteryDialog(), args);
    }

    public static AnniversaryCakeLotteryTipDialog showLotteryTip(FragmentManager fm, String title, int type) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        return show(fm, new AnniversaryCakeLotteryTipDialog(), args);
    }

    // ---------------------------------------------------------------- tree game

    /** Tree game tips: 1 exchanged, 2 task failed, 3 recharge, 4 got ingots, 5 gardener report. */
    public static TreeGameTipDialog showTreeGameTip(FragmentManager fm, int type, String data, String url) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("data", data);
        args.putString("url", url);
        return show(fm, new TreeGameTipDialog(), args);
    }

    public static TreeGameTipDialog showTreeGameTip(FragmentManager fm, int type, String data) {
        // The url is passed as null for tips that have no link.
        return showTreeGameTip(fm, type, data, null);
    }

    public static TreeGameRewardDialog showLotteryRewardDialog(FragmentManager fm, String url, String content, int type,
                                                               TreeGameRewardDialog.OnRewardDialogListener listener) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("content", content);
        args.putInt("type", type);
        TreeGameRewardDialog dialog = new TreeGameRewardDialog();
        dialog.setOnRewardDialogListener(listener);
        return show(fm, dialog, args);
    }

    public static TreeGameCultivateDialog showCultivateDialog(FragmentManager fm, int type,
                                                              TreeGameHomeInfo.CultivateTask task,
                                                              TreeGameCultivateDialog.CultivateListener listener) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("data", task);
        TreeGameCultivateDialog dialog = new TreeGameCultivateDialog();
        dialog.setListener(listener);
        return show(fm, dialog, args);
    }

    /** Old prices are shown struck through next to the discounted ones. */
    public static TreeGameGardenerDialog showEmployGardenerDialog(FragmentManager fm, int type, long gardenerId,
                                                                  long surplusTime, int oldPriceXingzuan,
                                                                  int oldPriceYuanbao, int priceXingzuan,
                                                                  int priceYuanbao, int maxDays,
                                                                  TreeGameGardenerDialog.OnHireSuccessListener listener) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("id", gardenerId);
        args.putLong("surplus_time", surplusTime);
        // The old prices go under the plain price keys and the discounted ones under the
        // discounts_ keys; swapping them would show the discount struck through.
        args.putInt("price_xingzuan", oldPriceXingzuan);
        args.putInt("price_yuanbao", oldPriceYuanbao);
        args.putInt("discounts_price_xingzuan", priceXingzuan);
        args.putInt("discounts_price_yuanbao", priceYuanbao);
        args.putInt("max", maxDays);
        TreeGameGardenerDialog dialog = new TreeGameGardenerDialog();
        dialog.setOnHireSuccessListener(listener);
        return show(fm, dialog, args);
    }

    public static TreeGameGiveCharmDialog showExchangeCharmDialog(FragmentManager fm, long anchorId, String anchorName,
                                                                  int charmCount) {
        Bundle args = new Bundle();
        args.putLong("id", anchorId);
        args.putString("name", anchorName);
        // The charm count goes under the generic "data" key as an int.
        args.putInt("data", charmCount);
        return show(fm, new TreeGameGiveCharmDialog(), args);
    }

    /** data is the number of fragments held, max the most that can be exchanged. */
    public static TreeGameExchangeDialog showExchangeFragmentDialog(FragmentManager fm, int type, String url, String name,
                                                                    String content, int frags, int max) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("url", url);
        args.putString("name", name);
        args.putString("content", content);
        // The number of fragments held goes under "data", and the exchange limit goes under "max".
        args.putInt("data", frags);
        args.putInt("max", max);
        return show(fm, new TreeGameExchangeDialog(), args);
    }

    // ---------------------------------------------------------------- true love

    public static CreateTrueLoveTipDialog showTrueLoveLimitDialog(FragmentManager fm, String anchorLevel, String fansLevel) {
        // newInstance sets its own arguments, so null is passed to keep show from touching them.
        return show(fm, CreateTrueLoveTipDialog.newInstance(anchorLevel, fansLevel), null);
    }

    public static TrueLoveGiftTipDialog showTrueLoveRewardDialog(FragmentManager fm, String name, String level,
                                                                 String giftImg, String giftName, String giftCount) {
        return show(fm, TrueLoveGiftTipDialog.newInstance(name, level, giftImg, giftName, giftCount), null);
    }

    public static QuitTrueLoveConfirmDialog showQuitConfirm(FragmentManager fm, String anchorName, String name,
                                                            View.OnClickListener listener) {
        QuitTrueLoveConfirmDialog dialog = QuitTrueLoveConfirmDialog.newInstance(anchorName, name);
        dialog.setListener(listener);
        return show(fm, dialog, null);
    }

    public static MultipleChoiceDialog showOptionMenu(FragmentManager fm, ArrayList<String> options,
                                                      BaseQuickAdapter.OnItemClickListener listener) {
        MultipleChoiceDialog dialog = MultipleChoiceDialog.newInstance(options);
        dialog.setListener(listener);
        return show(fm, dialog, null);
    }

    /** Asks before a true-love group with this name is created. */
    public static MessageDialog show(FragmentManager fm, String groupName, View.OnClickListener listener) {
        // Builds the title and confirm text around the group name. Because a listener is passed,
        // the dialog shows both cancel and confirm.
        return showMessageDialog(fm, "创建真爱团", "确定创建真爱团「" + groupName + "」吗？创建后名称不可随意修改。",
                listener);
    }

    // ---------------------------------------------------------------- plain message

    public static MessageDialog showMessageDialog(FragmentManager fm, String title, String message) {
        // Without a listener the dialog gets only a confirm button, which just closes it.
        return showMessageDialog(fm, title, message, null);
    }

    /** With a listener the dialog has cancel and confirm; without, only confirm. */
    public static MessageDialog showMessageDialog(FragmentManager fm, String title, String message,
                                                  View.OnClickListener confirmListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        MessageDialog dialog = new MessageDialog();
        // The listener is assigned to the field rather than stored in the Bundle.
        dialog.confirmListener = confirmListener;
        return show(fm, dialog, args);
    }

    /**
     * A title, a message and buttons. The confirm listener is not kept across re-creation.
     */
    public static class MessageDialog extends BaseDialogFragment {
        /**
         * Read when the positive button is clicked; a re-created instance has this field null, so
         * confirm then only closes the dialog.
         */
        public View.OnClickListener confirmListener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Missing arguments become an empty Bundle, so getString returns null and no title or
            // message is shown.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("message"))
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // The listener is called with a null view, so it must not rely on its View
                        // argument.
                        if (confirmListener != null) {
                            confirmListener.onClick(null);
                        }
                    });
            // A cancel button is added only when there is a confirm action; its null listener
            // means a click just closes the dialog.
            if (confirmListener != null) {
                builder.setNegativeButton(android.R.string.cancel, null);
            }
            return builder.create();
        }
    }
}
