package com.evsatix.javax.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This class contains a headline in colored background.
 *
 * The layout of the headline could be changed later.
 * 
 *
 */
public class Headline extends JLabel {

	/**
	 * Constructor 
	 * 
	 * @param text
	 * @param icon
	 * @param horizontalAlignment
	 */
	public Headline(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 * @param horizontalAlignment
	 */
	public Headline(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 */
	public Headline(String text) {
		super(text);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param image
	 * @param horizontalAlignment
	 */
	public Headline(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param image
	 */
	public Headline(Icon image) {
		super(image);
		init();
	}

	/**
	 * Constructor
	 */
	public Headline() {
		init();
	}

	/**
	 * This method is called if any constructor is used.
	 */
	protected void init() {

		// Runs after the super constructor, so the alignment passed to a constructor is always
		// replaced by LEFT.
		setHorizontalAlignment(JLabel.LEFT);
		// A 10 pixel left inset keeps the text off the edge of the colored area.
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		// A JLabel is not opaque by default, and without this the background color below is not
		// painted.
		setOpaque(true);
		setBackground(new Color(153,168,189));
		setForeground(new Color(234, 238, 239));
	}

}
