package com.evsatix.java.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Helper class for AWT screens.
 */
public class HC_AWT {

	/**
	 * Returns the union of the bounds of every screen device's default configuration, so that
	 * the whole desktop of a multiple monitor system is covered.
	 */
	public static Rectangle getVirtualScreenBounds() {
		Rectangle bounds = new Rectangle();
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			bounds = bounds.union(device.getDefaultConfiguration().getBounds());
		}
		return bounds;
	}
}
