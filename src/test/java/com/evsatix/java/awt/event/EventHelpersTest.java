/*
 * Checks two event helpers. ButtonListener's me field must hold the last pointer position the
 * button reported. ComponentKeyEventHelper.ignoreKeyEvent must make a field pass the chosen key on
 * to its parent.
 */
package com.evsatix.java.awt.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.evsatix.javax.swing.JButtonX;

class EventHelpersTest {

	@Test
	void buttonListenerKnowsThePointerPosition() {
		List<Point> clicks = new ArrayList<>();
		ButtonListener listener = new ButtonListener() {
			public void actionPerformed(ActionEvent e) {
				// me is read at the moment of the click; before any mouse move it is null.
				clicks.add(me);
			}
		};
		JButtonX button = new JButtonX("b");
		button.addButtonListener(listener);
		button.doClick(0);
		// Moves and drags both update the position: the click after the move sees 7,3, and the
		// click after the drag sees 9,4.
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_MOVED, 0, 0, 7, 3, 0, false));
		button.doClick(0);
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_DRAGGED, 0, 0, 9, 4, 0, false));
		button.doClick(0);
		assertNull(clicks.get(0));
		assertEquals(new Point(7, 3), clicks.get(1));
		assertEquals(new Point(9, 4), clicks.get(2));
	}

	@Test
	void ignoredKeyGoesToTheParent() throws Exception {
		JFrame frame = new JFrame();
		JPanel parent = new JPanel();
		JTextField field = new JTextField();
		parent.add(field);
		frame.add(parent);
		frame.pack();
		// The frame is shown so that the field sits in a real window hierarchy with a parent to
		// receive keys.
		frame.setVisible(true);
		List<Integer> parentKeys = new ArrayList<>();
		parent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				parentKeys.add(e.getKeyCode());
			}
		});
		ComponentKeyEventHelper.ignoreKeyEvent(field, KeyEvent.VK_F5);
		SwingUtilities.invokeAndWait(() -> {
			// F5, the ignored key, is expected at the parent, while F6 stays in the field, so the
			// parent's list ends up holding only F5.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED));
		});
		frame.dispose();
		assertEquals(List.of(KeyEvent.VK_F5), parentKeys);
	}
}
