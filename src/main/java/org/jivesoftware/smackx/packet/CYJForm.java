/*
 * IQ that holds a map of named fields and writes it as a form element with an action attribute and
 * a namespace. Each map entry becomes one field element. A List value is written as a value
 * element holding one item element per map, with that map's entries as attributes. Any other value
 * is written through its toString. The providers fill this map when parsing, and callers fill it
 * with setField before sending.
 */
package org.jivesoftware.smackx.packet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import unnamed.AppUtils;

public class CYJForm extends IQ{
	public Map<String, Object> fields = new HashMap<String, Object>();
	public String action;
	public String strXmlns;
	public CYJForm(){
	}
	
	public CYJForm(String action){
		this.action = action;
	}
	
	public CYJForm(String action,String strXmlns){
		this.action = action;
		this.strXmlns = strXmlns;
	}
	
	public String getAction() {
		return action;
	}
	
	@Override
	public String getChildElementXML() {
		// Falls back to im:cyj:form and stores it, so getStrXmlns returns that default after the
		// first serialization.
		if(AppUtils.isBlank(strXmlns)){
			strXmlns ="im:cyj:form";
		}
		StringBuffer buf = new StringBuffer("<form xmlns='"+ strXmlns + "' action=\""+ action +"\">");
		// Fields come out in HashMap iteration order, not in insertion order.
		for(Map.Entry<String,Object> property : fields.entrySet()){
			String key= property.getKey();
			Object value = property.getValue();
			// The cast to a list of string maps is unchecked; a null map in the list still yields
			// an empty item element.
			if(value instanceof List)
			{
				List<Map<String, String>> valueList = (List<Map<String, String>>) value;
				buf.append("<field name=\"" + key + "\"><value>");
				for (Map<String, String> propertyMap : valueList)
				{
					//开始格式化xml内容
					//格式为items
					buf.append("<item ");
					if(propertyMap!= null && propertyMap.entrySet() != null)
					{
						for (Map.Entry<String, String> item : propertyMap.entrySet())
						{
							buf.append(item.getKey() + "=\"" + StringUtils.escapeForXML(item.getValue()) + "\" ");
						}
					}
					buf.append("/>");
					
				}
				buf.append("</value></field>");
			}else{
				// A null or blank value gives a field element with no value attribute.
				if(value != null && !AppUtils.isBlank(value.toString())){
					buf.append("<field name=\"" + key + "\" value=\"" + StringUtils.escapeForXML(value.toString()) + "\" />");
				}else{
					buf.append("<field name=\"" + key + "\" />");
				}
			}
		}
		buf.append("</form>");
		return buf.toString();
	}
	
	public Object getField(String key){
		return fields.get(key);
	}
	
	public Map<String,Object> getFields(){
		return fields;
	}

	public String getStrXmlns() {
		return strXmlns;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setField(String key,Object value){
		fields.put(key, value);
	}
	
	public void setFields(Map<String,Object> fields){
		this.fields = fields;
	}

	public void setStrXmlns(String strXmlns) {
		this.strXmlns = strXmlns;
	}
}
