package com.evsatix.javax.swing;

import com.evsatix.java.awt.event.ButtonListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This class provides addition methods for {@link JButton}.
 * This class uses {@link ButtonListener}.
 *
 */
public class JButtonX extends JButton {

	/**
	 * Creates instance.
	 */
	public JButtonX() {
		// empty block
	}

	/**
	 * Creates instance.
	 * @param icon
	 */
	public JButtonX(Icon icon) {
		super(icon);
	}

	/**
	 * Creates instance.
	 * @param text
	 */
	public JButtonX(String text) {
		super(text);
	}

	/**
	 * Creates instance.
	 * @param text
	 * @param icon
	 */
	public JButtonX(String text, Icon icon) {
		super(text, icon);
	}


	/**
	 * Add button listener.
	 *
	 * @param bl
	 */
	public void addButtonListener(ButtonListener bl) {
		// The same listener gets both clicks and pointer movement, so removing it takes both
		// remove calls.
		addActionListener(bl);
		addMouseMotionListener(bl);
	}
}
