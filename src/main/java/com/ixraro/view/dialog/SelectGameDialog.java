/*
 * Shows a horizontal list of games at the bottom of the screen and lets the user switch the
 * current game. The list first comes from the copy saved in GameSettings, with the current game
 * moved to the front. It is then replaced by the list fetched through CyjApi, which is also saved.
 * Picking a different game asks the server to record the choice; on success the game is saved
 * locally, posted on the EventBus and the dialog closes. Picking the current game just closes it.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.adapter.GameSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CyjApi;
import unnamed.GameSettings;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

public class SelectGameDialog extends BaseDialogFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Captured in onAttach and used to inflate the layout and build the layout manager, so it is
     * only set once the fragment is attached.
     */
    public Context context;
    public DialogInterface.OnDismissListener dismissListener;
    public GameSelectAdapter adapter;
    public RecyclerView gameListView;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Reorders the given list in place and returns the same instance; a null or empty list comes
     * back unchanged. Only the first game with a matching id moves, and the others keep their
     * order. For example, ids [3, 7, 9] with 9 give [9, 3, 7], and an id that is not present
     * leaves the list as it was.
     */
    public final ArrayList<GameInfoEvent> moveGameToTop(ArrayList<GameInfoEvent> gameList, int gameIdToMove) {
        if (gameList == null || gameList.isEmpty()) {
            return gameList;
        }
        // 找到游戏id为x的对象的索引
        int indexToMove = -1;
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getGameId() == gameIdToMove) {
                indexToMove = i;
                break;
            }
        }
        // 如果找到了
        if (indexToMove != -1) {
            // 移除该对象并将其添加到列表的开头
            GameInfoEvent gameToMove = gameList.remove(indexToMove);
            gameList.add(0, gameToMove);
        }
        return gameList;
    }

    public void refreshGames(ArrayList<GameInfoEvent> gameList) {
        // A null or empty server result is ignored, so the saved list stays both on screen and in
        // storage.
        if (gameList == null || gameList.isEmpty()) {
            return;
        }
        GameSettings.saveGameList(gameList);
        // The fetched list replaces the saved one, then is shown with the current game first.
        adapter.updateGames(moveGameToTop(gameList, GameSettings.getGameId()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        int screenWidth = ScreenUtil.getScreenWidth() / 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDialogRoot:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the context captured in onAttach rather than through the supplied
        // inflater.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_gameswitch, container);
        gameListView = view.findViewById(R.id.switchListView);

        StatusBarUtil.setStatusBar(getDialog(), getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        gameListView.setLayoutManager(layoutManager);

        int currentGameId = GameSettings.getGameId();
        ArrayList<GameInfoEvent> gameList = GameSettings.getGameList();
        gameList = moveGameToTop(gameList, currentGameId);
        // The adapter receives the current game id along with the list, and an empty list when
        // nothing was saved.
        this.adapter = new GameSelectAdapter(gameList != null ? gameList : new ArrayList<>(), currentGameId);
        gameListView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The request starts only after the adapter exists, because refreshGames calls
        // adapter.updateGames.
        CyjApi.getGameInfoList(this).subscribe(this::refreshGames);

        return view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the clicked adapter's current data, not the field of the same name.
        List<GameInfoEvent> gameInfoEvents = adapter.getData();
        if (!gameInfoEvents.isEmpty()) {
            GameInfoEvent gameInfoEvent = gameInfoEvents.get(position);
            if (gameInfoEvent != null) {
                int gameId = gameInfoEvent.getGameId();
                // Comparing against the saved id means selecting the current game sends no
                // request.
                if (gameId != GameSettings.getGameId()) {
                    // The user's id comes from the application instance. Local state and the event
                    // change only on a successful reply; otherwise the server's message is shown
                    // as a toast and the dialog stays open for another pick.
                    CyjApi.saveGameOpt(this, gameId, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                            .subscribe(gameResponse -> {
                                if (gameResponse.isSuccess()) {
                                    GameSettings.saveGameInfo(gameInfoEvent);
                                    // 发送事件
                                    EventBus.getDefault().post(gameInfoEvent);
                                    dismiss();
                                } else {
                                    ToastUtil.show(gameResponse.getMsg());
                                }
                            });
                } else {
                    dismiss();
                }
            } else {
                // A null entry or an empty list also closes the dialog without saving anything.
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Applied on each start, so a listener set with setDismissListener before the dialog is
        // shown takes effect; the fragment's own dismiss handling (which removes it) runs first.
        dialog.setOnDismissListener(d -> {
            onDismiss(d);
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // make a stretching dialog
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Only width and gravity are set, so the window keeps its own height.
            params.width = ScreenUtil.getScreenWidth();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

}
