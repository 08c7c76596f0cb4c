/*
 * Checks the geometry and parsing helpers of Component_HC, the fixed look of Headline and the
 * defaults of JFrameDefault. Each test builds real Swing components, reads the results back
 * through standard getters, and disposes every frame it creates.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/**
 * Component_HC, Headline and JFrameDefault.
 */
class ComponentsTest {

	@Test
	void centrePoints() {
		// The expected point fits halving each size separately with integer division: 801/2 -
		// 200/2 = 400 - 100 = 300, and 600/2 - 101/2 = 300 - 50 = 250, whereas (600 - 101)/2 would
		// give 249.
		assertEquals(new Point(300, 250), Component_HC.getRelativeCenterPoint(801, 600, 200, 101));
		JPanel root = new JPanel();
		root.setBounds(50, 50, 400, 300);
		JPanel child = new JPanel();
		child.setSize(100, 100);
		// The root's own location counts: x = 50 + 400/2 - 100/2 = 200 and y = 50 + 300/2 - 100/2
		// = 150.
		assertEquals(new Point(200, 150), Component_HC.getRelativeCenterPoint(root, child));

		JFrame frame = new JFrame();
		frame.setSize(200, 100);
		Component_HC.centerOnScreen(frame);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring subtracts half the 200x100 frame from the middle of the default screen.
		assertEquals(new Point(screen.width / 2 - 100, screen.height / 2 - 50), frame.getLocation());
		frame.dispose();
	}

	@Test
	void parsingDimensionsAndRectangles() {
		// Only the first two comma fields are read and the extra "9" is ignored; one field,
		// non-numbers and null all give null.
		assertEquals(new Dimension(800, 600), Component_HC.parseDimension("800,600,9"));
		assertNull(Component_HC.parseDimension("800"));
		assertNull(Component_HC.parseDimension("a,b"));
		assertNull(Component_HC.parseDimension(null));
		// Format1 reads x, y, width, height, while Format2 reads two corners: 310 - 10 = 300 and
		// 220 - 20 = 200.
		assertEquals(new Rectangle(10, 20, 300, 200), Component_HC.parseRectangleFormat1("10,20,300,200"));
		assertEquals(new Rectangle(10, 20, 300, 200), Component_HC.parseRectangleFormat2("10,20,310,220"));
		assertNull(Component_HC.parseRectangleFormat1(null));
		assertNull(Component_HC.parseRectangleFormat2(null));
		// Unlike parseDimension, both rectangle parsers throw on bad input: too few fields overrun
		// the array, and a space before a number is not trimmed.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> Component_HC.parseRectangleFormat1("1,2,3"));
		assertThrows(NumberFormatException.class, () -> Component_HC.parseRectangleFormat2("1, 2,3,4"));
	}

	@Test
	void headlineAndDefaultFrame() {
		Headline headline = new Headline("Title", JLabel.CENTER);
		// The CENTER passed in is overridden, because the headline is always left-aligned.
		assertEquals(JLabel.LEFT, headline.getHorizontalAlignment());
		assertTrue(headline.isOpaque());
		assertEquals(new Color(153, 168, 189), headline.getBackground());
		assertEquals(new Color(234, 238, 239), headline.getForeground());
		// The cast relies on the headline's border being an EmptyBorder.
		assertEquals(10, ((EmptyBorder) headline.getBorder()).getBorderInsets().left);

		JFrameDefault frame = new JFrameDefault("Main");
		assertEquals(new Rectangle(0, 0, 800, 600), frame.getBounds());
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		assertEquals("Main", frame.getTitle());
		// The GraphicsConfiguration constructor takes no title, so the default "Untitled JFrame"
		// is used.
		JFrameDefault untitled = new JFrameDefault(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration());
		assertEquals("Untitled JFrame", untitled.getTitle());
		frame.dispose();
		untitled.dispose();
	}
}
