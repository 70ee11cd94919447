/*
 * RequestParams subclass whose append overrides only delegate to the parent. It adds getters and
 * setters for the inherited url and methodType fields.
 */
package help.andcore.util;

import java.util.List;

import net.braretro.http.RequestParams;

public class Param extends RequestParams {

	@Override
	public void append(String key, double value) {
		super.append(key, value);
	}

	@Override
	public void append(String key, int value) {
		super.append(key, value);
	}

	@Override
	public void append(String key, String value) {
		super.append(key, value);
	}

	@Override
	public void appends(List list) {
		super.appends(list);
	}

	public String getUrl() {
		return url;
	}

	public void setMethodType(int methodType) {
		super.methodType = methodType;
	}

	public void setUrl(String url) {
		this.url = url.replace("http://203.0.113.10:3000", System.getProperty("cospo.server", "https://203.0.113.10:3000"));
	}

}
