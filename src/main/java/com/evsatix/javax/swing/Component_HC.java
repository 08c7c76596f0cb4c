package com.evsatix.javax.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Helper class for components.
 *
 *
 */
public class Component_HC {


	/**
	 * @param rootWidth
	 * @param rootHeight
	 * @param componentWidth
	 * @param componentHeight
	 * @return point
	 */
	public static Point getRelativeCenterPoint (final int rootWidth, final int rootHeight,
			final int componentWidth, final int componentHeight) {

		// Integer division truncates: root 801x600 and component 200x101 give (400,300) moved by
		// (-100,-50), so (300,250).
		Point p = new Point(rootWidth / 2, rootHeight / 2);	
		p.translate(-componentWidth / 2, -componentHeight / 2);

		return p;
	}

	// -------------------------------------------------------------------------

	/**
	 * Put component in the center of the screen
	 *
	 * @param component
	 */
	public static void centerOnScreen (Component component) {
		// The component needs its final size first; a 0x0 component ends up with its top-left
		// corner at the screen center.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		component.setLocation(Component_HC.getRelativeCenterPoint(dim.width, dim.height,
				component.getWidth(), component.getHeight()));
	}

	/**
	 * 	 // Place the Dialog in the center of the main-component
	 *
	 * @param root
	 * @param component
	 * @return point
	 */
	public static Point getRelativeCenterPoint (final Component root, final Component component) {

		int coordXRoot = (int)root.getLocation().getX();
		int coordYRoot = (int)root.getLocation().getY();
		int widthRoot = root.getWidth();
		int heightRoot = root.getHeight();
		int widthComponent = component.getWidth();
		int heightComponent = component.getHeight();

		// The root's location is added, so the result is in the root's parent's coordinates (for a
		// window, the screen's).
		Point p = new Point(coordXRoot + widthRoot / 2, coordYRoot + heightRoot / 2);	
		p.translate(-widthComponent / 2, -heightComponent / 2);

		return p;
	}

	// -------------------------------------------------------------------------

	/**
	 * This can be used to save the dimension as a string e.g. into a preference file.
	 *
	 * @param dimensionAsString
	 * @return dimension
	 * @see Component_HC#parseRectangleFormat1(String)
	 * 
	 */
	public static Dimension parseDimension (String dimensionAsString) {

		// Null input, a part that is not a number and fewer than two parts all give null instead
		// of throwing; "800,600" gives 800x600, and extra parts are ignored.
		if (dimensionAsString == null) {
			return null;
		}

		String[] dimA = dimensionAsString.split(",");
		Dimension dim = new Dimension();

		try {
			dim.width = Integer.valueOf(dimA[0]);
			dim.height = Integer.valueOf(dimA[1]);
		} catch (Exception e) {
			return null;
		} 

		return dim;
	}

	/**
	 * This can be used to save bounds (position, dimension) of a Component as a string in a preference file.
	 *
	 * @param bounds String of bounds
	 * @return rectangle
	 * @throws NumberFormatException 
	 * @see #parseRectangleFormat2(String)
	 */
	public static Rectangle parseRectangleFormat1 (String bounds) throws NumberFormatException {

		// Expects "x,y,width,height", e.g. "10,20,300,200". Fewer than four parts throws
		// ArrayIndexOutOfBoundsException, and spaces around numbers make parseInt fail.
		if (bounds == null) {
			return null;
		}

		final Rectangle rect = new Rectangle();
		String[] numbers = bounds.split(",");

		rect.x = Integer.parseInt(numbers[0]);
		rect.y = Integer.parseInt(numbers[1]);
		rect.width = Integer.parseInt(numbers[2]);
		rect.height = Integer.parseInt(numbers[3]);

		return rect;
	}

	/**
	 * This can be used to save bounds (position, dimension) of a Componet as a string in a prefernce file. 
	 * In this format the values are stored differently than in {@link #parseRectangleFormat1(String)}.
	 *
	 * @param bounds String of bounds
	 * @return rectangle
	 * @throws NumberFormatException
	 */
	public static Rectangle parseRectangleFormat2 (String bounds) throws NumberFormatException {

		if (bounds == null) {
			return null;
		}

		final Rectangle rect = new Rectangle();
		String[] numbers = bounds.split(",");

		// Expects two corners "x1,y1,x2,y2": "10,20,310,220" gives width 300 and height 200.
		rect.x = Integer.parseInt(numbers[0]);
		rect.y = Integer.parseInt(numbers[1]);
		rect.width = Integer.parseInt(numbers[2]) - rect.x;
		rect.height = Integer.parseInt(numbers[3]) - rect.y;

		return rect;
	}
}
