/*
 * Fetches the login role's entries from XmppClient.queryXiuLian on a background scheduler and
 * passes them to the view, showing a loading dialog while it waits. init and refresh both request
 * page 0 with time 0. loadItems sorts the UserDetailsItem entries it gets back into two lists,
 * stored under keys 0 and 1. The subscription is bound to the view through RxLifecycleBinder, and
 * success, error and completion each dismiss the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameCultivationAssistantContract$View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class CultivationAssistantPresenter extends BasePresenter<NostalgicGameCultivationAssistantContract$View> {
	public Activity activity;

	public CultivationAssistantPresenter(Activity context) {
		this.activity = context;
	}

	/** The screen asks for the role's cultivation once it is shown (nothing else starts it). */
	@Override
	public void init() {
		refresh();
	}

	@Override
	public void refresh() {
		loadItems(0, 0);
	}

	@Override
	public void loadItems(int pageNum, long beforeTimeMillis) {
		Dialog dialog = DialogHelper2.showLoadingDialog(activity, true);
		RxObservable.just(GameSettings.getLoginRole())
				.subscribeOn(RxSchedulers.background())
				.map(roleId -> {
						HashMap<Integer, List<DiscoverItems.UserDetailsItem>> datas = new HashMap<>();
						DiscoverItems discoverItems = XmppClient.getInstance().queryXiuLian(roleId, pageNum, beforeTimeMillis);
						// A null reply produces an empty map, which still reaches
						// showPlayerDetails rather than the error path.
						if (discoverItems != null) {
							List<DiscoverItems.UserDetailsItem> mList = new ArrayList<>();
							List<DiscoverItems.UserDetailsItem> onLineList = new ArrayList<>();
							Iterator<DiscoverItems.Item> iterator = discoverItems.getItems();
							while (iterator.hasNext()){
								DiscoverItems.Item item =  iterator.next();
								if (item instanceof DiscoverItems.UserDetailsItem)
								{
									DiscoverItems.UserDetailsItem userItem = (DiscoverItems.UserDetailsItem)item;
									// Type 1 goes to key 0. Every other value, including the -1
									// default given to parseIntOrDefault, goes to key 1.
									int type=	AppUtils.parseIntOrDefault( userItem.getType(),-1);
									if (type==1)
									{
										mList.add(userItem);
									}else      onLineList.add(userItem);
								}
							}
							datas.put(0, mList);
							datas.put(1, onLineList);
						}
						return datas;
				}).timeout(20, TimeUnit.SECONDS)
				.as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
				.subscribe((ThrowingConsumer<HashMap>) details -> {
					view.showPlayerDetails(pageNum, details);
					dialog.dismiss();
				}, (ThrowingConsumer<Throwable>) throwable -> {
					// Errors, including the 20-second timeout, call showCultivationState with the
					// requested page instead of showing details.
					view.showCultivationState(pageNum);
					dialog.dismiss();
				}, () -> dialog.dismiss());
	}
}
