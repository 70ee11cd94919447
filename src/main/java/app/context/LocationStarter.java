/*
 * Reads the network provider's last known fix and copies its latitude and longitude into the
 * shared Location held by GlobalHolder; build it with with(context), then call start().
 */
package app.context;

import android.content.Context;
import android.location.LocationManager;

import net.braretro.app.GlobalHolder;
import net.lorvovan.issue.model.Location;

public class LocationStarter {
	private Context context;

	public static LocationStarter with(Context context) {
		LocationStarter s = new LocationStarter();
		s.context = context;
		return s;
	}

	/** 取最近一次定位，存入GlobalHolder */
	public void start() {
		// Any exception is swallowed and the stored coordinates stay as they were, for example
		// when there is no fix yet and getLastKnownLocation returns null, or when location
		// permission is missing.
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			android.location.Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location g = GlobalHolder.getLocation();
			g.latitude = l.getLatitude();
			g.longitude = l.getLongitude();
		} catch (Exception e) {
		}
	}
}
