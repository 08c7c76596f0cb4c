package com.evsatix.javax.swing;

import javax.swing.JScrollBar;

/**
 * This class extends {@link JScrollBar} with double values.
 *
 */
public class JScrollBarDouble extends JScrollBar {

	/**
	 * Creates new instance.
	 */
	public JScrollBarDouble() {
		super();
	}

	/**
	 * Creates new instance.
	 * @param orientation
	 */
	public JScrollBarDouble(int orientation) {
		super(orientation);
	}

	/**
	 * Creates new instance.
	 * @param orientation
	 * @param value
	 * @param extent
	 * @param min
	 * @param max
	 */
	public JScrollBarDouble(int orientation, int value, int extent, int min, int max) {
		super(orientation);
		// Goes through the overridden setValues, so the arguments are in unscaled units.
		setValues(value, extent, min, max);
	}


	@Override
	public void setMaximum(int maximum) {
		// The model stores tenths: a maximum of 5 is stored as 50.
		super.setMaximum(maximum * 10);
	}
	
	@Override
	public void setValues(int newValue, int newExtent, int newMin, int newMax) {
		// All four are scaled: (2,1,1,5) stores value 20, extent 10, min 10 and max 50.
		super.setValues(newValue * 10, newExtent * 10, newMin * 10, newMax * 10);
	}

	public double getValueDouble() {
		// A model value of 37 gives 3.7.
		return getValue() / 10.0;
	}

	public void setValue(double value) {
		// The cast truncates toward zero: 3.79 becomes 37, and -0.05 becomes 0.
		int v = (int)(value * 10.0); 
		super.setValue(v);
	}
}
