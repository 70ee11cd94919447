// Stand-in for Baidu location's BDLocation: a position fix.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
