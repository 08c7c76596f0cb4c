package com.evsatix.java.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * This class is a helper to ignore key-events on a single component
 * even if they are dispatched using KeyboardFocusManager.
 */
public class ComponentKeyEventHelper {

	/**
	 * Method to ignore key-event completely.
	 * KeyEvent will be dispatched to parent-component of specified component.
	 * 
	 * @param component Specified component
	 * @param keyCode The keyCode of the key-event to ignore
	 */
	public static void ignoreKeyEvent(final JComponent component,final int keyCode) {
		InputMap inputMap = component.getInputMap();
		ActionMap actionMap = component.getActionMap();

		// A fresh Object serves as the action key, so each call gets its own binding and cannot
		// clash with keys already in the action map.
		Object key = new Object();
		// Modifiers 0 binds only the bare key, so the same key with Shift or Ctrl is not caught.
		// getInputMap() is the map used while the component has focus.
		inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), key);

		actionMap.put(key,new IgnoreKeyAction(component, keyCode));
	}

	/**
	 * Ignoring action which redirects the ignored key-event to the parent components
	 */
	private static final class IgnoreKeyAction extends AbstractAction {
		private JComponent component_;
		private int keyCode_;

		public IgnoreKeyAction(JComponent component,int keyCode) {
			component_ = component;
			keyCode_ = keyCode;
		}

		/**
		 * Sends a new KEY_PRESSED event with the direct parent as source to that parent; with the
		 * component as source, the focus manager would hand it back to the component. No key
		 * release or typed event is sent.
		 */
		public void actionPerformed(ActionEvent e) {
			component_.getParent().dispatchEvent(new KeyEvent(component_.getParent(), KeyEvent.KEY_PRESSED, System
					.currentTimeMillis(), 0, keyCode_));			
		}

	}

}
