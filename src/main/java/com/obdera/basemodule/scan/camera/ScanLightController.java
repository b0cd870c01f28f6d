package com.obdera.basemodule.scan.camera;

/**
 * The scanner's torch: on or off. There is no camera device here, so only the state is kept.
 */
public class ScanLightController {
	private static final ScanLightController instance = new ScanLightController();
	private boolean lightOn;

	public static ScanLightController getInstance() {
		return instance;
	}

	public void openLight() {
		lightOn = true;
	}

	public void closeLight() {
		lightOn = false;
	}

	public boolean isLightOn() {
		return lightOn;
	}
}
