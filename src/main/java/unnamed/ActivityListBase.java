/*
 * Abstract future that also serves a list of DiscoverItems.ActivityItem entries; subclasses supply
 * the full list, the last items, lookup by index, and a reset.
 */
package unnamed;

import java.util.ArrayList;

import org.jivesoftware.smackx.packet.DiscoverItems;

public abstract class ActivityListBase<V> extends AbstractFuture<V> {

	public abstract ArrayList<DiscoverItems.ActivityItem> getItems();
	public abstract ArrayList<DiscoverItems.ActivityItem> getLastItems();
	public abstract DiscoverItems.ActivityItem getActivityItem(int index);
	public abstract void reset();

}
