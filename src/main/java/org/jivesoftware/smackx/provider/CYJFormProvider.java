/*
 * Turns a form element into a CYJForm by walking pull-parser events until the closing tag named
 * elementName. A field with a value attribute is stored as a string. A field whose value child
 * holds item elements is stored as a list of attribute maps, built up across the item and value
 * end tags. The current field name, list and item map carry over between loop passes, so the
 * nesting order of field, value and item decides what is kept.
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

public class CYJFormProvider implements IQProvider{
	/**
	 * Also keeps the action of the last parsed form on the provider itself.
	 */
	public String action;
	public String elementName = "form";
	public CYJFormProvider(){
        super();
    }
	/**
	 * Only elementName is kept; nameSpace is not stored.
	 */
	public CYJFormProvider(String elementName,String nameSpace){
        super();
        this.elementName = elementName;
    }
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		action = parser.getAttributeValue("", "action");
		CYJForm form = new CYJForm(action);
		boolean _break = false;
        String fieldName = "";
        List<Map<String, String>> propertylist = null;
        Map<String, String> propertyMap = null;
        while(!_break)
        {
        	int eventType = parser.next();
        	if(eventType == XmlPullParser.START_TAG && "field".equals(parser.getName())){
        		String value = parser.getAttributeValue("", "value");
        		fieldName = parser.getAttributeValue("", "name");
        		// A field without a value attribute is left for a nested value element to fill.
        		if(fieldName != null && value != null){
        			form.setField(fieldName, value);
        		}
        	}else if(eventType == XmlPullParser.START_TAG && "value".equals(parser.getName())){
        		// A value element after its field has closed, or inside a field with no name,
        		// starts no list, so its items are not kept.
        		if(fieldName == null){
        			continue;
        		}
        		//value节点内为item列表
        		propertylist = new ArrayList<Map<String, String>>();
        	}else if(eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())){
        		//item的所有属性存入map
        		propertyMap = new HashMap<String, String>();
                int attributeCount = parser.getAttributeCount();
                for (int i = 0; i < attributeCount; i++) {
                    String name = parser.getAttributeName(i);
                    String attributeValue = parser.getAttributeValue(i);
                    propertyMap.put(name, attributeValue);
                }
            }else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName()))
            {
                // Items count only inside an open value element; clearing the map stops a later
                // item end tag from adding it twice.
                if (propertyMap != null && propertylist != null)
                {
                    propertylist.add(propertyMap);
                    propertyMap = null;
                }
            }else if (eventType == XmlPullParser.END_TAG && "value".equals(parser.getName()))
            {
                if (fieldName != null && propertylist != null)
                {
                    form.setField(fieldName, propertylist);
                }
                propertylist = null;
            }else if(eventType == XmlPullParser.END_TAG && "field".equals(parser.getName())){
            	// With the name cleared, value elements are skipped until the next field start
            	// tag.
            	fieldName = null;
            }else if(eventType == XmlPullParser.END_TAG && parser.getName().equals(elementName)){
            	_break = true;
            }
        }
        return form;
	}
}
