/*
 * Static helpers that build a dialog or detail fragment, load its arguments Bundle or listener,
 * and attach it to a FragmentManager the caller passes in. Each one tags the fragment with its
 * class's simple name. Most show methods wrap the commit in a try/catch that prints the stack
 * trace and still returns the new instance, so a caller may hold a dialog that never appeared. The
 * face login, role login and ID-card helpers instead retry with commitAllowingStateLoss. The
 * add/remove pairs for the pet and goods detail fragments share a tag, and that tag is how a
 * remove finds what an add inserted, while the two loading helpers build a plain Dialog window
 * from a layout rather than a fragment.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixraro.face.dialog.ClassicsFaceLoginDialog;
import com.ixraro.face.dialog.FaceIDCardTipDialog;
import com.ixraro.face.dialog.FaceLoginDialog;
import com.ixraro.view.dialog.CXGAccountTipDialog;
import com.ixraro.view.dialog.CarnivalPromotionDialog;
import com.ixraro.view.dialog.CarnivalResultDialog;
import com.ixraro.view.dialog.ChangePhoneDialog;
import com.ixraro.view.dialog.CloseGetAuthRewardDialog;
import com.ixraro.view.dialog.FeedBackTipDialog;
import com.ixraro.view.dialog.GetAuthRewardTipDialog;
import com.ixraro.view.dialog.GrantAccountDialog;
import com.ixraro.view.dialog.HyperLinkEquipDialog;
import com.ixraro.view.dialog.HyperLinkPetDialog;
import com.ixraro.view.dialog.NostalgiaMartialSpiritDialog;
import com.ixraro.view.dialog.NostalgiaToolBeastSoulDialog;
import com.ixraro.view.dialog.NostalgiaToolBeastSoulUpDialog;
import com.ixraro.view.dialog.NostalgiaToolCharacterLevelDialog;
import com.ixraro.view.dialog.NostalgiaToolCharacterResetDialog;
import com.ixraro.view.dialog.NostalgiaToolDarkStarDialog;
import com.ixraro.view.dialog.NostalgiaToolDischargeLevelDialog;
import com.ixraro.view.dialog.NostalgiaToolEquipmentDialog;
import com.ixraro.view.dialog.NostalgiaToolFactionTransferDialog;
import com.ixraro.view.dialog.NostalgiaToolGlyphDialog;
import com.ixraro.view.dialog.NostalgiaToolGlyphLevelDialog;
import com.ixraro.view.dialog.NostalgiaToolMartialHeartDialog;
import com.ixraro.view.dialog.NostalgiaToolPetRateDialog;
import com.ixraro.view.dialog.NostalgiaToolRareBeastDialog;
import com.ixraro.view.dialog.NostalgiaToolSevenEmotionsDialog;
import com.ixraro.view.dialog.NostalgiaToolSkillUpgradeDialog;
import com.ixraro.view.dialog.NostalgiaToolSoilAttributeDialog;
import com.ixraro.view.dialog.NostalgiaToolSoulRatioDialog;
import com.ixraro.view.dialog.NostalgiaToolSummitUpDialog;
import com.ixraro.view.dialog.NostalgiaToolIllusionLevelDialog;
import com.ixraro.view.dialog.NostalgicPassLoginDialog;
import com.ixraro.view.dialog.NostalgicRoleLoginDialog;
import com.ixraro.view.dialog.RealAuthDialog;
import com.ixraro.view.dialog.ScheduleActivityDetailsDialog;
import com.ixraro.view.dialog.SelectGameDialog;
import com.ixraro.view.dialog.StartSweepingDialog;
import com.ixraro.view.dialog.UserPrivacyAgreementDialog;
import com.ixraro.view.dialog.UserPrivacyAgreementUpdateDialog;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;
import com.ixraro.zzb.gameassistant.fragment.StallGoodDetailFragment;
import com.ixraro.zzb.gameassistant.fragment.StallPetDetailFragment;

import java.util.ArrayList;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * Holds no fields and only static methods. Each call builds a fresh instance, and calls share
 * nothing but the FragmentManager passed in.
 */
public class DialogHelper2 {


    /**
     * The dismiss listener is set before show, so it is in place for the first dismissal. The tag
     * is the simple class name, and show adds rather than replaces, so two calls leave two
     * instances under the same tag.
     */
    public static SelectGameDialog showSelectGameDialog(FragmentManager fragmentManager, DialogInterface.OnDismissListener listener) {
        SelectGameDialog dialog = new SelectGameDialog();
        dialog.setDismissListener(listener);
        try {
            // DialogFragment.show commits a transaction and throws IllegalStateException once the
            // manager has saved its state. The catch only logs, so the dialog returned below may
            // never be attached.
            dialog.show(fragmentManager, SelectGameDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Same pattern as showSelectGameDialog, with the listener handed to setAgreeListener. The
     * listener is held on this instance rather than in its arguments Bundle.
     */
    public static UserPrivacyAgreementDialog showUserPrivacyAgreementDialog(FragmentManager fragmentManager, View.OnClickListener listener) {
        UserPrivacyAgreementDialog dialog = new UserPrivacyAgreementDialog();
        dialog.setAgreeListener(listener);
        try {
            dialog.show(fragmentManager, UserPrivacyAgreementDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Shows the dialog with no arguments set. A failed commit is logged and the unattached
     * instance is still returned.
     */
    public static NostalgiaToolBeastSoulDialog showBeastSoulDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolBeastSoulDialog dialog = new NostalgiaToolBeastSoulDialog();
        try {
            dialog.show(fragmentManager, NostalgiaToolBeastSoulDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Same no-argument pattern as showBeastSoulDialog.
     */
    public static NostalgiaToolBeastSoulUpDialog showBeastSoulUpDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolBeastSoulUpDialog dialog = new NostalgiaToolBeastSoulUpDialog();
        try {
            dialog.show(fragmentManager, NostalgiaToolBeastSoulUpDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    public static NostalgiaToolCharacterLevelDialog showCharacterLevelDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolCharacterLevelDialog dialog = new NostalgiaToolCharacterLevelDialog();
        try {
            dialog.show(fragmentManager, NostalgiaToolCharacterLevelDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Same no-argument show-and-log pattern as the other tool dialogs.
     */
    public static NostalgiaToolCharacterResetDialog showCharacterResetDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolCharacterResetDialog nostalgiaToolCharacterResetDialog = new NostalgiaToolCharacterResetDialog();
        try {
            nostalgiaToolCharacterResetDialog.show(fragmentManager, NostalgiaToolCharacterResetDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolCharacterResetDialog;
    }


    public static NostalgiaToolDarkStarDialog showDarkStarDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolDarkStarDialog nostalgiaToolDarkStarDialog = new NostalgiaToolDarkStarDialog();
        try {
            nostalgiaToolDarkStarDialog.show(fragmentManager, NostalgiaToolDarkStarDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolDarkStarDialog;
    }


    public static NostalgiaToolDischargeLevelDialog showDischargeLevelDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolDischargeLevelDialog nostalgiaToolDischargeLevelDialog = new NostalgiaToolDischargeLevelDialog();
        try {
            nostalgiaToolDischargeLevelDialog.show(fragmentManager, NostalgiaToolDischargeLevelDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolDischargeLevelDialog;
    }


    /**
     * Unlike most tool helpers here, this one hands title to the dialog in its arguments under the
     * key titleInfo.
     */
    public static NostalgiaToolEquipmentDialog showEquipmentDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolEquipmentDialog nostalgiaToolEquipmentDialog = new NostalgiaToolEquipmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("titleInfo", title);
        // setArguments runs before show because arguments cannot be set once the fragment has been
        // added and its state saved. Arguments in a Bundle also come back when the framework
        // recreates the fragment.
        nostalgiaToolEquipmentDialog.setArguments(bundle);
        try {
            nostalgiaToolEquipmentDialog.show(fragmentManager, NostalgiaToolEquipmentDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolEquipmentDialog;
    }


    public static NostalgiaToolFactionTransferDialog showFactionTransferDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolFactionTransferDialog nostalgiaToolFactionTransferDialog = new NostalgiaToolFactionTransferDialog();
        try {
            nostalgiaToolFactionTransferDialog.show(fragmentManager, NostalgiaToolFactionTransferDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolFactionTransferDialog;
    }


    public static NostalgiaToolGlyphDialog showGlyphDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolGlyphDialog nostalgiaToolGlyphDialog = new NostalgiaToolGlyphDialog();
        try {
            nostalgiaToolGlyphDialog.show(fragmentManager, NostalgiaToolGlyphDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolGlyphDialog;
    }


    public static NostalgiaToolGlyphLevelDialog showGlyphLevelDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolGlyphLevelDialog nostalgiaToolGlyphLevelDialog = new NostalgiaToolGlyphLevelDialog();
        try {
            nostalgiaToolGlyphLevelDialog.show(fragmentManager, NostalgiaToolGlyphLevelDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolGlyphLevelDialog;
    }


    public static NostalgiaToolMartialHeartDialog showMartialHeartDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolMartialHeartDialog nostalgiaToolMartialHeartDialog = new NostalgiaToolMartialHeartDialog();
        try {
            nostalgiaToolMartialHeartDialog.show(fragmentManager, NostalgiaToolMartialHeartDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolMartialHeartDialog;
    }


    public static NostalgiaToolPetRateDialog showPetRateDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolPetRateDialog nostalgiaToolPetRateDialog = new NostalgiaToolPetRateDialog();
        try {
            nostalgiaToolPetRateDialog.show(fragmentManager, NostalgiaToolPetRateDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolPetRateDialog;
    }


    public static NostalgiaToolRareBeastDialog showRareBeastDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolRareBeastDialog nostalgiaToolRareBeastDialog = new NostalgiaToolRareBeastDialog();
        try {
            nostalgiaToolRareBeastDialog.show(fragmentManager, NostalgiaToolRareBeastDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolRareBeastDialog;
    }


    public static NostalgiaToolSevenEmotionsDialog showSevenEmotionsDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolSevenEmotionsDialog nostalgiaToolSevenEmotionsDialog = new NostalgiaToolSevenEmotionsDialog();
        try {
            nostalgiaToolSevenEmotionsDialog.show(fragmentManager, NostalgiaToolSevenEmotionsDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolSevenEmotionsDialog;
    }


    public static NostalgiaToolSkillUpgradeDialog showSkillUpgradeDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolSkillUpgradeDialog nostalgiaToolSkillUpgradeDialog = new NostalgiaToolSkillUpgradeDialog();
        try {
            nostalgiaToolSkillUpgradeDialog.show(fragmentManager, NostalgiaToolSkillUpgradeDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolSkillUpgradeDialog;
    }


    /**
     * Like showEquipmentDialog, this passes title under titleInfo before showing.
     */
    public static NostalgiaToolSoilAttributeDialog showSoilAttributeDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolSoilAttributeDialog nostalgiaToolSoilAttributeDialog = new NostalgiaToolSoilAttributeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("titleInfo", title);
        nostalgiaToolSoilAttributeDialog.setArguments(bundle);
        try {
            nostalgiaToolSoilAttributeDialog.show(fragmentManager, NostalgiaToolSoilAttributeDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolSoilAttributeDialog;
    }


    public static NostalgiaToolSoulRatioDialog showSoulRatioDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolSoulRatioDialog nostalgiaToolSoulRatioDialog = new NostalgiaToolSoulRatioDialog();
        try {
            nostalgiaToolSoulRatioDialog.show(fragmentManager, NostalgiaToolSoulRatioDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolSoulRatioDialog;
    }


    public static NostalgiaToolSummitUpDialog showSummitUpDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolSummitUpDialog nostalgiaToolSummitUpDialog = new NostalgiaToolSummitUpDialog();
        try {
            nostalgiaToolSummitUpDialog.show(fragmentManager, NostalgiaToolSummitUpDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolSummitUpDialog;
    }


    public static NostalgiaToolIllusionLevelDialog showIllusionLevelDialog(FragmentManager fragmentManager, String title) {
        NostalgiaToolIllusionLevelDialog nostalgiaToolIllusionLevelDialog = new NostalgiaToolIllusionLevelDialog();
        try {
            nostalgiaToolIllusionLevelDialog.show(fragmentManager, NostalgiaToolIllusionLevelDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nostalgiaToolIllusionLevelDialog;
    }


    /**
     * The key here is title_name, not titleInfo. Building the Bundle sits inside the try, so any
     * failure there also leaves the dialog returned without being shown.
     */
    public static StartSweepingDialog showStartSweepingDialog(FragmentManager fragmentManager, String title) {
        StartSweepingDialog dialog = new StartSweepingDialog();
        try {
            Bundle arguments = new Bundle();
            arguments.putString("title_name", title);
            dialog.setArguments(arguments);
            dialog.show(fragmentManager, StartSweepingDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Takes no data. It shows a bare CarnivalResultDialog and logs any commit failure.
     */
    public static CarnivalResultDialog showCarnivalResultDialog(FragmentManager fragmentManager) {
        CarnivalResultDialog carnivalResultDialog = new CarnivalResultDialog();
        try {
            carnivalResultDialog.show(fragmentManager, CarnivalResultDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carnivalResultDialog;
    }


    /**
     * Delegates with a fixed loading message. isDismissByUser is passed straight on to
     * setCancelable.
     */
    public static Dialog showLoadingDialog(Context context, boolean isDismissByUser) {
        return showLoadingDialogWithMessage(context, "数据加载中", isDismissByUser);
    }


    /**
     * The listener is registered before show, inside the same try. A failure in either step is
     * logged and the instance is returned regardless.
     */
    public static GetAuthRewardTipDialog showGetAuthRewardTipDialog(FragmentManager fragmentManager, DialogInterface.OnDismissListener onDismissListener) {
        GetAuthRewardTipDialog dialog = new GetAuthRewardTipDialog();
        try {
            dialog.setOnDismissListener(onDismissListener);
            dialog.show(fragmentManager, GetAuthRewardTipDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Builds and shows a plain Dialog at once rather than a DialogFragment, so it must run on the
     * main thread with a Context that can host a window, such as an Activity. The caller gets back
     * the showing dialog and is responsible for dismissing it.
     */
    public static Dialog showLoadingDialogWithMessage(Context context, String loadingMsg, boolean isDismissByUser) {
        // Inflated with a null parent, so the XML root's layout params are not applied.
        // setContentView below supplies MATCH_PARENT for both dimensions instead.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_loading, null);
        // Only dialog_view becomes the dialog's content. tipTextView and pop_loading are looked up
        // in the same inflated tree, so they show only if they lie inside dialog_view.
        LinearLayout dialogView = (LinearLayout) layout.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) layout.findViewById(R.id.tipTextView);
        ProgressBar pop_loading = (ProgressBar) layout.findViewById(R.id.pop_loading);
        tipTextView.setText(loadingMsg);
        // The loading_dialog style sets the window look. With isDismissByUser false the back key
        // cannot cancel the dialog, which leaves dismissal to code.
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(isDismissByUser);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The progress bar is only visible while the dialog is showing
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // pop_loading is captured by the listener from the enclosing method, so it must
                // stay effectively final.
                pop_loading.setVisibility(View.GONE);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                pop_loading.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Adds the pet detail fragment into container resid under the tag removePetDetailFragment
     * searches for. commit throws IllegalStateException after the host has saved its state; in
     * that case the catch adds the same fragment again through a state-loss commit, which can be
     * dropped if the activity is later restored.
     */
    public static StallPetDetailFragment addPetDetailFragment(FragmentManager manager, @IdRes int resid, HyperLinkBean hyperLinkBean) {
        StallPetDetailFragment fragment = StallPetDetailFragment.newInstance(hyperLinkBean);
        FragmentTransaction mTransaction = manager.beginTransaction();
        mTransaction.add(resid, fragment, StallPetDetailFragment.class.getSimpleName());
        try {
            mTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            // Retry in a new transaction that tolerates a saved state
            FragmentTransaction transaction2 = manager.beginTransaction();
            // A new transaction is used because the first one failed to commit. The same fragment
            // instance and tag are reused, so the reference returned below stays the one on
            // screen.
            transaction2.add(resid, fragment, StallPetDetailFragment.class.getSimpleName());
            transaction2.commitAllowingStateLoss();
        }
        // The fragment is returned whichever path committed it.
        return fragment;
    }

    public static GrantAccountDialog showGrantAccountDialog(FragmentManager fragmentManager, GrantAccountDialog.OnNextClickListener nextClickListener) {
        GrantAccountDialog dialog = new GrantAccountDialog();
        dialog.setListener(nextClickListener);
        try {
            dialog.show(fragmentManager, GrantAccountDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Does nothing for a null manager or when no fragment carries the tag. Only the one fragment
     * findFragmentByTag returns is removed, so if addPetDetailFragment ran twice, another instance
     * under that tag remains.
     */
    public static void removePetDetailFragment(FragmentManager manager) {
        if (null != manager) {
            Fragment fragmentByTag = manager.findFragmentByTag(StallPetDetailFragment.class.getSimpleName());
            if (null != fragmentByTag) {
                try {
                    manager.beginTransaction().remove(fragmentByTag).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback builds a new transaction with the same remove, committed
                    // allowing state loss, because the failed commit cannot be retried.
                    manager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Before adding a new dialog, this removes any fragment already under RealAuthDialog's tag, so
     * repeated calls replace the old dialog instead of stacking. The remove is queued before the
     * add, so it runs first. The boolean goes into the arguments as type, and nothing is returned,
     * so callers cannot reach the new instance.
     */
    public static void showRealAuthDialog(FragmentManager fm, boolean boolen) {
        Fragment fragmentByTag = fm.findFragmentByTag(RealAuthDialog.class.getSimpleName());
        if (fragmentByTag != null) {
            fm.beginTransaction().remove(fragmentByTag).commit();
        }
        RealAuthDialog realAuthDialog = new RealAuthDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", boolen);
        realAuthDialog.setArguments(bundle);
        try {
            realAuthDialog.show(fm, RealAuthDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with isSwitch false.
     */
    public static FaceLoginDialog showFaceLoginDialog(FragmentManager fm, int type, ArrayList<CxgUserAdapterBean> data, String account) {
        return showFaceLoginDialogWithSwitch(fm,type, data, account, false);
    }

    /**
     * Packs type, the account list, account and is_switch into the arguments. If building or
     * showing throws, the catch adds the same instance through a new transaction committed
     * allowing state loss, under the same tag, so the dialog can still appear after state was
     * saved.
     */
    public static FaceLoginDialog showFaceLoginDialogWithSwitch(FragmentManager fm,int type,ArrayList<CxgUserAdapterBean> data,String account, boolean isSwitch) {
        final FaceLoginDialog dialog = new FaceLoginDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // putSerializable keeps the list by reference until the Bundle is saved. At that point
            // the list and its elements are serialized, so every element must be serializable.
            bundle.putSerializable("data", data);
            bundle.putString("account", account);
            bundle.putBoolean("is_switch", isSwitch);
            dialog.setArguments(bundle);
            dialog.show(fm, FaceLoginDialog.class.getSimpleName());
        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            // add takes no container id. A DialogFragment draws in its own window, so it needs no
            // parent view.
            ft.add(dialog, FaceLoginDialog.class.getSimpleName());
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The agree listener goes through a setter and the update text goes into the arguments under
     * data. Both are in place before show runs.
     */
    public static UserPrivacyAgreementUpdateDialog showUserPrivacyAgreementUpdateDialog(FragmentManager fragmentManager, String data,View.OnClickListener listener) {
        UserPrivacyAgreementUpdateDialog dialog = new UserPrivacyAgreementUpdateDialog();
        dialog.setAgreeListener(listener);
        Bundle arguments = new Bundle();
        arguments.putString("data",data);
        dialog.setArguments(arguments);

        try {
            dialog.show(fragmentManager, UserPrivacyAgreementUpdateDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Carries only type and is_switch. Unlike the face login helpers, a failed show is only
     * logged, with no state-loss fallback.
     */
    public static NostalgicPassLoginDialog showNostalgicPassLoginDialog(FragmentManager fm, int type,boolean isSwitch) {

        final NostalgicPassLoginDialog dialog = new NostalgicPassLoginDialog();

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putBoolean("is_switch", isSwitch);
            dialog.setArguments(bundle);
            dialog.show(fm, NostalgicPassLoginDialog.class.getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Shows the dialog with no arguments set and logs any commit failure.
     */
    public static NostalgiaMartialSpiritDialog showNostalgiaMartialSpiritDialog(FragmentManager fm, String title) {
        NostalgiaMartialSpiritDialog nostalgiaMartialSpiritDialog = new NostalgiaMartialSpiritDialog();
        try {
            nostalgiaMartialSpiritDialog.show(fm, NostalgiaMartialSpiritDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nostalgiaMartialSpiritDialog;
    }

    /**
     * The account is stored under sAccount here, while the face login helpers use account. On
     * failure this takes the same state-loss fallback as showFaceLoginDialogWithSwitch.
     */
    public static NostalgicRoleLoginDialog showNostalgicRoleLoginDialog(FragmentManager fm, ArrayList<NostalgicGameUserBean> data, String account,boolean isSwitch) {
        final NostalgicRoleLoginDialog dialog = new NostalgicRoleLoginDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("sAccount", account);
            bundle.putSerializable("data", data);
            bundle.putBoolean("is_switch", isSwitch);
            dialog.setArguments(bundle);
            dialog.show(fm, NostalgicRoleLoginDialog.class.getSimpleName());
        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, NostalgicRoleLoginDialog.class.getSimpleName());
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * activityItem goes in with putSerializable under data. The call compiles only because
     * ActivityItem is Serializable, and its contents are serialized when the Bundle is saved.
     */
    public static ScheduleActivityDetailsDialog showScheduleActivityDetailsDialog(FragmentManager fm, DiscoverItems.ActivityItem activityItem) {
        ScheduleActivityDetailsDialog dialog = new ScheduleActivityDetailsDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", activityItem);
            dialog.setArguments(bundle);
            dialog.show(fm, ScheduleActivityDetailsDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The click listener is set inside the try, just before show. A failure in either step is
     * logged and the instance is still returned.
     */
    public static CloseGetAuthRewardDialog showCloseGetAuthRewardDialog(FragmentManager fragmentManager, View.OnClickListener listener) {
        CloseGetAuthRewardDialog dialog = new CloseGetAuthRewardDialog();
        try {
            dialog.setClickListener(listener);
            dialog.show(fragmentManager, CloseGetAuthRewardDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The keys come from FeedBackTipDialog's own IS_SINGLE_KEY and CONTENT_KEY constants, so
     * writer and reader share the names. A null content is stored as null.
     */
    public static FeedBackTipDialog showFeedBackTipDialog(FragmentManager fragmentManager,boolean isSingle, String content, FeedBackTipDialog.FeedBackListener listener) {
        FeedBackTipDialog dialog = new FeedBackTipDialog();
        dialog.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putBoolean(FeedBackTipDialog.IS_SINGLE_KEY,isSingle);
        bundle.putString(FeedBackTipDialog.CONTENT_KEY,content);
        dialog.setArguments(bundle);
        try {
            dialog.show(fragmentManager, FeedBackTipDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The bean is stored under hyperLinkBean and the int from under from. Both sit in the
     * arguments, so they survive if the framework recreates the dialog.
     */
    public static HyperLinkEquipDialog showHyperLinkEquipDialog(FragmentManager fragmentManager, HyperLinkBean bean,int from) {
        HyperLinkEquipDialog dialog = new HyperLinkEquipDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hyperLinkBean",bean);
            bundle.putInt("from",from);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, HyperLinkEquipDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same as showHyperLinkEquipDialog, without the from value.
     */
    public static HyperLinkPetDialog showHyperLinkPetDialog(FragmentManager fragmentManager, HyperLinkBean bean) {
        HyperLinkPetDialog dialog = new HyperLinkPetDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hyperLinkBean",bean);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, HyperLinkPetDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Mirrors addPetDetailFragment for StallGoodDetailFragment, including the state-loss retry.
     * Its tag differs from the pet fragment's, so the two remove helpers never remove each other's
     * fragment.
     */
    public static StallGoodDetailFragment addGoodDetailFragment(FragmentManager manager, @IdRes int resid, HyperLinkBean hyperLinkBean) {
        StallGoodDetailFragment fragment = StallGoodDetailFragment.newInstance(hyperLinkBean);
        FragmentTransaction mTransaction = manager.beginTransaction();
        mTransaction.add(resid, fragment, StallGoodDetailFragment.class.getSimpleName());
        try {
            mTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            // Retry in a new transaction that tolerates a saved state
            FragmentTransaction transaction2 = manager.beginTransaction();
            transaction2.add(resid, fragment, StallGoodDetailFragment.class.getSimpleName());
            transaction2.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Null-safe lookup and removal by the tag used in addGoodDetailFragment, falling back to a
     * state-loss commit when commit throws.
     */
    public static void removeGoodDetailFragment(FragmentManager manager) {
        if (null != manager) {
            Fragment fragmentByTag = manager.findFragmentByTag(StallGoodDetailFragment.class.getSimpleName());
            if (null != fragmentByTag) {
                try {
                    manager.beginTransaction().remove(fragmentByTag).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
                }
            }
        }
    }



    /**
     * Delegates with isSwitch false, as showFaceLoginDialog does.
     */
    public static ClassicsFaceLoginDialog showClassicsFaceLoginDialog(FragmentManager fm, int type, ArrayList<CxgUserAdapterBean> data, String account) {
        return showClassicsFaceLoginDialogWithSwitch(fm,type, data, account, false);
    }

    /**
     * Uses the same argument keys and state-loss fallback as showFaceLoginDialogWithSwitch, but
     * for ClassicsFaceLoginDialog under its own tag.
     */
    public static ClassicsFaceLoginDialog showClassicsFaceLoginDialogWithSwitch(FragmentManager fm,int type,ArrayList<CxgUserAdapterBean> data,String account, boolean isSwitch) {
        final ClassicsFaceLoginDialog dialog = new ClassicsFaceLoginDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putSerializable("data", data);
            bundle.putString("account", account);
            bundle.putBoolean("is_switch", isSwitch);
            dialog.setArguments(bundle);
            dialog.show(fm, ClassicsFaceLoginDialog.class.getSimpleName());
        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, ClassicsFaceLoginDialog.class.getSimpleName());
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * The parameter names differ from the keys: num is stored under title and id under infor.
     * worldId is kept as a long. The fallback mirrors the face login helpers.
     */
    public static FaceIDCardTipDialog showFaceIDCardTipDialog(FragmentManager fm, int type, String cnMaster, String num, String id, long worldId) {
        final FaceIDCardTipDialog dialog = new FaceIDCardTipDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("cnMaster", cnMaster);
            bundle.putString("title", num);
            bundle.putString("infor", id);
            bundle.putLong("worldId",worldId);
            dialog.setArguments(bundle);
            dialog.show(fm, FaceIDCardTipDialog.class.getSimpleName());

        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, FaceIDCardTipDialog.class.getSimpleName());
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * type and msg travel in the arguments. A failed show is only logged.
     */
    public static CXGAccountTipDialog showCxgAccountTipDialog(FragmentManager fragmentManager, int type, String msg) {
        CXGAccountTipDialog dialog = new CXGAccountTipDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("msg", msg);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, CXGAccountTipDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }



    /**
     * Uses the same keys as showFaceIDCardTipDialog plus QQ1 and QQ2. A dialog opened through the
     * shorter helper finds those two keys absent from its arguments.
     */
    public static FaceIDCardTipDialog showFaceIDCardTipDialogWithQQ(FragmentManager fm, int type, String cnMaster, String num, String id,String qq1,String qq2, long worldId) {
        final FaceIDCardTipDialog dialog = new FaceIDCardTipDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("cnMaster", cnMaster);
            bundle.putString("title", num);
            bundle.putString("infor", id);
            bundle.putString("QQ1",qq1);
            bundle.putString("QQ2",qq2);
            bundle.putLong("worldId",worldId);
            dialog.setArguments(bundle);
            dialog.show(fm, FaceIDCardTipDialog.class.getSimpleName());

        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, FaceIDCardTipDialog.class.getSimpleName());
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * The message goes under title_info_msg. The confirm listener is set on the instance after the
     * arguments and before show, so it is not part of the Bundle.
     */
    public static ChangePhoneDialog showChangePhoneDialog(FragmentManager manager, ChangePhoneDialog.OnConfirmListener confirmListener, String message){
        ChangePhoneDialog dialog = new ChangePhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title_info_msg",message);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        try {
            dialog.show(manager,ChangePhoneDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The message is stored under promotionTitle and set before show, inside the try.
     */
    public static CarnivalPromotionDialog showCarnivalPromotionDialog(FragmentManager fm, String message){
        CarnivalPromotionDialog dialog = new CarnivalPromotionDialog();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("promotionTitle",message);
            dialog.setArguments(bundle);
            dialog.show(fm,CarnivalPromotionDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
