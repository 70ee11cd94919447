/*
 * Holds a URL, a methodType and an ordered list of Kv pairs. Numbers are stored as their string
 * forms, and getJsonString renders the pairs as a flat JSON object with string values.
 */
package net.braretro.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lorvovan.issue.model.Kv;

import org.json.JSONObject;

/**
 * 封装请求参数
 */
public class RequestParams{
	/**
	 * methodType selects the HttpTask branch: 2 sends a form POST, 3 sends a JSON body and 21
	 * sends a GET query string.
	 */
	public static final int METHOD_TYPE_DEFAULT=2,METHOD_TYPE_JSON=3,METHOD_TYPE_GET=21;
	public static final int METHOD_GET=0,METHOD_POST=1;
	protected String url = "";
	int method=METHOD_POST;
	List value=new ArrayList();
	String Encoding="UTF-8";
	protected int methodType=METHOD_TYPE_DEFAULT;

	protected void append(String key,double value){
		append(key,String.valueOf(value));
	}
	
	protected void append(String key,int value){
		append(key,String.valueOf(value));
	}
	
	protected void append(String key,String value){
		if(this.value==null)this.value=new ArrayList();
		try {
			// Re-reads the default-charset bytes as ISO-8859-1, one char per byte. On Android the
			// default is UTF-8, so "é" becomes two chars. If this fails, the value is kept
			// unchanged.
			value = new String(value.getBytes(), "ISO-8859-1");
		} catch (Exception e) {
		}
		this.value.add(new Kv(key,value));
	}
	
	protected void appends(List values){
		// Each value passes through append again, so it is transcoded once more.
		for(int i=0;i<values.size();i++){
			Kv kv=(Kv) values.get(i);
			append(kv.getKey(), kv.getString());
		}
	}
	
	String getJsonString(){
		// Pairs are joined by hand, with JSONObject.quote escaping keys and values. For example,
		// (a,1),(b,x) gives {"a":"1","b":"x"}; an empty list gives {}. Duplicate keys are kept.
		StringBuffer ps=new StringBuffer("{");
		boolean s=false;
		Iterator e=value.iterator();
		while(e.hasNext()){
			if(s)ps.append(",");
			s=true;
			Kv q=(Kv) e.next();
			ps.append(JSONObject.quote(q.getKey())+":"+JSONObject.quote(q.getString()));
		}
		ps.append("}");
		return ps.toString();
	}
	
	String getValue(){
		// Every type other than JSON yields an empty string.
		String re="";
		if(methodType==METHOD_TYPE_JSON){
			re=getJsonString();
		}
		return re;
	}
	
}
