/*
 * Builds one options dialog with an image-map navigation strip on the left, a card area for option
 * pages and an ok button below it. Clicking a band of the image creates the skin page on first use
 * and shows it in the card area. The page lists the files found in the skins folder. Its three
 * buttons share one listener that routes by action command to apply, add or remove entries in a
 * vector backing the list, and each change is pushed back into the list.
 */
package com.evsatix.javax.swing;

import com.evsatix.java.io.HC_Persistence;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class OptionDialogFactory extends JDialog {
	/**
	 * Created by the first getInstance call; dispose in b_ok does not clear it, so later calls
	 * return the same dialog with its current page and skin list.
	 */
	private static OptionDialogFactory instance;
	
	private File appliedSkinFile;
	private JList list_skins;
	/**
	 * Holds the skin files shown in list_skins; created by initListSkin and changed only by
	 * addSkin and removeSelectedSkins, each of which then calls updateListSkin.
	 */
	private Vector list_skins_vector;
	
	private JPanel buttonPanel, leftPanel, contentPanel, 
    			   skinningOptionsPanel;
	private JButton b_ok;
	private ActionListener skinButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// These strings must match the action commands set on the buttons in
			// createSkinningOptions; any other command does nothing.
			if(e.getActionCommand().equals("b_applySkin")) {
				applySelectedSkin();
			} else if(e.getActionCommand().equals("b_removeSkin")) {
				removeSelectedSkins();
			} else if(e.getActionCommand().equals("b_addSkin")) {
				// openFC starts in the root directory and returns null on cancel, in which case
				// nothing is added.
				File fileSkin = Swing_HC.openFC("add skin...", null, null);
				if(fileSkin != null) addSkin(fileSkin);
			}
		}
	};
	/**
	 * Creates or retrieves an instance of this class.
	 * @return The instance of the class.
	 */
	public static OptionDialogFactory getInstance() {
		if(instance == null)
			instance = new OptionDialogFactory();
		return instance;
	}
	
	/**
	 * Creates the GUI.
	 */
	private OptionDialogFactory() throws HeadlessException {
		setTitle("Options");
		setSize(450, 450);
		createGUI();
	}
	
	/**
	 * Creates the GUI.
	 */
	private void createGUI() {
		// Columns are 133 pixels, matching the navigation image, and the remaining width; rows are
		// the remaining height and 40 pixels for the button bar.
		double[][] size={
				{133,TableLayoutConstants.FILL},
				{TableLayoutConstants.FILL,40}};
		getContentPane().setLayout(new TableLayout(size));
		
		leftPanel = createLeftPanel();
		// Spans column 0 from row 0 to row 1, so the strip runs the full height beside both the
		// content area and the button bar.
		getContentPane().add(leftPanel, "0,0,0,1");
		
		contentPanel = createContentPanel();
		getContentPane().add(contentPanel, "1,0");
	
	    buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, "1,1");
	}
	
	/**
	 * Creates the panel with the left navigationbar.
	 */
	private JPanel createLeftPanel() {
		JPanel leftPanel=new JPanel();
		leftPanel.setPreferredSize(new Dimension(133, 457));
		// With no layout manager the label appears only because its size and location are set by
		// hand.
		leftPanel.setLayout(null);
		JLabel label=new JLabel(
				new ImageIcon(getClass().getResource(
						"/res/pics/setup/audio_leftPanel.gif")));
		label.setSize(133, 443);
		label.setLocation(0,0);
		// the image works as a map: vertical click ranges select the option pages
		label.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				System.out.println(e.getPoint());
				// Both bounds are exclusive: a release at y 120 shows the skin page, while y 112
				// or y 134 does nothing.
				if(e.getY()<134 && e.getY()>112) {
					showSkinningOptions();
				} else if(e.getY()<87 && e.getY()>67) {
				}				
			}
			public void mouseEntered(MouseEvent e){
				// setCursor resolves to the dialog, so the hand cursor covers the whole window
				// until the mouse leaves the label.
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e){
				setCursor(Cursor.getDefaultCursor());
			}
		});
		leftPanel.add(label);		
		return leftPanel;
	}

	/**
	 * Creates the panel with different contents.
	 */
	private JPanel createContentPanel() {
	    JPanel     contentPanel = new JPanel();
		CardLayout cl = new CardLayout();
		cl.setHgap(10);
		cl.setVgap(10);
	    contentPanel.setLayout(cl);
	    
		return contentPanel;
	}
	
	private JPanel createButtonPanel() {
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setBounds(134, 360, 300, 50);
	    
	    b_ok  = new JButton("ok");
	    b_ok.setSize(65,20);
      b_ok.setLocation(175,405);
	    b_ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				b_ok();
			}
      });
      buttonPanel.add(b_ok);
	    // As the default button, pressing Enter in the dialog triggers ok, which disposes it.
	    getRootPane().setDefaultButton(b_ok);

      return buttonPanel;
    }
	
	private void b_ok() {
		dispose();
	}
	
/////////////////////////////////////////////////////////////
// SkinningOptions //////////////////////////////////////////
/////////////////////////////////////////////////////////////

	public JPanel createSkinningOptions() {
		// This local panel hides the field of the same name; showSkinningOptions stores the result
		// in the field.
		JPanel skinningOptionsPanel = new JPanel();
		skinningOptionsPanel.setLayout(new BorderLayout());
		
		// headline
		Headline label_header = new Headline("AVAILABLE SKINS");
		skinningOptionsPanel.add(label_header, BorderLayout.NORTH);
		
		// list
		list_skins = new JList();
		list_skins.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane=
			new JScrollPane(list_skins);
		skinningOptionsPanel.add(scrollPane, BorderLayout.CENTER);
		
		// Must run after list_skins is created, because initListSkin fills that list.
		initListSkin();

		// navigationbar
		JPanel panel_skinNavi = new JPanel();
		skinningOptionsPanel.add(panel_skinNavi, BorderLayout.SOUTH);

		JButton b_applySkin = new JButton("apply skin");
		b_applySkin.addActionListener(skinButtonListener);
		b_applySkin.setActionCommand("b_applySkin");
		panel_skinNavi.add(b_applySkin);

		JButton b_addSkin = new JButton("add skin...");
		b_addSkin.addActionListener(skinButtonListener);
		b_addSkin.setActionCommand("b_addSkin");
		panel_skinNavi.add(b_addSkin);

		JButton b_removeSkin = new JButton("remove skin...");
		b_removeSkin.addActionListener(skinButtonListener);
		b_removeSkin.setActionCommand("b_removeSkin");
		panel_skinNavi.add(b_removeSkin);

		return skinningOptionsPanel;
	}
	
	public void showSkinningOptions() {
		// The null check makes the page get built once; later calls only switch to its card.
		if(skinningOptionsPanel == null) {
			skinningOptionsPanel = createSkinningOptions();
			contentPanel.add(skinningOptionsPanel, "skinningOptions");
			contentPanel.revalidate();
		}
		
    (
     (CardLayout) contentPanel.getLayout()
    ).show(contentPanel, 
    		"skinningOptions");
	}


	void addSkin(File fileSkin) {
		// Vector.add keeps duplicates, so adding the same file twice lists it twice.
		list_skins_vector.add(fileSkin);
		updateListSkin();
	}
	
	void applySelectedSkin() {
		// Null when nothing is selected; updateComponentTreeUI then reapplies the current look and
		// feel across the dialog.
		appliedSkinFile = (File) list_skins.getSelectedValue();
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	public void removeSelectedSkins() {
		// With single selection this holds at most one value; Vector.remove drops only the first
		// equal entry, and an empty selection leaves the vector unchanged.
		Object[] values = list_skins.getSelectedValues();
		
		for(int i = 0; i < values.length;i++) {
			list_skins_vector.remove(values[i]);	
		}	
		updateListSkin();
	}
	
	void updateListSkin() {
		list_skins.setListData(list_skins_vector);
		list_skins.repaint();
	}	
	
	void initListSkin() {
		list_skins_vector = new Vector();
		// Resolves the skins folder through the class path, decoded so that a folder with spaces
		// is found, and lists its entries. Inside a jar there is no folder to list, and the list
		// stays empty.
		File dirSkins = HC_Persistence.getLocalFile("/res/skins");
		File[] filesSkins = dirSkins.listFiles();
		for(int i = 0; filesSkins != null && i < filesSkins.length; i++) {
			list_skins_vector.add (filesSkins[i]);
		}
		list_skins.setListData(list_skins_vector);		
	}
}
