/*
 * Turns a disco-items style query into a CommonDiscoverItems packet, with element name and
 * namespace set by the caller. Each item start tag captures jid, name, node and action, plus a map
 * of all its attributes. The matching end tag turns these into an Item added to the packet.
 * Parsing stops at the first end tag named query or elementName.
 */
package org.jivesoftware.smackx.provider;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.CommonDiscoverItems;
import org.xmlpull.v1.XmlPullParser;

public class CommonDiscoverItemsProvider implements IQProvider {
	public String elementName = "query";
	public String namespace = "http://jabber.org/protocol/disco#items";

	public CommonDiscoverItemsProvider() {
		super();
	}

	public CommonDiscoverItemsProvider(String elementName, String namespace) {
		super();
		this.elementName = elementName;
		this.namespace = namespace;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CommonDiscoverItems discoverItems = new CommonDiscoverItems(
				elementName, namespace);
		// The node attribute is read from the current tag, so the parser must sit on the query
		// start tag when this is called.
		discoverItems.setNode(parser.getAttributeValue("", "node"));
		boolean _break = false;
		String itemsEntityID = "";
		String itemsEntityName = "";
		String itemsNode = "";
		String itemsAction = "";
		Map<String, String> propertyMap = null;
		while (!_break) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG
					&& "item".equals(parser.getName())) {

				itemsEntityID = parser.getAttributeValue("", "jid");
				itemsEntityName = parser.getAttributeValue("", "name");
				itemsNode = parser.getAttributeValue("", "node");
				itemsAction = parser.getAttributeValue("", "action");

				propertyMap = new HashMap<String, String>();
				int attributeCount = parser.getAttributeCount();
				for (int i = 0; i < attributeCount; i++) {
					String name = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
					propertyMap.put(name, attributeValue);
				}
			} else if (eventType == XmlPullParser.END_TAG
					&& "item".equals(parser.getName())) {
				// Uses the values from the last item start tag; attributes missing there are null,
				// as getAttributeValue returns null for them.
				CommonDiscoverItems.Item item = new CommonDiscoverItems.Item(itemsEntityID);
				item.setName(itemsEntityName);
				item.setNode(itemsNode);
				item.setAction(itemsAction);
				item.setPropertyMap(propertyMap);
				discoverItems.addItem(item);
			} else if (eventType == XmlPullParser.END_TAG
					&& ("query".equals(parser.getName()) || parser.getName()
							.equals(elementName))) {
				_break = true;
			}
		}
		return discoverItems;
	}
}
