/*
 * Checks how AWTUtils picks a display mode and that XRectangle passes mouse events on only when
 * they fall inside its area of the panel.
 */
package com.evsatix.java.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class AwtTest {

	@Test
	void bestDisplayModeMatchesSizeAndDepth() {
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode current = device.getDisplayMode();
		// The wanted mode copies the current size and bit depth but has refresh rate 1, so the
		// match is expected on size and depth only.
		DisplayMode wanted = new DisplayMode(current.getWidth(), current.getHeight(), current.getBitDepth(), 1);
		DisplayMode best = AWTUtils.getBestDisplayMode(wanted);
		assertEquals(current.getWidth(), best.getWidth());
		assertEquals(current.getBitDepth(), best.getBitDepth());
		// A 3 by 7 mode is taken to match none of the device's modes, so the two-argument lookup
		// must give null.
		assertNull(AWTUtils.getBestDisplayMode(device, new DisplayMode(3, 7, current.getBitDepth(), 60)));
	}

	@Test
	void xRectangleForwardsOnlyEventsInside() {
		JPanel panel = new JPanel();
		XRectangle rect = new XRectangle(panel, 10, 10, 20, 20);
		List<String> seen = new ArrayList<>();
		MouseAdapter listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { seen.add("click " + e.getX()); }
			public void mouseMoved(MouseEvent e) { seen.add("move " + e.getX()); }
			public void mouseWheelMoved(MouseWheelEvent e) { seen.add("wheel " + e.getX()); }
		};
		rect.addMouseListener(listener);
		rect.addMouseMotionListener(listener);
		rect.addMouseWheelListener(listener);
		// Each event type is sent at x 15, inside the area, and at x 50, outside it; only the
		// three events at 15 are expected, in the order click, move, wheel.
		for (int x : new int[] { 15, 50 }) {
			// The events go to the panel, not to the rectangle, so XRectangle has to pick them up
			// from the panel it was given.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, 15, 1, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, 15, 0, false));
			panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, x, 15, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		}
		assertEquals(List.of("click 15", "move 15", "wheel 15"), seen);
	}
}
