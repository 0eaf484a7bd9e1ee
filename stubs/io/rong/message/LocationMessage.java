/*
 * Stand-in for io.rong.message.LocationMessage of the RongCloud IM SDK (not served): a shared
 * location.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

	private final String poi;

	private LocationMessage(String poi) {
		this.poi = poi;
	}

	/**
	 * The SDK's obtain also takes latitude, longitude and a map image Uri.
	 */
	public static LocationMessage obtain(String poi) {
		return new LocationMessage(poi);
	}

	@Override
	public String getSummary() {
		return "[位置] " + poi;
	}
}
