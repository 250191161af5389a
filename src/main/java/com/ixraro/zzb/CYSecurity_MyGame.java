/*
 * Shows a checkable list of favourite games and saves the ticked ones. initView reads an optional
 * text size, builds rows from the fixed names plus the user's stored favourites, and binds them to
 * the list; each row is a HashMap with a "Game" name and an "isChecked" Boolean. Tapping a row
 * flips that flag and rebinds the list, and the save button joins the ticked names with "|" and
 * writes them to the local database, the session profile and the server, closing the page on
 * success.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.adapter.MyGameAdapter;
import com.ixraro.adapter.MyGameViewHolder;
import com.ixraro.asmack.bean.XmppUserBean;
import unnamed.CyjApi;
import unnamed.ToastUtil;
import com.ixraro.userbehaviour.BehaviourRecorder;
import com.ixraro.zb.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CYSecurity_MyGame extends BaseActivity
{
  private ArrayList gameList;// 显示的数据
  private MyGameAdapter adapter = null;
  private ListView listView;
  private float textSize;
  

  private String[] gameNames = {
      "新天龙八部",
      "幻想神域",
      "灵魂回响",
      "新水浒Q传", "鹿鼎记", "斗破苍穹OL"
      };// 游戏名称列表

  /**
   * 初始化控件
   */
  private void initView()
  {
    Bundle bundle = getIntent().getExtras();
    if(bundle != null)
    {
      // Stays 0 when the intent has no extras; getFloat also gives 0 when the key is missing.
      textSize = bundle.getFloat("TextSize");
    }
    listView = (ListView)CYSecurity_MyGame.this.findViewById(R.id.lv_myGame);
    listView.setSelector(R.drawable.hide_listview_yellow);  
    listView.setOnItemClickListener(this);
    gameList = buildGameList();
    adapter = new MyGameAdapter(CYSecurity_MyGame.this.context,gameList,textSize);
    listView.setAdapter(adapter); 
    UiUtil.setListViewHeight(listView,0);
  }
  /**
   * 组装游戏列表界面
   * @return
   */
  private ArrayList buildGameList()
  {
    ArrayList localArrayList = new ArrayList();
    String favList = userSession.getUserProfile().getFavouriteGames();
    String localObject3 = "";
    if (favList == null)
      {
        favList = "";
      }
    
    for (int i = 0; i < this.gameNames.length; ++i)
      {
        
        final HashMap localObject2=new HashMap();
        ((HashMap) localObject2).put("Game", gameNames[i]);
        // Stored favourites are one "|"-joined string; a fixed name is ticked when it appears
        // anywhere in it, so with "鹿鼎记|MyGame" only 鹿鼎记 starts ticked.
        if (favList.contains(gameNames[i]))
          {
          ((HashMap) localObject2).put("isChecked", true);
          }
        else
          {
          ((HashMap) localObject2).put("isChecked", false);
          }
        localArrayList.add(localObject2);
        // Collects every fixed name as "A|B|...|" so the second loop can tell custom entries
        // apart; the trailing "|" is cut below.
        localObject3 = new StringBuilder(String.valueOf(localObject3))
          .append(gameNames[i]).append("|").toString();
      }
    localObject3 = localObject3.substring(0, localObject3.length() - 1);
    // With no stored favourites the split gives one empty string, and every string contains "", so
    // nothing extra is added.
    String customGameArr[] = favList.split("\\|");
    for (int i = 0; i < customGameArr.length; ++i)
      {
        // Names not among the fixed ones are custom favourites, added after them and always
        // ticked; "鹿鼎记|MyGame" ends the list with a ticked MyGame row.
        if (((String)localObject3).contains( customGameArr[i]))
        {
          continue;
        }
        final HashMap localObject2 = new HashMap();
        ((HashMap) localObject2).put("Game", customGameArr[i]);
        ((HashMap) localObject2).put("isChecked", true);
        localArrayList.add(localObject2);
      }
    return localArrayList;
  }
  /**
  * 保存用户勾选的喜好游戏
  */
  private void saveSelectedGames()
  {
    String selectedgames="";
    for (int i = 0; i < gameList.size(); i++)
      {
        boolean flag = (Boolean)((HashMap)gameList.get(i)).get("isChecked");

          if (flag)
            {
              // Builds e.g. "鹿鼎记|MyGame|"; the check below drops the last separator and leaves ""
              // when nothing is ticked.
              selectedgames=new StringBuilder(String.valueOf(selectedgames)).append((String)((HashMap)gameList.get(i)).get("Game")).append("|").toString();
            }
      }
    //去掉最后一个分隔符“|”
    if(selectedgames.length()>1)
    selectedgames=selectedgames.substring(0,selectedgames.length()-1);
    final XmppUserBean selectGameReq=new XmppUserBean(userSession.getUserProfile().getJid());
    selectGameReq.setFavouriteGames(selectedgames);
    // Database and session take the new list before the request, so they hold it whatever the
    // server answers.
    getDbLogic().updateUserInfo(userSession.getCurrentUser().getCyjId(),selectGameReq, 5);
    userSession.getUserProfile().setFavouriteGames(selectedgames);
    // Code 5 is the favourite games field, as in DBLogic.
    showLoadingDialog();
    CyjApi.updateUserInfo(this, 5, selectedgames).subscribe(response -> {
      dismissLoading();
      // Ret 27 and ret 0 both count as saved; any other ret or an error keeps the page open with a
      // toast.
      if (response.getRet() == 27 || response.getRet() == 0) {
        finish();
      } else {
        ToastUtil.show(2, "保存失败");
      }
    }, error -> {
      dismissLoading();
      ToastUtil.show(2, "保存失败");
    });
  }
	@Override
	public void onClick(View view)
	{
    switch (view.getId())
      {
	      case R.id.bt_helpbtn_new:{
	      	BehaviourRecorder.recordEvent(context,"editFavouriteGames");
	      	saveSelectedGames();
	      	break;
	      }
	      case R.id.bt_backbtn:
	        {
	          finish();
	          break;
	        }
	
        default:
          break;
      }
	}
	private void initNeeds()
	{
		layoutId = R.layout.layout_mygame;
		titleText = "喜欢的游戏";
		rightButtonText = "保存";
	}
	@Override
	// 我的游戏的onCreate方法
	public void onCreate(Bundle bundle)
	{
		// Layout, title and button text are set before super.onCreate; initView runs after it
		// because it looks up views by id.
		initNeeds();
		super.onCreate(bundle);
		initView();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int itemPosition, long id)
	{
		try
		{
			switch(adapterView.getId())
			{
			case R.id.lv_myGame:
				MyGameViewHolder viewHolder=(MyGameViewHolder)view.getTag();
				for (int i = 0; i< gameList.size();i++)
				{
					// Game=游戏名称；isChecked=游戏是否被选中，Boolean
					String nameFlag = (String)((HashMap)gameList.get(i)).get("Game");
					Boolean isChecked = (Boolean)((HashMap)gameList.get(i)).get("isChecked");
					// Flips every row whose name matches the tapped holder's, then binds a new
					// adapter over the same list so the ticks redraw.
					if (nameFlag.equals(viewHolder.getGameName()))
					{
						
						((HashMap)gameList.get(i)).put("isChecked",!isChecked);
					}
				}
				adapter = new MyGameAdapter(
						CYSecurity_MyGame.this.context,gameList,textSize);
				listView.setAdapter(adapter); 
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
