// Stand-in for the Baidu location SDK's options; the device's fix is used whatever they say.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
