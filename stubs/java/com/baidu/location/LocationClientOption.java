package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. The LocationClient stand-in uses the
 * coordinate type, the scan span and whether an address is wanted; the other settings are accepted and have no effect.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving
	}

	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 0 gives one fix per start; 1000 ms or more gives a fix every span until stop */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
