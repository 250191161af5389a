/*
 * Ties a pull-to-refresh list, its adapter, a paging item source and optional footer and empty
 * views into one paging flow. A pull gesture or refresh asks the source for a fresh page, while
 * reaching the bottom or tapping the footer asks for the next one. The source reports through
 * onLoaded, which updates the adapter, then the footer and empty view, then an optional outer
 * callback. A hidden footer acts as the end-of-data flag that stops further automatic loads.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.sohu.changyou.bbs.data.BaseEntity;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.ixraro.bbs.view.ListViewEmpty;
import com.sohu.ixraro.bbs.view.ListViewFooter;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshBase;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

public class PagedListController<T extends BaseEntity> implements LoaderCallback {
	
	public PullToRefreshListView listView;
	public BaseListAdapter2<T> adapter;
	public ItemProvider<T> loader;
	public ListViewFooter footer;
	public LoaderCallback listener;
	public ListViewEmpty emptyView;
	
	public PagedListController(PullToRefreshListView listView, BaseListAdapter2<T> adapter,
	                           ItemProvider<T> loader) {
		this.listView = listView;
		this.adapter = adapter;
		this.loader = loader;
		
		listView.setAdapter(adapter);
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			                    PullToRefreshBase.State state,
			                    PullToRefreshBase.Mode direction) {
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// With no footer set, automatic loading at the list end is off; once updateFooter
				// hides the footer, reaching the end loads nothing more.
				if (footer == null || footer.isHidden()) {
					return;
				}
				// load more when scroll to bottom
				loadMore();
			}
		});
	}
	
	public void setListener(LoaderCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * setEmptyView must have been called with a non-null view first, since emptyView is read
	 * without a check. The loader gets code 1 here and code 2 in loadMore.
	 */
	public void refresh() {
		if (emptyView.isHintShown()) emptyView.showLoading();
		loader.loadItems(1, this);
	}
	
	public void loadMore() {
		if (footer != null) {
			footer.showLoading();
		}
		loader.loadItems(2, this);
	}
	
	/**
	 * load more view added to list view.
	 */
	public void addFooter(ListViewFooter footer) {
		this.footer = footer;
		if (footer != null) {
			listView.getRefreshableView().addFooterView(this.footer);
			this.footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
		}
	}
	
	/**
	 * update footer and empty view according to the loaded state.
	 */
	public final void updateFooter(LoaderMessage state) {
		// SUCCESS, FAILURE and REFRESH show the footer text again, while ONLY_ONE and ISFINAL hide
		// it; the checks below can still hide it.
		switch (state) {
			case MESSAGE_LOADER_SUCCESS:
				if (footer != null) footer.showText();
				break;
			case MESSAGE_LOADER_FAILURE:
				if (footer != null) footer.showText();
				break;
			case MESSAGE_LOADER_REFRESH:
				if (footer != null) footer.showText();
				break;
			case MESSAGE_LOADER_ONLY_ONE:
			case MESSAGE_LOADER_ISFINAL:
				if (footer != null) footer.hide();
				break;
			default:
				break;
		}
		
		if (adapter.getCount() == 0) {
			emptyView.showHint();
		}
		
		// Hides the footer even after a success when the loader returned nothing, which also stops
		// onLastItemVisible from loading again.
		if (loader.getItems() == null || loader.getItems().size() == 0) {
			if (footer != null) {
				footer.hide();
			}
		}
	}
	
	public void setEmptyView(ListViewEmpty emptyView) {
		this.emptyView = emptyView;
		if (emptyView != null)
			listView.setEmptyView(this.emptyView);
	}
	
	@Override
	public void onLoaded(LoaderMessage state) {
		// stop pull to refresh
		listView.onRefreshComplete();
		
		// SUCCESS and a non-empty ISFINAL page append; REFRESH clears and falls through to the
		// ONLY_ONE branch, so both leave the adapter holding exactly the loader's current items.
		switch (state) {
			case MESSAGE_LOADER_SUCCESS:
				adapter.addItems(loader.getItems());
				adapter.notifyDataSetChanged();
				break;
			case MESSAGE_LOADER_REFRESH:
				// no add the difference data, just clear and add all data.
				adapter.clear();
			case MESSAGE_LOADER_ONLY_ONE:
				adapter.setItems(loader.getItems());
				adapter.notifyDataSetChanged();
				break;
			case MESSAGE_LOADER_ISFINAL:
				// getItems must be non-null here, as its size is read without a check.
				if (loader.getItems().size() > 0) {
					adapter.addItems(loader.getItems());
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
		
		// Runs after the adapter change, so the empty check in updateFooter sees the new count.
		updateFooter(state);
		
		// get call back, after load list inner.
		if (listener != null) {
			listener.onLoaded(state);
		}
	}
}
