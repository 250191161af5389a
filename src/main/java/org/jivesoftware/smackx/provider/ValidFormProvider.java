/*
 * Turns a form element into a CYJForm under the urn:xmpp:validation namespace. It collects each
 * item element's attributes as a map in one list, stored under the field name list. Parsing stops
 * at the closing tag named elementName.
 */
package org.jivesoftware.smackx.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.CYJForm;
import org.xmlpull.v1.XmlPullParser;

public class ValidFormProvider implements IQProvider{
	public String action;
	public String elementName = "form";
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// Created before the loop, so the list field is set, as an empty list, even when no items
		// appear.
		List<Object> propertylist = new ArrayList<Object>();
		action = parser.getAttributeValue("", "action");
		CYJForm form = new CYJForm(action);
		// With this namespace set, getChildElementXML writes it instead of the im:cyj:form
		// default.
		form.setStrXmlns("urn:xmpp:validation");
		boolean _break = false;
        Map<String, String> propertyMap = null;
        while(!_break)
        {
        	int eventType = parser.next();
        	 // Items are collected at any depth; field and value wrappers are not looked at.
        	 if(eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())){
        		propertyMap = new HashMap<String, String>(); 
                int attributeCount = parser.getAttributeCount();
                for (int i = 0; i < attributeCount; i++) {
                    String name = parser.getAttributeName(i);
                    String attributeValue = parser.getAttributeValue(i);
                    propertyMap.put(name, attributeValue);
                }
            }else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())){
                if (propertyMap != null)
                {
                    propertylist.add(propertyMap);
                    propertyMap = null;
                }
            }else if(eventType == XmlPullParser.END_TAG && parser.getName().equals(elementName)){
            	_break = true;
            }
        }
        form.setField("list", propertylist);
        return form;
	}
}
