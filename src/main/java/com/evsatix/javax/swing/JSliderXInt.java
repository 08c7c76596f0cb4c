package com.evsatix.javax.swing;

/**
 * Integer variant of {@link JSliderX}.
 * 
 *
 */
public class JSliderXInt extends JSliderX {

	/**
	 * Scaling value range to int range.
	 */
	protected int scaleOffset = 10;

	/**
	 * Creates new instance.
	 */
	public JSliderXInt() {
		super();
	}

	/**
	 * Creates new instance.
	 *
	 * @param orientation {@link JSlider#setOrientation(int)}
	 */
	public JSliderXInt(int orientation) {
		super(orientation);
	}

	/**
	 * Creates new instance.
	 *  
	 * @param min
	 * @param max
	 * @param value
	 */
	public JSliderXInt(int min, int max, int value) {
		super(min, max, value);
	}


	@Override
	public int getRange() {
		return getMaximum() - getMinimum() + 1;
	}

	public void increaseValue(final int offset) {

		int v = this.getValue();

		// Equals v + offset as long as v * scaleOffset fits in an int.
		v = (v * scaleOffset + (offset * scaleOffset)) / scaleOffset;

		this.setValue(v);
	}

	
	@Override
	public void increaseValueByMajorTickSpacing() {
		// JSlider's model clamps the new value into the range.
		setValue(getValue() + getMajorTickSpacing());
	}

	
	@Override
	public void increaseValueByMinorTickSpacing() {
		int newValue = getValue() + getMinorTickSpacing();
		setValue(newValue);
	}

	
	@Override
	public void decreaseValueByMinorTickSpacing() {
		setValue(getValue() - getMinorTickSpacing());
	}

	
	@Override
	public void decreaseValueByMajorTickSpacing() {
		setValue(getValue() - getMajorTickSpacing());
	}

	
	@Override
	public void setValueCenter() {
		setValue(getCenterValue());
	}
	
	
	public int getCenterValue() {
		// The midpoint from the minimum: 0..10 gives 0 + 11 / 2 = 5, and 10..20 gives 15.
		return getMinimum() + getRange() / 2;
	}
}
