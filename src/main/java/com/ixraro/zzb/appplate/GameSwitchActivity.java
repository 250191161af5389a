/*
 * Lets the user pick a game from a server-loaded list, then opens the main tab screen. onCreate
 * calls initViews, which starts loadGames. The result goes to onGamesLoaded, which builds a
 * three-column grid on first use and fills it, while a failed or empty load stores game id 1 and
 * moves straight on. Tapping a tile asks the server to switch the current user to that game. Only
 * on success does it store the game and its id in GameSettings, after which enterMainTab opens the
 * main screen and closes this one.
 */
package com.ixraro.zzb.appplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.adapter.GameSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.GameSettings;
import unnamed.CyjApi;

/*
 * 游戏切换
 */
public class GameSwitchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    public RecyclerView gameListView;                    // 游戏列表
    public GameSelectAdapter gameAdapter;                // 游戏选择适配器


    /******************************************************************************************************
     *---------------------------------------- 方法 --------------------------------------------
     ******************************************************************************************************/

    /**
     * 获取游戏列表
     */
    public final void loadGames(){
        // A failed request takes the same fallback as an empty list: default id 1, then the main
        // screen.
        CyjApi.loadGames(this).subscribe(this::onGamesLoaded, error -> {
            GameSettings.setGameId(1);
            enterMainTab();
        });
    }

    /**
     * 游戏列表数据回调
     */
    public void onGamesLoaded(ArrayList<GameInfoEvent> games) {
        // 游戏列表为空，设为默认值并进入主界面
        if(games == null || games.isEmpty()) {
            GameSettings.setGameId(1);
            enterMainTab();
            return;
        }

        // 适配器为空，创建适配器
        if(gameAdapter == null) {
            // Created only on the first non-empty result; later results reuse this adapter and
            // just replace its rows. Three columns here match the one-third screen width each tile
            // sets for itself.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            gameListView.setLayoutManager(layoutManager);

            // Starts from an empty list and the saved game id, so once rows arrive through
            // updateGames the selection frame marks the currently chosen game.
            gameAdapter = new GameSelectAdapter(new ArrayList<>(), GameSettings.getGameId());
            gameListView.setAdapter(gameAdapter);
            gameAdapter.setOnItemClickListener(this);
        }

        // 刷新游戏列表和适配器
        GameSettings.saveGameList(games);
        gameAdapter.updateGames(games);
    }

    /**
     * 初始化
     */
    public final void initViews() {
        // 游戏列表
        gameListView = findViewById(R.id.switchListView);
        loadGames();
    }

    /**
     * 进入主界面
     */
    public final void enterMainTab() {
        CyjApi.event("login").start();

        // 首页
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra(getResources().getString(R.string.StrExtKeyFActive), true);
        intent.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
        intent.putExtra(getResources().getString(R.string.StrExtKeySet), false);
        intent.putExtra(getResources().getString(R.string.ExtraNotify), true);
        startActivity(intent);

        // finish() removes this screen, so going back from the main screen does not return here.
        finish();
    }


    /******************************************************************************************************
     *---------------------------------------- 事件响应区 --------------------------------------------
     ******************************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they are already set when the base onCreate
        // runs; initViews comes after it because it looks up the list view.
        pageName = "游戏选择游戏";
        layoutResId = R.layout.layout_gameswitch;
        titleText = "选择游戏";
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 选择游戏
        List<GameInfoEvent> games = adapter.getData();
        if(games.isEmpty()) return;
        GameInfoEvent game = games.get(position);
        int gameId = game.getGameId();
        // Settings are written only after the server confirms the switch; on failure the stored
        // game stays as it was and the server message is shown. Saving before enterMainTab means
        // the new id is already stored when the main screen starts.
        CyjApi.switchGame(this, gameId, CYSecurity_Application.getInstance().getCyjUser().getCyjId())
                .subscribe(response -> {
                    if(response.isSuccess()) {
                        GameSettings.saveGameInfo(game);
                        GameSettings.setGameId(gameId);

                        // 进入主界面
                        enterMainTab();
                    } else {
                        ToastUtil.show(response.getMsg());
                    }
                });
    }
}
