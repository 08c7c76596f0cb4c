package com.evsatix.javax.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/**
 * This class provide separate methods for {@link JSlider}.
 * Private and protected methods are candidates to move into parent {@link JSlider}.
 * Maybe some methods are not safe (not allwoed values). 
 *  
 *
 */
public abstract class JSliderX extends JSlider {

	/**
	 * Kept in a field so it can be removed later. Only the no-argument constructor creates and
	 * registers it; the other constructors leave it null and handle no wheel events.
	 */
	protected MouseWheelListener mwl;

	/**
	 * Change scroll direction of mousewheel
	 */
	protected boolean changeMousewheelDirection = false;

	/**
	 * Set for the duration of a setValue that is called with it, and reset afterwards.
	 */
	protected boolean isSystemDrivenValueChange = false;


	/**
	 * 
	 */
	protected JSliderX() {
		super();
		
		mwl = new MouseWheelListener() {

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {

				// Negative means the wheel moved up or away from the user. The size of the
				// rotation is ignored, so each event moves by exactly one spacing; an event of
				// less than one whole step (rotation 0) moves nothing.
				int rot = e.getWheelRotation();

				// Shift selects the major tick spacing; otherwise the minor spacing is used.
				if (e.isShiftDown() == true) {

					if (rot < 0) {
						// The flag swaps which wheel direction increases the value.
						if (changeMousewheelDirection) {
							decreaseValueByMajorTickSpacing();
						} else {
							increaseValueByMajorTickSpacing();
						}
					} else if (rot > 0) {
						if (changeMousewheelDirection) {
							increaseValueByMajorTickSpacing();
						} else {
							decreaseValueByMajorTickSpacing();
						}
					}
				} else {

					if (rot < 0) {
						if (changeMousewheelDirection) {
							decreaseValueByMinorTickSpacing();
						} else {
							increaseValueByMinorTickSpacing();
						}
					} else if (rot > 0) {
						if (changeMousewheelDirection) {
							increaseValueByMinorTickSpacing();
						} else {
							decreaseValueByMinorTickSpacing();
						}
					}
				}
			}
		};

		addMouseWheelListener(mwl);
	}


	/**
	 * Increase the value of this with <code>increaseValue(getMajorTickSpacingDouble())</code>
	 */
	public abstract void increaseValueByMajorTickSpacing();

	/**
	 * Decrease the value of this with <code>increaseValue(getMajorTickSpacingDouble() * -1.0)</code>
	 */
	public abstract void decreaseValueByMajorTickSpacing();

	/**
	 * Increase the value of this with <code>increaseValue(getMinorTickSpacingDouble())</code>
	 */
	public abstract void increaseValueByMinorTickSpacing();

	/**
	 * Decrease the value of this with <code>increaseValue(getMinorTickSpacingDouble() * -1.0)</code>
	 */
	public abstract void decreaseValueByMinorTickSpacing();


	// -------------------------------------------------------------------------


	/**
	 * @param orientation
	 */
	protected JSliderX(int orientation) {
		super(orientation);
	}

	/**
	 * @param brm
	 */
	protected JSliderX(BoundedRangeModel brm) {
		super(brm);
	}

	/**
	 * @param min
	 * @param max
	 */
	protected JSliderX(int min, int max) {
		super(min, max);
	}

	/**
	 * @param min
	 * @param max
	 * @param value
	 */
	protected JSliderX(int min, int max, int value) {
		super(min, max, value);
	}

	/**
	 * @param orientation
	 * @param min
	 * @param max
	 * @param value
	 */
	protected JSliderX(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
	}


	// -------------------------------------------------------------------------


	
	/**
	 * If <code>true</code> change the scroll direction of mousewheel.
	 * @return isChangeMousewheelDirection
	 */
	public boolean isChangeMousewheelDirection() {
		return changeMousewheelDirection;
	}

	/**
	 * If <code>true</code> change the scroll direction of mousewheel.
	 * 
	 * @param changeMousewheelDirection
	 */
	public void setChangeMousewheelDirection(boolean changeMousewheelDirection) {
		this.changeMousewheelDirection = changeMousewheelDirection;
	}


	public void setSystemDrivenValueChange(boolean isSystemDrivenValueChange) {
		this.isSystemDrivenValueChange = isSystemDrivenValueChange;
	}

	public boolean isSystemDrivenValueChange() {
		return isSystemDrivenValueChange;
	}


	// -------------------------------------------------------------------------

	
	/**
	 * Gets the range from maximum and minimum in a discrete way.
	 *
	 * @return range
	 */
	public abstract int getRange();

	/* (non-Javadoc)
	 * @see javax.swing.JSlider#setValue(int)
	 */
	public void setValue(int value, final boolean isSystemDrivenValueChange) {
		// Set before super.setValue so change listeners fired inside it can read the flag, and
		// reset afterwards so that later changes by the user are not taken as system-driven.
		this.isSystemDrivenValueChange = isSystemDrivenValueChange;
		super.setValue(value);
		this.isSystemDrivenValueChange = false;
	}

	/**
	 * Set the center value of this slider.
	 */
	public abstract void setValueCenter();

}
