/*
 * Tests components that show double values on top of Swing's int models by scaling each value by a
 * power of ten. The progress bar and scroll bar keep one decimal place and drop the rest (2.39
 * gives 2.3), while JSliderXDouble rounds (1.26 gives 1.3). The slider tests also cover
 * mouse-wheel stepping by minor or major tick spacing, a reversed wheel direction, centring, and
 * the system-driven flag that change listeners can read during a change.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;

import org.junit.jupiter.api.Test;

/**
 * JProgressBarDouble, JScrollBarDouble, JSliderXDouble and JSliderXInt.
 */
class DoubleValuesTest {

	/**
	 * Dispatches a unit-scroll wheel event straight to the slider, with SHIFT held if asked; a
	 * negative rotation is wheel-up.
	 */
	private static void wheel(JSliderX slider, int rotation, boolean shift) {
		slider.dispatchEvent(new MouseWheelEvent(slider, MouseEvent.MOUSE_WHEEL, 0, shift ? InputEvent.SHIFT_DOWN_MASK : 0,
				1, 1, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	@Test
	void progressBar() {
		// With the last argument 1, values are held in tenths, so the maximum 100 is stored as
		// 1000 until setMaximum below.
		JProgressBarDouble bar = new JProgressBarDouble(0, 0, 100, 1);
		bar.setValue(2.39);
		assertEquals(23, bar.getValue());
		assertEquals(2.3, bar.getValueDouble());
		// 2.3 + 0.25 = 2.55, which is truncated to 2.5.
		bar.increaseValue(0.25);
		assertEquals(2.5, bar.getValueDouble());
		bar.setMaximum(5);
		assertEquals(50, bar.getMaximum());
		assertEquals(5.0, bar.getMaximumDouble());
		assertEquals(0.5, bar.getPercentComplete());
		// The range counts both ends: 50 - 0 + 1 = 51 in ints, and 5.0 - 0.0 + 1 = 6.0 in doubles.
		assertEquals(51, bar.getRange());
		assertEquals(6.0, bar.getRangeDouble());
		// Values past the maximum are clamped to it.
		bar.setValue(9.0);
		assertEquals(5.0, bar.getValueDouble());
	}

	@Test
	void scrollBar() {
		// Value 2, extent 1, minimum 0 and maximum 5 are all stored in tenths: 20, 10, 0 and 50.
		JScrollBarDouble bar = new JScrollBarDouble(JScrollBar.HORIZONTAL, 2, 1, 0, 5);
		assertEquals(20, bar.getValue());
		assertEquals(10, bar.getVisibleAmount());
		assertEquals(50, bar.getMaximum());
		bar.setValue(3.79);
		assertEquals(3.7, bar.getValueDouble());
		// A value below the minimum of 2 is raised to 2.0.
		JScrollBarDouble above = new JScrollBarDouble(JScrollBar.HORIZONTAL, 3, 1, 2, 5);
		above.setValue(1.0);
		assertEquals(2.0, above.getValueDouble());
	}

	/** The flag as the change listeners saw it, then as it is after the change. */
	private static List<Boolean> systemFlag(JSliderX slider, Runnable change) {
		List<Boolean> seen = new ArrayList<>();
		// The listener records the flag while the change is being announced; the line after run()
		// records it once the change has finished.
		slider.addChangeListener(e -> seen.add(slider.isSystemDrivenValueChange()));
		change.run();
		seen.add(slider.isSystemDrivenValueChange());
		return seen;
	}

	@Test
	void sliderDouble() {
		// Rounding gives 1.26 * 10 = 12.6, stored as 13.
		JSliderXDouble slider = new JSliderXDouble(0.0, 5.0, 1.26);
		assertEquals(13, slider.getValue());
		assertEquals(1.3, slider.getValueDouble());
		assertEquals(5.0, slider.getMaxValueDouble());
		// The range is 50 - 0 + 1 = 51 ints.
		assertEquals(51, slider.getRange());
		slider.setMinorTickSpacingDouble(0.5);
		slider.setMajorTickSpacingDouble(2.5);
		assertEquals(25, slider.getMajorTickSpacing());
		assertEquals(5, slider.getMinorTickSpacing());

		// Wheel-up without SHIFT adds the minor spacing: 1.3 + 0.5 = 1.8.
		wheel(slider, -1, false);
		assertEquals(1.8, slider.getValueDouble());
		// less than a whole step of a fine wheel moves nothing
		wheel(slider, 0, false);
		assertEquals(1.8, slider.getValueDouble());
		// With SHIFT the major spacing is used: 1.8 - 2.5 is clamped to 0.0.
		wheel(slider, 1, true);
		assertEquals(0.0, slider.getValueDouble());
		// Once the direction is reversed, wheel-up lowers the value (it stays clamped at 0.0) and
		// wheel-down raises it by 0.5.
		slider.setChangeMousewheelDirection(true);
		wheel(slider, -1, true);
		assertEquals(0.0, slider.getValueDouble());
		wheel(slider, 1, false);
		assertEquals(0.5, slider.getValueDouble());

		// Only during a change made with true do listeners see the flag set; it is cleared
		// afterwards, and 9.0 is clamped to 5.0.
		assertEquals(List.of(true, false), systemFlag(slider, () -> slider.setValue(9.0, true)));
		assertEquals(5.0, slider.getValueDouble());
		slider.decreaseValue(1.5);
		assertEquals(3.5, slider.getValueDouble());
		// The centre is (0.0 + 5.0) / 2 = 2.5.
		slider.setValueCenter();
		assertEquals(2.5, slider.getValueDouble());

		// The int third argument 2 gives hundredths, so -5.0 is stored as -500.
		JSliderXDouble negative = new JSliderXDouble(-5.0, 5.0, 2);
		assertEquals(-500, negative.getMinimum());
		assertEquals(10.0, negative.getRangeDouble());
		negative.setValueCenter();
		assertEquals(0.0, negative.getValueDouble());
		// setMinimum takes the double value, so -1 reads back as -1.0.
		negative.setMinimum(-1);
		assertEquals(-1.0, negative.getMinValueDouble());
	}

	@Test
	void sliderInt() {
		JSliderXInt slider = new JSliderXInt(0, 10, 4);
		slider.setMinorTickSpacing(1);
		slider.setMajorTickSpacing(5);
		// 4 + 5 + 1 = 10, then 10 - 5 - 1 + 2 = 6.
		slider.increaseValueByMajorTickSpacing();
		slider.increaseValueByMinorTickSpacing();
		assertEquals(10, slider.getValue());
		slider.decreaseValueByMajorTickSpacing();
		slider.decreaseValueByMinorTickSpacing();
		slider.increaseValue(2);
		assertEquals(6, slider.getValue());
		slider.setValueCenter();
		assertEquals(5, slider.getValue());
		assertEquals(List.of(true, false), systemFlag(slider, () -> slider.setValue(3, true)));
		// The centre includes the minimum: (10 + 20) / 2 = 15.
		JSliderXInt above = new JSliderXInt(10, 20, 12);
		above.setValueCenter();
		assertEquals(15, above.getValue());

		// The no-argument slider starts at 50, so one wheel-up with minor spacing 3 gives 53, and
		// the wheel direction is not reversed by default.
		JSliderXInt wheeled = new JSliderXInt();
		wheeled.setMinorTickSpacing(3);
		wheel(wheeled, -1, false);
		assertEquals(53, wheeled.getValue());
		assertFalse(wheeled.isChangeMousewheelDirection());
	}
}
