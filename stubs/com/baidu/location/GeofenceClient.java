// Stand-in for Baidu location's GeofenceClient: constructed only.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	final Context context;

	public GeofenceClient(Context context) {
		this.context = context;
	}
}
