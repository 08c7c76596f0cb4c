/*
 * Builds an edit menu (undo, cut, copy, paste, delete, select all) for one text component and
 * keeps an undo history for each component. The component is set first, which attaches its undo
 * manager, and then init builds and wires the items. Each item click comes back to actionPerformed
 * through its action command. Each time the menu is about to show, popupMenuWillBecomeVisible
 * enables the items from the current selection and the undo history.
 */
package com.evsatix.javax.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class JTextFieldPopupMenu extends JPopupMenu implements ActionListener
		, PopupMenuListener {
	/**
	 * The component every item acts on; it must be set before the menu is shown or used, since
	 * both listener methods use it without a null check.
	 */
	private JTextComponent textComponent;
	public JTextComponent getTextComponent() {
		return textComponent;
	}
	public void setTextComponent(JTextComponent textComponent) {
		this.textComponent = textComponent;
		// Called only for its side effect: the undo manager is attached now, so edits made from
		// here on can be undone.
		getUndoManager(textComponent);
	}

	/**
	 * The edit history of the text component, kept as its client property. The first call
	 * attaches it to the component's document, so it must come before the first edit.
	 */
	public static UndoManager getUndoManager(JTextComponent textComponent) {
		// The key is the UndoManager class, so all callers and menus for the same component share
		// one history.
		UndoManager undoManager = (UndoManager) textComponent.getClientProperty(UndoManager.class);
		if (undoManager == null) {
			undoManager = new UndoManager();
			textComponent.getDocument().addUndoableEditListener(undoManager);
			textComponent.putClientProperty(UndoManager.class, undoManager);
		}
		return undoManager;
	}

	/**
	 * Takes back the last edit of the text component, if there is one.
	 */
	public static void undo(JTextComponent textComponent) {
		UndoManager undoManager = getUndoManager(textComponent);
		if (undoManager.canUndo())
			undoManager.undo();
	}

	private JMenuItem
		mi_undo = null
		, mi_cut = null
		, mi_copy = null
		, mi_paste = null
		, mi_delete = null
		, mi_selectAll = null
		;

	/**
	 * Leaves the component and the items unset; setTextComponent and init must both be called
	 * before the menu is shown.
	 */
	public JTextFieldPopupMenu() {}
	public JTextFieldPopupMenu(JTextComponent textComponent) {
		setTextComponent(textComponent);
		init();
	}
	/**
	 * Like the no-argument constructor, only with a label; the same two calls are still needed.
	 */
	public JTextFieldPopupMenu(String label) {
		super(label);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The commands match those set in init; delete replaces the selection with an empty
		// string, and an unknown command does nothing.
		if (cmd.equals("undo"))
			undo(textComponent);
		else if (cmd.equals("copy"))
			textComponent.copy();
		else if (cmd.equals("cut"))
			textComponent.cut();
		else if (cmd.equals("delete"))
			textComponent.replaceSelection("");
		else if (cmd.equals("paste"))
			textComponent.paste();
		else if (cmd.equals("select_all"))
			textComponent.selectAll();
	}

	public void init() {
		// Each key looks up the item's text and also serves as its action command. Calling init a
		// second time would add a second set of items and listeners.
		mi_undo = new JMenuItem(SwingXResourceBundle.getValue("undo"));
		mi_undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		mi_undo.setActionCommand("undo");
		mi_undo.addActionListener(this);

		mi_cut = new JMenuItem(SwingXResourceBundle.getValue("cut"));
		mi_cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		mi_cut.setActionCommand("cut");
		mi_cut.addActionListener(this);

		mi_copy = new JMenuItem(SwingXResourceBundle.getValue("copy"));
		mi_copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		mi_copy.setActionCommand("copy");
		mi_copy.addActionListener(this);

		mi_paste = new JMenuItem(SwingXResourceBundle.getValue("paste"));
		mi_paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		mi_paste.setActionCommand("paste");
		mi_paste.addActionListener(this);

		mi_delete = new JMenuItem(SwingXResourceBundle.getValue("delete"));
		// Delete has no modifier, unlike the other items, which use Ctrl.
		mi_delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		mi_delete.setActionCommand("delete");
		mi_delete.addActionListener(this);

		mi_selectAll = new JMenuItem(SwingXResourceBundle.getValue("select_all"));
		mi_selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		mi_selectAll.setActionCommand("select_all");
		mi_selectAll.addActionListener(this);

		add(mi_undo);
		addSeparator();
		add(mi_cut);
		add(mi_copy);
		add(mi_paste);
		add(mi_delete);
		addSeparator();
		add(mi_selectAll);

		// Listening to itself makes the item states refresh every time the menu opens.
		addPopupMenuListener(this);
	}

	/**
	 * A null selected text means nothing is selected. Then only cut, copy and delete are disabled,
	 * and paste and select all stay enabled. Undo is enabled while there is an edit to undo.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		String selectedText = textComponent.getSelectedText();
		if (selectedText == null) {
			mi_copy.setEnabled(false);
			mi_cut.setEnabled(false);
			mi_delete.setEnabled(false);
			mi_paste.setEnabled(true);
			mi_selectAll.setEnabled(true);
			mi_undo.setEnabled(getUndoManager(textComponent).canUndo());
		}
		else {
			mi_copy.setEnabled(true);
			mi_cut.setEnabled(true);
			mi_delete.setEnabled(true);
			mi_paste.setEnabled(true);
			mi_selectAll.setEnabled(true);
			mi_undo.setEnabled(getUndoManager(textComponent).canUndo());
		}
	}
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
	public void popupMenuCanceled(PopupMenuEvent e) {}
}
