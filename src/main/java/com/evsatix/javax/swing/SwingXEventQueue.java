/*
 * Replaces normal event dispatch with one that does two extra things. Before each event it makes
 * sure the focused text component has an undo history. After each mouse event that is a popup
 * trigger over a text component, it shows a freshly built edit menu there. The menu's six items
 * share one listener that routes by the action command constants of SwingXResourceBundle to undo,
 * clipboard, delete and select-all operations on that component. The item labels are read from the
 * same bundle.
 */
package com.evsatix.javax.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SwingXEventQueue extends EventQueue{

	protected void dispatchEvent(AWTEvent event){
        // A text component gets its edit history while it has the focus, before a typed key
        // reaches it, so that undo can take back the user's first edit.
        Component owner=KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if(owner instanceof JTextComponent)
        	JTextFieldPopupMenu.getUndoManager((JTextComponent)owner);
        // The event is delivered first, so the popup appears only after the component has handled
        // the click.
        super.dispatchEvent(event);
        if(!(event instanceof MouseEvent))
        	return;
        MouseEvent me=(MouseEvent)event;
        // Whether a press or a release is the trigger depends on the platform, so every mouse
        // event is tested.
        if(!me.isPopupTrigger())
        	return;
        // Finds the innermost component under the point, which is given in the source component's
        // coordinates, since the event may come from a container.
        Component comp=SwingUtilities.getDeepestComponentAt(me.getComponent(),me.getX(),me.getY());
        if(!(comp instanceof JTextComponent))
        	return;
        // A non-empty selected path means a menu is already open, and no second menu is shown over
        // it.
        if(MenuSelectionManager.defaultManager().getSelectedPath().length>0)
        	return;
        JTextComponent tc=(JTextComponent)comp;
        // The point is moved into the text component's coordinates so the menu opens where the
        // user clicked.
        Point pt=SwingUtilities.convertPoint (me.getComponent(),me.getPoint(), 
                tc);
        createDefaultPopupMenu(tc).show(tc, pt.x, pt.y);
    }

	/** Hier bekommen die Editfelder das Popup-Menü: */
    public static JPopupMenu createDefaultPopupMenu(
    		final JTextComponent textComponent){
    	JMenuItem mi_undo=null;
    	JMenuItem mi_cut=null;
    	JMenuItem mi_copy=null;
    	JMenuItem mi_paste=null;
    	JMenuItem mi_delete=null;
    	JMenuItem mi_selectAll=null;
    	
	    // One listener serves all items; textComponent is captured, so each menu acts only on the
	    // component it was built for.
	    ActionListener al=new ActionListener(){
	    	public void actionPerformed(ActionEvent e){
	    		String cmd=e.getActionCommand();
	    		if(cmd.equals(SwingXResourceBundle.ACTION_CMD_UNDO)){
	    			JTextFieldPopupMenu.undo(textComponent);
	    		} else if(cmd.equals(SwingXResourceBundle.ACTION_CMD_COPY)){
	            	textComponent.copy();
	    		} else if(cmd.equals(SwingXResourceBundle.ACTION_CMD_CUT)){
	    			textComponent.cut();
	    		} else if(cmd.equals(SwingXResourceBundle.ACTION_CMD_DELETE)){
	    			// Replacing the selection with an empty string deletes the selected text; with
	    			// no selection nothing changes.
	    			textComponent.replaceSelection("");
	    		} else if(cmd.equals(SwingXResourceBundle.ACTION_CMD_PASTE)){
	    			textComponent.paste();
	    		} else if(cmd.equals(SwingXResourceBundle.ACTION_CMD_SELECT_ALL)){
	    			textComponent.selectAll();
	    		}
	    	}
	    };
    	
		JPopupMenu pm=new JPopupMenu();
		mi_undo=new JMenuItem(SwingXResourceBundle.getValue("undo"));
		mi_undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z
				, InputEvent.CTRL_MASK));
		mi_undo.setActionCommand(SwingXResourceBundle.ACTION_CMD_UNDO);
		mi_undo.addActionListener(al);
		// The enabled state is fixed when the menu is built, which happens on each popup trigger,
		// so it reflects the undo history at that moment.
		mi_undo.setEnabled(JTextFieldPopupMenu.getUndoManager(textComponent).canUndo());
		
		mi_cut=new JMenuItem(SwingXResourceBundle.getValue("cut"));
		mi_cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X
				, InputEvent.CTRL_MASK));
		mi_cut.setActionCommand(SwingXResourceBundle.ACTION_CMD_CUT);
		mi_cut.addActionListener(al);

		mi_copy=new JMenuItem(SwingXResourceBundle.getValue("copy"));
		mi_copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C
				, InputEvent.CTRL_MASK));
		mi_copy.setActionCommand(SwingXResourceBundle.ACTION_CMD_COPY);
		mi_copy.addActionListener(al);

		mi_paste=new JMenuItem(SwingXResourceBundle.getValue("paste"));
		mi_paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V
				, InputEvent.CTRL_MASK));
		mi_paste.setActionCommand(SwingXResourceBundle.ACTION_CMD_PASTE);
		mi_paste.addActionListener(al);

		mi_delete=new JMenuItem(SwingXResourceBundle.getValue("delete"));
		mi_delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE
				, 0));
		mi_delete.setActionCommand(SwingXResourceBundle.ACTION_CMD_DELETE);
		mi_delete.addActionListener(al);

		mi_selectAll=new JMenuItem(SwingXResourceBundle.getValue("select_all"));
		mi_selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A
				, InputEvent.CTRL_MASK));
		mi_selectAll.setActionCommand(SwingXResourceBundle.ACTION_CMD_SELECT_ALL);
		mi_selectAll.addActionListener(al);
		
		pm.add(mi_undo);
		pm.addSeparator();
		
		pm.add(mi_cut);
		pm.add(mi_copy);
		pm.add(mi_paste);
		pm.add(mi_delete);
		pm.addSeparator();
		
		pm.add(mi_selectAll);
		pm.setInheritsPopupMenu(true);
        return pm;
    }
    
}
