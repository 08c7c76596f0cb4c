/*
 * Builds one shared options dialog: the left column is a clickable label, and the right side is a
 * card panel showing either a skin list or a set of logging and automation fields. getInstance
 * creates the dialog once. Each content card is built the first time the label's hot spot for it
 * is released, and is only switched to after that. The skin card keeps a vector of files loaded
 * from a local skin folder. Its three buttons share one listener, which uses the action command to
 * choose between applying, adding and removing entries.
 */
package com.evsatix.javax.swing;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Aufgaben
 * 1) Skins anzeigen (und anwenden)
 * 2) weitere OPtionen für den Dialog bsp. Excel-Anbindung
 */
public class OptionDialog extends javax.swing.JDialog{

    /**
     * Kept after dispose, so later getInstance calls return the same dialog rather than building a
     * new one.
     */
    private static OptionDialog instance;

    private JButton b_ok;
    /**
     * One listener serves all skin buttons; these command strings must match those set in
     * createSkinningOptions. A file chooser result of null adds nothing.
     */
    private ActionListener skinButtonListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            if(e.getActionCommand().equals("b_applySkin")) applySelectedSkin();
            else if(e.getActionCommand().equals("b_removeSkin")) removeSelectedSkins();
            else if(e.getActionCommand().equals("b_addSkin")){
                java.io.File fileSkin = Swing_HC.openFC("add skin...", null, null);
                if(fileSkin!=null) addSkin(fileSkin);
            }
        }
    };

    private JList list_skins;
    /**
     * Backing data for list_skins; every change must be followed by updateListSkin so the list
     * shows it.
     */
    private Vector list_skins_vector;

    /**
     * Set by applySelectedSkin to the selected file, or to null if nothing is selected.
     */
    private java.io.File appliedSkinFile;
    
    private JPanel buttonPanel;
    private JPanel leftPanel;
    private JPanel contentPanel;

    // Optionspanels bei bedarf erzeugen
    private JPanel skinningOptionsPanel;
    private JPanel excelOptionsPanel;

    /**
     * Creates the single dialog on the first call; the constructor is private, so this is the only
     * way to obtain it.
     */
    public static OptionDialog getInstance(){
        if(instance==null) instance = new OptionDialog();
        return instance;
    }

    private OptionDialog() throws HeadlessException {
        setTitle("Options");
        setSize(450,450);
        
        createGUI();
    }

    private void createGUI(){
        //### Layout
        double size[][] = {{133,TableLayout.FILL},{TableLayout.FILL, 40}};
        // Two columns, 133 px for the label strip and the rest for content, and two rows: the
        // content row fills and the button row is 40 px.
        getContentPane().setLayout(new TableLayout(size));

        // Linke Spalte mit Logo-Panel
        leftPanel = createLeftPanel();
        // The constraint 0,0,0,1 makes the label column span both rows.
        getContentPane().add(leftPanel,"0,0,0,1");
        
        // Content-Panel (rechts)
        contentPanel = createContentPanel();
        getContentPane().add(contentPanel,"1,0");

        // Buttons 
        buttonPanel  = createButtonPanel();
        getContentPane().add(buttonPanel,"1,1");
    }

    private JPanel createLeftPanel(){
        JPanel leftPanel = new JPanel();
        leftPanel.setPreferredSize(new Dimension(133,457));
        // With no layout manager, the label is positioned only by the setSize and setLocation
        // calls below.
        leftPanel.setLayout(null);
        final JLabel label = new JLabel("TOBI");
        label.setSize(133,443);
        label.setLocation(0,0);
        label.addMouseListener(new java.awt.event.MouseAdapter(){
            @Override
            public void mouseEntered(MouseEvent e){          
                // setCursor here belongs to the dialog, so the hand cursor covers the whole dialog
                // while the pointer is over the label.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }            
            @Override
            public void mouseExited(MouseEvent e){          
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseReleased(MouseEvent e){          
               System.out.println(e.getPoint());
               // Hot spots are chosen only by the y coordinate of the release: 113 to 133 shows
               // the skin card, 68 to 86 the logging card, and any other y does nothing.
               if(e.getY()<134 && e.getY()>112) showSkinningOptions();
               else if(e.getY()<87 && e.getY()>67) showExcelOptions();
            }
        });
        leftPanel.add(label);
        return leftPanel;
    }

    /** Content-Panel (right Side)
     */
    private JPanel createContentPanel(){
        JPanel contentPanel = new JPanel();
        // Cards are added by name the first time they are shown; until then the panel is empty.
        CardLayout cl = new CardLayout();
        cl.setHgap(10);
        cl.setVgap(10);
        contentPanel.setLayout(cl);

        return contentPanel;
    }

    /** Buttonpanel für OK
     */
    private JPanel createButtonPanel(){
        JPanel buttonPanel = new JPanel();
        // The panel keeps its default layout manager, which positions the button itself when the
        // panel is laid out.
        buttonPanel.setBounds(134,360,300,50);
        // ok-button
        b_ok = new JButton("ok");
        b_ok.setSize(65,20);
        b_ok.setLocation(175,405);
        b_ok.addActionListener(new java.awt.event.ActionListener(){
             public void actionPerformed(ActionEvent e){
                 b_ok();
             }
        });
        buttonPanel.add(b_ok);
        // Pressing Enter in the dialog triggers OK, which disposes it.
        getRootPane().setDefaultButton(b_ok);  // Ok-Button als Default-Button setzen
        
        return buttonPanel;
    }

    private void b_ok(){
        // Only disposes; the static instance remains, so the same dialog can be shown again.
        dispose();
    }

    public JPanel createExcelOptions(){
        JPanel excelOptionsPanel = new JPanel();
        
        // Columns are a 20 px margin, a label column and a field column of 100 each, a filler and
        // another margin. Rows are the header, a 30 px gap, two logging rows, a 10 px spacer and
        // two automation rows.
        double size[][] = {{20,100,100, TableLayout.FILL,20},{20,30, TableLayout.PREFERRED, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, TableLayout.PREFERRED}};
        TableLayout layout = new TableLayout(size);
        layout.setVGap(3);
        layout.setHGap(10);
        excelOptionsPanel.setLayout(layout);

        // Ueberschrift
        Headline label_header = new Headline("EXCEL");
        // The header spans the label and field columns.
        excelOptionsPanel.add(label_header,"1,0,2,0");

        // Excel-Coup-Logging
        JLabel l_logging = new JLabel("Coup-Logging:");
        excelOptionsPanel.add(l_logging,"1,2");
        JCheckBox cb_logging = new JCheckBox();
        excelOptionsPanel.add(cb_logging,"2,2");
        JLabel loggingColumn = new JLabel("Coup-Spalte:");
        excelOptionsPanel.add(loggingColumn,"1,3");
        JTextField tf_loggingColumn = new JTextField(10);
        excelOptionsPanel.add(tf_loggingColumn,"2,3");

        // Excel-Satz-Automatik
        JLabel l_leapAutomation = new JLabel("Satzautomatik:");
        excelOptionsPanel.add(l_leapAutomation,"1,5");
        JCheckBox cb_leapAutomation = new JCheckBox();
        excelOptionsPanel.add(cb_leapAutomation,"2,5");

        JLabel l_leapColumn = new JLabel("Satz-Spalte:");
        excelOptionsPanel.add(l_leapColumn,"1,6");
        JTextField tf_leapColumn = new JTextField(10);
        excelOptionsPanel.add(tf_leapColumn,"2,6");
        
        return excelOptionsPanel;
    }

    public JPanel createSkinningOptions(){
        JPanel skinningOptionsPanel = new JPanel();
        skinningOptionsPanel.setLayout(new BorderLayout());
        
        // Ueberschrift
        Headline label_header = new Headline("AVAILABLE SKINS");
        skinningOptionsPanel.add(label_header,BorderLayout.NORTH);

        // Liste der verfügbaren Skins
        list_skins = new JList();
        list_skins.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        skinningOptionsPanel.add(new JScrollPane(list_skins),BorderLayout.CENTER);
        // initListSkin fills list_skins, so it runs only after the list has been created.
        initListSkin();

        // Navigationsleiste für Skining, bsp button anwenden ...
        JPanel panel_skinNavi = new JPanel();
        skinningOptionsPanel.add(panel_skinNavi,BorderLayout.SOUTH);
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

    /** zeigt die Skinning-Optionen rechts an
     *
     */
    public void showSkinningOptions(){
        // Built once, on first show, and registered under the same name the show call below uses.
        if(skinningOptionsPanel==null){
            skinningOptionsPanel  = createSkinningOptions();
            contentPanel.add(skinningOptionsPanel,"skinningOptions");
            contentPanel.revalidate();
        }
        ((CardLayout)contentPanel.getLayout()).show(contentPanel,"skinningOptions");
    }

    /** zeigt die Excel-Optionen (logging etc.) rechts an
     *
     */
    public void showExcelOptions(){
        if(excelOptionsPanel==null){
            excelOptionsPanel  = createExcelOptions();
            contentPanel.add(excelOptionsPanel,"excelOptions");
            contentPanel.revalidate();
        }
        ((CardLayout)contentPanel.getLayout()).show(contentPanel,"excelOptions");
    }

    /** fügt einen Skin der Liste der verfügbaren Skins hinzu
     */
    void addSkin(java.io.File fileSkin){
        // Duplicates are not checked, so adding the same file twice lists it twice.
        list_skins_vector.add(fileSkin);
        updateListSkin();
    }

    /** wendet den selektierten Skin an
     * 
     */
    void applySelectedSkin(){
        appliedSkinFile = (java.io.File) list_skins.getSelectedValue();
        // Refreshes the look of this dialog's own component tree only.
        SwingUtilities.updateComponentTreeUI(this);
    }

    public void removeSelectedSkins(){
        // In single selection mode this holds at most one value; with no selection the array is
        // empty and the list is simply reset.
        Object values[] = list_skins.getSelectedValues();
        for(int i=0;i<values.length;i++){
            list_skins_vector.remove(values[i]);
        }
        updateListSkin();
    }

    void updateListSkin(){
        // Passing the vector again gives the list a fresh model that shows the added or removed
        // files.
        list_skins.setListData(list_skins_vector);
        list_skins.repaint();
    }

    void initListSkin(){
        list_skins_vector = new Vector();
        // The decoded path, so that a folder with spaces is found; inside a jar there is no
        // folder to list, and the list stays empty
        java.io.File dirSkins = com.evsatix.java.io.HC_Persistence.getLocalFile("/res/skins");
        // listFiles returns null when the path is not a readable folder, and the loop condition
        // checks for that.
        java.io.File filesSkins[] = dirSkins.listFiles();
        for(int i=0;filesSkins!=null && i<filesSkins.length;i++){
            list_skins_vector.add(filesSkins[i]);
        }
        list_skins.setListData(list_skins_vector);
    }
}
