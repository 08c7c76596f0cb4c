/*
 * Tests the right-click edit menus of JTextFieldX and SwingXEventQueue: their item labels and
 * order, items enabled according to selection and undo state, and Undo taking back one edit per
 * click. Components are shown and menus are used on the event dispatch thread through
 * invokeAndWait. The second test pushes SwingXEventQueue onto the system event queue and drives
 * real key and mouse input with Robot, so it needs a display and input focus.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The edit popups of JTextFieldX (JTextFieldPopupMenu) and of SwingXEventQueue.
 */
class EditPopupTest {

	/**
	 * Only JMenuItem children are collected, so separators do not appear in the label list.
	 */
	private static List<String> labels(JPopupMenu menu) {
		List<String> labels = new ArrayList<>();
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem) labels.add(((JMenuItem) c).getText());
		}
		return labels;
	}

	/**
	 * Fails the test with the missing label rather than returning null.
	 */
	private static JMenuItem item(JPopupMenu menu, String label) {
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(label)) return (JMenuItem) c;
		}
		throw new AssertionError(label);
	}

	/**
	 * The frame is built and shown on the event thread, and this returns only after it is visible.
	 */
	private static JFrame show(Component c) throws Exception {
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(c);
			frame.pack();
			frame.setVisible(true);
		});
		return frame;
	}

	@Test
	void textFieldXPopupUndoesTheLastEdit() throws Exception {
		JTextFieldX field = new JTextFieldX("x", 10);
		JFrame frame = show(field);
		JTextFieldPopupMenu popup = (JTextFieldPopupMenu) field.getComponentPopupMenu();
		assertEquals(List.of("Undo", "Cut", "Copy", "Paste", "Delete", "Select All"), labels(popup));
		SwingUtilities.invokeAndWait(() -> {
			popup.show(field, 0, 0);
			// A field that has not been edited has nothing to undo, and with nothing selected
			// there is nothing to delete.
			assertFalse(item(popup, "Undo").isEnabled());
			assertFalse(item(popup, "Delete").isEnabled());
			popup.setVisible(false);
			field.setCaretPosition(1);
			// Inserting after the "x" gives "xabc" as one undoable edit, and Select All then makes
			// Delete usable.
			field.replaceSelection("abc");
			item(popup, "Select All").doClick(0);
			popup.show(field, 0, 0);
			assertTrue(item(popup, "Undo").isEnabled());
			assertTrue(item(popup, "Delete").isEnabled());
			item(popup, "Delete").doClick(0);
			assertEquals("", field.getText());
			// Undo goes newest first: the first click restores the deleted "xabc" and the second
			// removes the inserted "abc".
			item(popup, "Undo").doClick(0);
			assertEquals("xabc", field.getText());
			item(popup, "Undo").doClick(0);
			assertEquals("x", field.getText());
		});

		// a menu built first and given its text component later
		JTextField plain = new JTextField("y");
		// A menu built before it has a text component only records edits made after
		// setTextComponent.
		JTextFieldPopupMenu later = new JTextFieldPopupMenu("edit");
		later.init();
		later.setTextComponent(plain);
		plain.setText("z");
		// setText on a JTextField replaces the text as a separate remove and insert, so one Undo
		// takes back only the insert of "z" and leaves "".
		item(later, "Undo").doClick(0);
		assertEquals("", plain.getText());
		frame.dispose();
	}

	@Test
	void eventQueuePopupUndoesTypedText() throws Exception {
		// From here on, events pass through SwingXEventQueue, which supplies the right-click menu
		// for a plain JTextField.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new SwingXEventQueue());
		JTextField field = new JTextField(10);
		JFrame frame = show(field);
		SwingUtilities.invokeAndWait(field::requestFocusInWindow);
		// Focus is requested asynchronously, so this waits up to 100 * 50 ms = 5 s for it before
		// typing.
		for (int i = 0; i < 100 && !field.isFocusOwner(); i++) Thread.sleep(50);
		Robot robot = new Robot();
		// Auto-wait makes each robot event be handled before the next one is sent.
		robot.setAutoWaitForIdle(true);
		for (int key : new int[] { KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C }) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		assertEquals("abc", field.getText());
		Point p = field.getLocationOnScreen();
		// A right-click 5 pixels inside the field's corner lets the event queue open its popup.
		robot.mouseMove(p.x + 5, p.y + 5);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		SwingUtilities.invokeAndWait(() -> {
			// The open popup is the first element of the current menu selection path.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			assertEquals(List.of("Undo", "Cut", "Copy", "Paste", "Delete", "Select All"), labels(popup));
			// Each keystroke is its own edit, so one Undo turns "abc" into "ab".
			item(popup, "Undo").doClick(0);
			// A menu created for a fresh, unedited field starts with Undo disabled.
			assertFalse(item(SwingXEventQueue.createDefaultPopupMenu(new JTextField()), "Undo").isEnabled());
		});
		assertEquals("ab", field.getText());
		frame.dispose();
	}
}
