/* Stand-in for the Baidu location SDK (a device and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setProdName(String prodName) {
	}
}
