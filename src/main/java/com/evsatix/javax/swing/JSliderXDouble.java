package com.evsatix.javax.swing;

/**
 * This class offers further methods for using with {@link Double} values
 * within {@link JSliderX}. 
 *
 *
 */
public class JSliderXDouble extends JSliderX {

	/**
	 * Spacings are kept in double units; JSlider receives them scaled to its int range.
	 */
	protected double minorTickSpacingDouble;
	protected double majorTickSpacingDouble;

	/**
	 * Scaling value range to int range.
	 */
	protected int scaleOffset = 10;

	/**
	 * Creates new instance.
	 */
	public JSliderXDouble() {
		super();
	}

	/**
	 * Creates new instance.
	 *
	 * @param orientation {@link JSlider#setOrientation(int)}
	 * @param scale
	 */
	public JSliderXDouble(int orientation, int scale) {
		super(orientation);
		this.setScale(scale);
	}
	
	/**
	 * Set scale for computing the additional int range
	 * 
	 * @param scale
	 */
	public void setScale(int scale) {
		// scale is a number of decimal digits: 2 gives 100.
		scaleOffset = (int) Math.pow(10, scale);
	}	

	/**
	 * Creates new instance.
	 *
	 * @param min
	 * @param max
	 */
	public JSliderXDouble(double min, double max) {
		// Uses scale 1, so one decimal place.
		this(min, max, 1);
	}
	
	public JSliderXDouble(final double min, final double max, final int scale) {
		super();
		// The scale must be set before the bounds, otherwise they are multiplied by the old
		// factor.
		this.setScale(scale);
		this.setMinimum(min);
		this.setMaximum(max);
	}
	
	public void setMinimum(double minimum) {
		// Rounded to the nearest step: 0.25 at scale 10 becomes round(2.5) = 3, so 0.3.
		super.setMinimum((int) Math.round(minimum * scaleOffset));
	}
	
	public void setMaximum(double maximum) {
		super.setMaximum((int) Math.round(maximum * scaleOffset));
	}	

	/**
	 * Creates new instance.
	 *
	 * @param min
	 * @param max
	 * @param value
	 */
	public JSliderXDouble(double min, double max, double value) {
		this(min, max);
		setValue(value);
	}

	/**
	 * @param value
	 * @param isSystemDrivenValueChange
	 * @see setSystemDrivenValueChange(boolean)
	 */
	public void setValue(final double value, final boolean isSystemDrivenValueChange) {
		setSystemDrivenValueChange(isSystemDrivenValueChange);
		// The flag is set first so listeners fired by the value change can see it, and reset
		// afterwards so later changes by the user are not taken as system-driven.
		this.setValue(value);
		setSystemDrivenValueChange(false);
	}
	
	public void setValue(double value) {
		// JSlider's model clamps the result into the range; 1.26 at scale 10 stores 13.
		super.setValue((int) Math.round(value * scaleOffset));
	}

	/**
	 * Creates new instance.
	 *
	 * @param orientation
	 * @param min
	 * @param max
	 * @param value
	 */
	public JSliderXDouble(int orientation, double min, double max, double value) {
		this(min, max, value);
		setOrientation(orientation);
	}

	public double getMajorTickSpacingDouble() {
		return majorTickSpacingDouble;
	}

	public double getMinorTickSpacingDouble() {
		return minorTickSpacingDouble;
	}

	@Override
	public void decreaseValueByMajorTickSpacing() {
		increaseValue(getMajorTickSpacingDouble() * -1.0);
	}

	@Override
	public void decreaseValueByMinorTickSpacing() {
		increaseValue(getMinorTickSpacingDouble() * -1.0);
	}

	@Override
	public int getRange() {
		// Counts scaled steps, both ends included: 0 to 5 at scale 10 gives 51.
		return getMaximum() - getMinimum() + 1;
	}

	public double getRangeDouble() {
		// The distance between the bounds, whatever their sign: -5..5 gives 10, 0..5 gives 5.
		return getMaximumDouble() - getMinimumDouble();
	}
	
	public double getMaximumDouble() {
		return (double) super.getMaximum() / scaleOffset;
	}

	public double getMinimumDouble() {
		return (double) super.getMinimum() / scaleOffset;
	}
	
	@Override
	public void increaseValueByMajorTickSpacing() {
		increaseValue(getMajorTickSpacingDouble());
	}

	public void increaseValue(final double offset) {

		double v = this.getValueDouble();

		// The multiplications by scaleOffset cancel out apart from floating-point rounding, so the
		// net result is v plus offset.
		v = (v * scaleOffset + (offset * scaleOffset)) / scaleOffset;
		

		this.setValue(v);
	}

	public void decreaseValue(final double offset) {

		double v = this.getValueDouble();

		v = (v * scaleOffset - (offset * scaleOffset)) / scaleOffset;

		this.setValue(v);
	}

	public double getValueDouble() {
		return (double) this.getValue() / scaleOffset;
	}

	public double getMinValueDouble() {
		return (double) getMinimum() / scaleOffset;
	}

	public double getMaxValueDouble() {
		return (double) getMaximum() / scaleOffset;
	}	

	@Override
	public void increaseValueByMinorTickSpacing() {
		increaseValue(getMinorTickSpacingDouble());
	}

	public void setMajorTickSpacingDouble(double n) {
		this.majorTickSpacingDouble = n;
		// Scaled like the values: 2.5 at scale 10 becomes a JSlider spacing of 25.
		this.setMajorTickSpacing((int) Math.round(n * scaleOffset));
	}

	@Override
	public void setMaximum(int maximum) {
		// Int bounds are scaled like double ones, so setMaximum(5) and setMaximum(5.0) store the
		// same value.
		super.setMaximum(maximum * scaleOffset);
	}

	@Override
	public void setMinimum(int minimum) {
		super.setMinimum(minimum * scaleOffset);
	}

	public void setMinorTickSpacingDouble(double n) {
		this.minorTickSpacingDouble = n;
		this.setMinorTickSpacing((int) Math.round(n * scaleOffset));
	}

	public double getCenterValueDouble() {
		// The midpoint of the bounds: a range of 2 to 6 gives a center of 4.0.
		return getMinimumDouble() + getRangeDouble() / 2;
	}

	@Override
	public void setValueCenter() {
		setValue(getCenterValueDouble());
	}
}
