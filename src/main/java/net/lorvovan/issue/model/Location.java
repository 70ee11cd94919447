/*
 * Coordinate and address holder with public fields and getters; unset coordinates read 0 and the
 * address null.
 */
package net.lorvovan.issue.model;

public class Location {
	public double latitude;
	public double longitude;
	public String address;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
