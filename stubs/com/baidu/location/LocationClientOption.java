// Stand-in for Baidu location's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	LocationMode mode;
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
