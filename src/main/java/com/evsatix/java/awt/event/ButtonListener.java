/*
 * Action listener whose subclasses can read me, the pointer position from the latest move or drag
 * event it received; me stays null until the first such event.
 */
package com.evsatix.java.awt.event;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public abstract class ButtonListener extends MouseMotionAdapter
implements ActionListener {

	protected Point me;

	@Override
	abstract public void actionPerformed(ActionEvent e);

	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		me = e.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		me = e.getPoint();
	}

} // ButtonListener
