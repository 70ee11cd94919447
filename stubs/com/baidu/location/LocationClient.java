// Stand-in for Baidu location's LocationClient: there is no location device, so it starts and never reports a fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	final Context context;
	final List<BDLocationListener> listeners = new ArrayList<>();
	LocationClientOption option;
	boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}
}
