/*
 * Static holders for the shared ScreenSize and Location objects. Each is created on first access,
 * and only the getters assign the fields, so every later call returns that same object.
 */
package net.braretro.app;

import net.lorvovan.issue.model.Location;
import net.braretro.display.ScreenSize;

public final class GlobalHolder {
	
	/** 高宽变量管理 */
	private static ScreenSize helper;
	
	/** 地址变量 */
	private static Location location;
	public static ScreenSize getHelper() {
		if (helper == null)
			helper = new ScreenSize();
		return helper;
	}
	
	public static Location getLocation() {
		if (location == null)
			location = new Location();
		return location;
	}

}
