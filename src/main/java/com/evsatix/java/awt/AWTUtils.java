/*
 * Finds a display mode of a screen device matching a requested mode's width, height and bit depth,
 * ignoring refresh rate; the one-argument form uses the default screen.
 */
package com.evsatix.java.awt;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class AWTUtils {
	public static DisplayMode getBestDisplayMode(DisplayMode dm) {
		return getBestDisplayMode(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice(), dm);
	}
	public static DisplayMode getBestDisplayMode(GraphicsDevice device, DisplayMode dm) {

		DisplayMode[] modes = device.getDisplayModes ();
		DisplayMode dmx = null;

		for (int i = 0; i < modes.length; i++) {
			DisplayMode mode = modes[i];

			if (mode.getWidth() == dm.getWidth() &&
					mode.getHeight() == dm.getHeight() &&
					mode.getBitDepth() == dm.getBitDepth()) {
				// The loop keeps going, so the last match in the device's list wins; null comes
				// back if nothing matches.
				dmx = mode;
			}
		}
		return dmx;
	}
}
