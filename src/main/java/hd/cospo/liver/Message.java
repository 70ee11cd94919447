/*
 * Chat message holding sender, receiver, content, type and time. setJson reads them from the keys
 * Sid, Rid, Content, Type and Time, and getJsonString writes them back under those keys. f never
 * goes into the JSON.
 */
package hd.cospo.liver;

import org.json.JSONObject;

/**
 * 聊天消息
 */
public class Message {
	/**
	 * Raw JSON text; when set, its data object is added to the output as UserInfo.
	 */
	public String uinf;
	private String sId = "", rId = "", content = "", type = "", f = "", time = "";

	public Message() {
	}

	public void setJson(JSONObject o) {
		// Missing keys become "" through optString.
		sId = o.optString("Sid");
		rId = o.optString("Rid");
		content = o.optString("Content");
		type = o.optString("Type");
		time = o.optString("Time");
	}

	public String getJsonString() {
		JSONObject o = new JSONObject();
		// Any failure, such as uinf not being valid JSON, is swallowed; keys put before it stay in
		// the output.
		try {
			o.put("Sid", sId);
			o.put("Rid", rId);
			o.put("Content", content);
			o.put("Type", type);
			o.put("Time", time);
			if (uinf != null) o.putOpt("UserInfo", new JSONObject(uinf).optJSONObject("data"));
		} catch (Exception e) {
		}
		return o.toString();
	}

	public String getsId() { return sId; }
	public void setsId(String s) { sId = s; }
	public void setrId(String r) { rId = r; }
	public String getContent() { return content; }
	public void setContent(String c) { content = c; }
	public void setType(String t) { type = t; }
	public String getF() { return f; }
	public void setF(String s) { f = s; }
	public void setTime(String t) { time = t; }
}
