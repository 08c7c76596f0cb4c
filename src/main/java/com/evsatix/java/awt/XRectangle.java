/*
 * Makes a rectangular area of a Swing panel act as its own mouse-event source. Each listener added
 * here is wrapped and registered on the panel, and the wrapper forwards an event only when its
 * point lies inside this rectangle. Bounds are read when the event arrives, so moving or resizing
 * the rectangle changes which events pass.
 */
package com.evsatix.java.awt;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

public class XRectangle extends Rectangle {
	JPanel target;

	public XRectangle(JPanel target) {
		this.target = target;
	}

	public XRectangle(JPanel target, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.target = target;
	}

	// Methods that add a listener to the underlying target
	public void addMouseListener(final MouseListener ml) {
		// Each call registers one more wrapper on the panel, so adding the same listener twice
		// delivers each event twice.
		target.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// Points are in panel coordinates: bounds (10,10,20,20) pass a click at (15,15)
				// but not at (30,15), since the right edge is excluded.
				if (contains(e.getPoint()))
					ml.mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mousePressed(e);
			}

			public void mouseEntered(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mouseExited(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mouseReleased(e);
			}
		});
	}

	public void addMouseMotionListener(final MouseMotionListener ml) {
		target.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mouseDragged(e);
			}

			public void mouseMoved(MouseEvent e) {
				if (contains(e.getPoint()))
					ml.mouseMoved(e);
			}
		});
	}

	public void addMouseWheelListener(final MouseWheelListener ml) {
		target.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (contains(e.getPoint()))
					ml.mouseWheelMoved(e);
			}
		});
	}

}
