/*
 * Keeps the size, position, state and settings of Swing components in an XML tree with one section
 * per component kind, keyed by component name. Each add method looks up a child named after the
 * component: if one exists its stored values are applied to the component, otherwise a child is
 * created and, for most kinds, filled from the component's current state. Every added component is
 * kept in a list, and saveSwingProperties walks that list to copy each one's current state back
 * into the tree before the parent class saves the document. One shared instance is created lazily,
 * and its save directory decides where the XML file goes.
 */
package com.evsatix.javax.swing;

import com.evsatix.java.awt.HC_AWT;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;
import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Builds on Properties_HC: the inherited root element holds the seven sections, readProperties is
 * called before root is read, saveProperties after component state is copied in, and
 * createBlankProperties below supplies the empty layout.
 */
public class SwingProperties extends Properties_HC {

    /**
     * Attribute names: on a table's element, the model index of the sorted column and whether that
     * sort is ascending; on a column element, its visibility.
     */
    private static final String TABLE_SORT_COLUMN = "sort_column";
    private static final String TABLE_SORT_ASC = "sort_asc";
    private static final String TABLE_VISIBLE = "visible";
    /**
     * The one shared instance, made on the first getInstance call and never replaced.
     */
    private static SwingProperties instance;
    /**
     * Components registered through the add methods, in call order; each call appends, so a
     * component added twice is saved twice.
     */
    private ArrayList elements;
    /**
     * Section elements under root, one per component kind; component entries are their children,
     * named after the component.
     */
    private Element root_jframe;
    private Element root_jdialog;
    private Element root_jinternalframe;
    private Element root_jcheckbox;
    private Element root_jtable;
    private Element root_jscrollpane;
    private Element root_window;
    /**
     * Directory that holds guiproperties.xml; null when the instance came from the no-argument
     * getInstance until setSavePath is called.
     */
    private File savePath;
    private Document docClone;
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Private so the instance only comes from getInstance; savePath is assigned before init runs,
     * so anything init calls already sees it.
     */
    private SwingProperties(File savePath) {
        super();
        this.savePath = savePath;
        init();
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances; passes a null
     * save path.
     */
    public static synchronized SwingProperties getInstance() {
        if (instance == null) {
            instance = new SwingProperties(null);
        }
        return instance;
    }

    /**
     * The path only counts on the very first call; once the instance exists the argument is
     * ignored, e.g. getInstance(a) followed by getInstance(b) still uses a.
     */
    public static synchronized SwingProperties getInstance(File savePath) {
        if (instance == null) {
            instance = new SwingProperties(savePath);
        }
        return instance;
    }

    /**
     * Takes all columns, hidden ones included, and treats the list position as the model index; an
     * index at or past the column count, e.g. 5 in a four-column table, gives null.
     */
    public static TableColumnExt getColumnExtFromModelIndex(JXTable table, int modelIndex) {
        List<TableColumn> cols = table.getColumns(true);
        if (modelIndex < cols.size()) {
            return ((TableColumnExt) cols.get(modelIndex));
        } else {
            return null;
        }
    }

    /**
     * Loads the stored document, then caches each section element so the add, read and save
     * methods can reach their section directly.
     */
    private void init() {

        readProperties();

        // If looking up the sections throws, the seven sections are appended to root and looked up
        // again; the window section goes through getComponentElement, which creates it when the
        // stored document has no such child.
        try {
            elements = new ArrayList();
            root_jframe = root.getChild("jframe");
            root_jdialog = root.getChild("jdialog");
            root_jinternalframe = root.getChild("jinternalframe");
            root_jcheckbox = root.getChild("jcheckbox");
            root_jtable = root.getChild("jtable");
            root_jscrollpane = root.getChild("jscrollpane");
            root_window = getComponentElement("window");
        } catch (Exception e) {
            root.addContent(new Element("jframe"));
            root.addContent(new Element("jdialog"));
            root.addContent(new Element("jinternalframe"));
            root.addContent(new Element("jcheckbox"));
            root.addContent(new Element("jtable"));
            root.addContent(new Element("jscrollpane"));
            root.addContent(new Element("window"));
            elements = new ArrayList();
            root_jframe = root.getChild("jframe");
            root_jdialog = root.getChild("jdialog");
            root_jinternalframe = root.getChild("jinternalframe");
            root_jcheckbox = root.getChild("jcheckbox");
            root_jtable = root.getChild("jtable");
            root_jscrollpane = root.getChild("jscrollpane");
            root_window = getComponentElement("window");
        }

    }

    /**
     * Returns root's child of that name, creating and appending an empty one when there is none,
     * so the result is never null.
     */
    private Element getComponentElement(String name) {
        Element e = root.getChild(name);
        if (e == null) {
            e = createNewTag(name);
        }
        return e;
    }

    private Element createNewTag(String tagname) {
        Element e = new Element(tagname);
        root.addContent(e);
        return e;
    }

    public File getSavePath() {
        return savePath;
    }

    /**
     * Creates the directory, with any missing parents, before storing it; the mkdirs result is not
     * checked, so the path is kept even if creation fails.
     */
    public void setSavePath(File savePath) {
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        this.savePath = savePath;
    }

    private void addElements() {
        Element elem1 = new Element("jframe");
        root.addContent(elem1);
        Element elem2 = new Element("jinternalframe");
        root.addContent(elem2);
    }

    /**
     * Pattern shared by the add methods: a known name restores the stored state onto the
     * component, an unknown name creates an entry from its current state, and either way the
     * component is registered for saving. The name must be set before the call, since it is the
     * lookup key.
     */
    public void addJCheckBox(JCheckBox cb) {
        Element e = root_jcheckbox.getChild(cb.getName());
        if (e == null) {
            addNewJCheckBox(cb);
        } else {
            readJCheckBox(cb);
        }
        elements.add(cb);
    }

    private void addNewJCheckBox(JCheckBox cb) {
        Element e = new Element(cb.getName());
        root_jcheckbox.addContent(e);
        saveJCheckBox(cb);
    }

    /**
     * Writes the selection as "true" or "false"; nothing happens when the checkbox has no entry.
     */
    private void saveJCheckBox(JCheckBox cb) {
        Element e_jcheckbox = root_jcheckbox.getChild(cb.getName());
        if (e_jcheckbox != null) {
            e_jcheckbox.setAttribute("selected", String.valueOf(cb.isSelected()));
        }

    }

    /**
     * Reads the "selected" attribute as a boolean; a value that is not a boolean is logged and
     * leaves the selection unchanged.
     */
    public void readJCheckBox(JCheckBox cb) {
        Element e_jcheckbox = root_jcheckbox.getChild(cb.getName());
        try {
            cb.setSelected(e_jcheckbox.getAttribute("selected").getBooleanValue());
        } catch (DataConversionException e) {
            logger.log(Level.WARNING, "", e);
        }
    }

    /**
     * Unlike the other sections, the dialog section is created here on demand when the loaded
     * document lacks it.
     */
    public void addJDialog(JDialog dialog) {

        if (root_jdialog == null) {
            root.addContent(new Element("jdialog"));
            root_jdialog = root.getChild("jdialog");
        }

        Element e_jdialog = root_jdialog.getChild(dialog.getName());
        if (e_jdialog == null) {
            addNewJDialog(dialog);
        } else {
            readJDialog(dialog);
        }
        elements.add(dialog);
    }

    private void addNewJDialog(JDialog dialog) {
        Element e_jdialog = new Element(dialog.getName());
        root_jdialog.addContent(e_jdialog);
        saveJDialog(dialog);
    }

    /**
     * Stores bounds and the modal flag; skipped when the dialog has no entry.
     */
    private void saveJDialog(JDialog dialog) {
        Element elem_jdialog = root_jdialog.getChild(dialog.getName());

        if (elem_jdialog != null) {
            elem_jdialog.setAttribute("width", String.valueOf(dialog.getWidth()));
            elem_jdialog.setAttribute("height", String.valueOf(dialog.getHeight()));
            elem_jdialog.setAttribute("x", String.valueOf(dialog.getX()));
            elem_jdialog.setAttribute("y", String.valueOf(dialog.getY()));
            elem_jdialog.setAttribute("modal", String.valueOf(dialog.isModal()));
        }

    }

    /**
     * Coordinates and size start at 0, so if a conversion fails, values read before it are kept
     * and the rest stay 0.
     */
    public void readJDialog(JDialog dialog) {
        logger.info("jdialog.name=" + dialog.getName());
        Element e_jdialog = root_jdialog.getChild(dialog.getName());
        logger.info("jdialog-Element=" + e_jdialog);
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        boolean modal = false;

        try {
            x = e_jdialog.getAttribute("x").getIntValue();
            y = e_jdialog.getAttribute("y").getIntValue();

            width = e_jdialog.getAttribute("width").getIntValue();
            height = e_jdialog.getAttribute("height").getIntValue();
            modal = e_jdialog.getAttribute("modal").getBooleanValue();
        } catch (DataConversionException e) {
            logger.log(Level.WARNING, "", e);
        } finally {
            // The finally block applies bounds even after a failed conversion; negative values are
            // clamped to 0, e.g. x = -8 from a window dragged past the left edge becomes 0.
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            // Workarround fuer werte von multiple monitor systemen
            Rectangle screenBounds = HC_AWT.getVirtualScreenBounds();
            dialog.setBounds(x, y, width, height);
            // Only the top-left corner is tested: if it lies outside the combined screen area,
            // e.g. x = 2500 when the screens span 1920 pixels, the dialog is centred on screen
            // instead.
            if (!screenBounds.contains(x, y)) {
                dialog.setLocationRelativeTo(null);
            }
            dialog.setModal(modal);
        }

    }

    public void addJFrame(JFrame frame) {

        Element e_jframe = root_jframe.getChild(frame.getName());
        if (e_jframe == null) {
            addNewJFrame(frame);
        } else {
            readJFrame(frame);
        }
        elements.add(frame);
    }

    private void addNewJFrame(JFrame frame) {
        Element e_jframe = new Element(frame.getName());
        root_jframe.addContent(e_jframe);
        saveJFrame(frame);
    }

    /**
     * State and extended state are recorded on every save, so maximization is restored even when
     * the bounds are kept.
     */
    private void saveJFrame(JFrame frame) {
        Element elem_jframe = root_jframe.getChild(frame.getName());

        if (elem_jframe != null) {
            // When maximized, the bounds are not overwritten. The stored values stay the last
            // normal size, so un-maximizing after a restore returns to it. A frame that is
            // maximized from the start stores its bounds once, so there are bounds to read.
            boolean maximized = ((frame.getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH);
            if (!maximized || elem_jframe.getAttribute("width") == null) {
                elem_jframe.setAttribute("width", String.valueOf(frame.getWidth()));
                elem_jframe.setAttribute("height", String.valueOf(frame.getHeight()));
                elem_jframe.setAttribute("x", String.valueOf(frame.getX()));
                elem_jframe.setAttribute("y", String.valueOf(frame.getY()));
            }
            elem_jframe.setAttribute("state", String.valueOf(frame.getState()));
            elem_jframe.setAttribute("ext_state", String.valueOf(frame.getExtendedState()));

        }
    }

    /**
     * All six values start at 0; a failed conversion keeps the ones read so far and leaves the
     * rest at 0.
     */
    public void readJFrame(JFrame frame) {
        Element e_jframe = root_jframe.getChild(frame.getName());
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        int state = 0;
        int ext_state = 0;

        try {
            x = e_jframe.getAttribute("x").getIntValue();
            y = e_jframe.getAttribute("y").getIntValue();

            width = e_jframe.getAttribute("width").getIntValue();
            height = e_jframe.getAttribute("height").getIntValue();

            state = e_jframe.getAttribute("state").getIntValue();
            ext_state = e_jframe.getAttribute("ext_state").getIntValue();
        } catch (DataConversionException e) {
            logger.log(Level.WARNING, "", e);
        } finally {
            // Negative sizes fall back to 640 by 480, unlike dialogs, which clamp to 0; negative
            // coordinates still clamp to 0.
            if (width < 0) {
                width = 640;
            }
            if (height < 0) {
                height = 480;
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }

            // Workaround fuer werte von multiple monitor systemen
            Rectangle screenBounds = HC_AWT.getVirtualScreenBounds();
            frame.setBounds(x, y, width, height);
            if (!screenBounds.contains(x, y)) {
                frame.setLocationRelativeTo(null);
            }

            // Ein ikonifizierter Zustand wird nicht wiederhergestellt
            if ((ext_state & JFrame.ICONIFIED) != JFrame.ICONIFIED) {
                // The check uses the ICONIFIED bit, 1: ext_state 7 (maximized plus iconified) has
                // it set, so neither state is applied, while ext_state 6 restores a maximized
                // frame.
                frame.setState(state);
                frame.setExtendedState(ext_state);
            }
        }
    }

    public void addJInternalFrame(JInternalFrame frame) {
        Element e = root_jinternalframe.getChild(frame.getName());
        if (e == null) {
            addNewJInternalFrame(frame);
        } else {
            readJInternalFrame(frame);
        }
        elements.add(frame);

    }

    private void addNewJInternalFrame(JInternalFrame frame) {
        Element e = new Element(frame.getName());
        root_jinternalframe.addContent(e);
        saveJInternalFrame(frame);
    }

    /**
     * Stores only bounds; internal frames keep no state attributes.
     */
    private void saveJInternalFrame(JInternalFrame frame) {
        Element elem_jframe = root_jinternalframe.getChild(frame.getName());

        if (elem_jframe != null) {
            elem_jframe.setAttribute("width", String.valueOf(frame.getWidth()));
            elem_jframe.setAttribute("height", String.valueOf(frame.getHeight()));
            elem_jframe.setAttribute("x", String.valueOf(frame.getX()));
            elem_jframe.setAttribute("y", String.valueOf(frame.getY()));

        }
    }

    /**
     * No clamping or screen check here: stored values go straight to setLocation and setSize, and
     * after a failed conversion the unread ones are 0.
     */
    public void readJInternalFrame(JInternalFrame frame) {
        Element e_jinternalframe = root_jinternalframe.getChild(frame.getName());
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        try {
            x = e_jinternalframe.getAttribute("x").getIntValue();
            y = e_jinternalframe.getAttribute("y").getIntValue();

            width = e_jinternalframe.getAttribute("width").getIntValue();
            height = e_jinternalframe.getAttribute("height").getIntValue();

        } catch (DataConversionException e) {
            logger.log(Level.WARNING, "", e);
        } finally {
            frame.setLocation(x, y);
            frame.setSize(width, height);
        }
    }

    public void addJScrollPane(JScrollPane c) {
        Element e = root_jscrollpane.getChild(c.getName());
        if (e == null) {
            addNewJScrollPane(c);
        } else {
            readJScrollPane(c);
        }
        elements.add(c);

    }

    private void addNewJScrollPane(JScrollPane c) {
        Element e = new Element(c.getName());
        root_jscrollpane.addContent(e);
        saveJScrollPane(c);
    }

    /**
     * Stores both scroll bar positions as plain integers.
     */
    private void saveJScrollPane(JScrollPane c) {
        Element e = root_jscrollpane.getChild(c.getName());
        e.setAttribute("hsb_value", String.valueOf(c.getHorizontalScrollBar().getValue()));
        e.setAttribute("vsb_value", String.valueOf(c.getVerticalScrollBar().getValue()));
    }

    /**
     * If the conversion fails part way, the unread value stays 0, e.g. a bad vsb_value puts the
     * vertical bar at the top while the horizontal position is still restored.
     */
    public void readJScrollPane(JScrollPane c) {
        Element e = root_jscrollpane.getChild(c.getName());
        int hsb_value = 0;
        int vsb_value = 0;
        try {
            hsb_value = e.getAttribute("hsb_value").getIntValue();
            vsb_value = e.getAttribute("vsb_value").getIntValue();
        } catch (DataConversionException e1) {
            logger.log(Level.WARNING, "", e1);
        }
        c.getHorizontalScrollBar().setValue(hsb_value);
        c.getVerticalScrollBar().setValue(vsb_value);
    }

    /**
     * Same as the two-argument form with no columns hidden by default.
     */
    public void addJTable(JTable c) {
        addJTable(c, null);
    }

    /**
     * Default hidden columns only apply the first time a table name is seen; once an entry exists,
     * the stored layout wins. E.g. {0, 3} hides model columns 0 and 3 on a fresh JXTable, and is
     * ignored for plain JTables.
     */
    public void addJTable(JTable c, int[] defaultHiddenColumns) {
        Element e = root_jtable.getChild(c.getName());
        if (e == null) {
            addNewJTable(c);

            if (defaultHiddenColumns != null && c instanceof JXTable) {
                for (int modelIndex : defaultHiddenColumns) {
                    TableColumnExt col = SwingProperties.getColumnExtFromModelIndex(
                            (JXTable) c, modelIndex);
                    if (col != null) {
                        col.setVisible(false);
                    }
                }
            }

            // packAll sizes columns to their content only for new entries, so widths restored on
            // later starts are not overwritten.
            if (c instanceof JXTable) {
                ((JXTable) c).packAll();
            }
        } else {
            // JXTable is checked first because it brings hidden columns, a column sequence and
            // sorting that readJTable does not handle.
            if (c instanceof JXTable) {
                readJXTable((JXTable) c);
            } else {
                readJTable(c);
            }
        }
        elements.add(c);

    }

    /**
     * A table with no name gets no entry, so the save methods later find nothing for it and skip
     * it.
     */
    private void addNewJTable(JTable c) {
        if (c.getName() == null) {
            logger.info("Can't add table " + c + " - no name!");
            return;
        }
        Element e = new Element(c.getName());
        root_jtable.addContent(e);
    }

    /**
     * Each column child of the table element holds model_index, view_index, pref_width and, from
     * saveJXTable, visible.
     */
    public void readJXTable(JXTable table) {
        if (table.getName() == null) {
            return;
        }
        Element e_jtable = root_jtable.getChild(table.getName());

        // lists children columns
        List columns = e_jtable.getChildren();
        ListIterator it_columns = columns.listIterator();
        TableColumnModelExt tcm = (TableColumnModelExt) table.getColumnModel();

        Element e_column = null;

        // ids gets one slot per column, hidden ones included; each stored column puts its
        // identifier into the slot of its saved view index, and slots left empty stay null when
        // passed to setColumnSequence.
        List<TableColumn> cols = tcm.getColumns(true);
        String[] ids = new String[cols.size()];

        while (it_columns.hasNext()) {
            e_column = (Element) it_columns.next();

            try {
                Attribute a_modelIndex = e_column.getAttribute("model_index");
                Attribute a_viewIndex = e_column.getAttribute("view_index");

                if (a_modelIndex == null || a_viewIndex == null) {
                    continue;
                }

                int modelColIndex = a_modelIndex.getIntValue();
                int newColViewIndex = a_viewIndex.getIntValue();

                // For a column not in the view, convertColumnIndexToView gives -1, so that column
                // gets no slot in ids and no width here; only its visibility below is applied.
                int origColViewIndex = -1;
                if (modelColIndex < cols.size()) {
                    origColViewIndex = table.convertColumnIndexToView(modelColIndex);
                }

                if (origColViewIndex >= 0 && origColViewIndex < tcm.getColumnCount()) {
                    TableColumn tc = tcm.getColumn(origColViewIndex);

                    if (newColViewIndex >= 0 && newColViewIndex < cols.size()) {
                        // Example: stored col0 at view 2, col1 at view 0 and col2 at view 1 give
                        // ids = [id of col1, id of col2, id of col0]. The cast needs String
                        // identifiers; anything else throws and is logged for that column.
                        ids[newColViewIndex] = (String) tc.getIdentifier();
                    }

                    if (tc != null) {
                        tc.setPreferredWidth(e_column.getAttribute("pref_width").getIntValue());
                    }
                }

                // Visibility is applied by position in the full column list, so it reaches columns
                // that are currently hidden too.
                if (modelColIndex < cols.size()) {
                    TableColumnExt tcModel = (TableColumnExt) cols.get(modelColIndex);
                    Attribute attrVisible = e_column.getAttribute(SwingProperties.TABLE_VISIBLE);
                    if (attrVisible != null) {
                        tcModel.setVisible(attrVisible.getBooleanValue());
                    }
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "", e);
            }
        }

        table.setColumnSequence(ids);

        // The sort is stored by model index and turned into a view index only after the new column
        // order is set, so it lands on the right column; a view index of -1 for a hidden column
        // skips sorting.
        Attribute a_sort_column = e_jtable.getAttribute(TABLE_SORT_COLUMN);
        Attribute a_sort_asc = e_jtable.getAttribute(TABLE_SORT_ASC);
        if (a_sort_column != null) {

            try {
                int sortcolumnModelIndex = a_sort_column.getIntValue();
                int sortColumnViewIndex = table.convertColumnIndexToView(sortcolumnModelIndex);

                if (a_sort_asc != null && sortColumnViewIndex >= 0 && sortColumnViewIndex < table.getColumnCount(false)) {
                    // A stored "true" sorts ascending; "false" sorts descending.
                    if (a_sort_asc.getBooleanValue()) {
                        table.setSortOrder(sortColumnViewIndex, SortOrder.ASCENDING);
                    } else {
                        table.setSortOrder(sortColumnViewIndex, SortOrder.DESCENDING);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "", e);
            }
        }
        // A missing or non-boolean horizontal_scroll attribute throws and is silently ignored,
        // leaving the table's setting as it was.
        try {
            boolean b = e_jtable.getAttribute("horizontal_scroll").getBooleanValue();
            
            table.setHorizontalScrollEnabled(b);

        } catch (Exception e) {
        }
    }

    /**
     * Plain tables are reordered by moving each stored column from its current view index to the
     * saved one, in the order the column elements appear; an error on one column is swallowed and
     * the loop goes on.
     */
    public void readJTable(JTable c) {
        if (c.getName() == null) {
            return;
        }
        Element e_jtable = root_jtable.getChild(c.getName());

        // lists children columns
        List columns = e_jtable.getChildren();
        ListIterator it_columns = columns.listIterator();
        TableColumnModel tcm = c.getColumnModel();

        Element e_column = null;

        while (it_columns.hasNext()) {
            e_column = (Element) it_columns.next();

            try {
                Attribute a_modelIndex = e_column.getAttribute("model_index");
                Attribute a_viewIndex = e_column.getAttribute("view_index");

                if (a_modelIndex == null || a_viewIndex == null) {
                    continue;
                }

                int modelColIndex = a_modelIndex.getIntValue();
                int newColViewIndex = a_viewIndex.getIntValue();

                int origColViewIndex = -1;
                // Model indices at or past the current column count are skipped.
                if (modelColIndex < c.getColumnCount()) {
                    origColViewIndex = c.convertColumnIndexToView(modelColIndex);
                }

                if (origColViewIndex >= 0 && origColViewIndex < tcm.getColumnCount()) {
                    TableColumn tc = tcm.getColumn(origColViewIndex);

                    if (origColViewIndex != newColViewIndex) {
                        c.moveColumn(origColViewIndex, newColViewIndex);
                    }

                    if (tc != null) {
                        tc.setPreferredWidth(e_column.getAttribute("pref_width").getIntValue());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same lookup pattern as the other kinds, against the window section.
     */
    public void addWindow(Window window) {
        Element e_window = root_window.getChild(window.getName());
        if (e_window == null) {
            addNewWindow(window);
        } else {
            readWindow(window);
        }
        elements.add(window);
    }

    private void addNewWindow(Window window) {
        Element e_window = new Element(window.getName());
        root_window.addContent(e_window);
        saveWindow(window);
    }

    private void saveWindow(Window window) {
        Element elem_window = root_window.getChild(window.getName());
        if (elem_window != null) {

            elem_window.setAttribute("width", String.valueOf(window.getWidth()));
            elem_window.setAttribute("height", String.valueOf(window.getHeight()));
            elem_window.setAttribute("x", String.valueOf(window.getX()));
            elem_window.setAttribute("y", String.valueOf(window.getY()));
        }
    }

    /**
     * Bounds are applied as read, without clamping or a screen check; values not read after a
     * failed conversion are 0.
     */
    public void readWindow(Window window) {
        Element e_window = root_window.getChild(window.getName());
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        try {
            x = e_window.getAttribute("x").getIntValue();
            y = e_window.getAttribute("y").getIntValue();

            width = e_window.getAttribute("width").getIntValue();
            height = e_window.getAttribute("height").getIntValue();

        } catch (DataConversionException e) {
            logger.log(Level.WARNING, "", e);
        } finally {
            window.setBounds(x, y, width, height);
        }
    }

    @Override
    protected Document createBlankProperties() {
        // Lays out a fresh document: a "properties" root with the seven empty section elements
        // that init looks up.
        Document doc = createNewDocument();
        Element elem = new Element("properties");
        doc.addContent(elem);
        elem.addContent(new Element("jframe"));
        elem.addContent(new Element("jdialog"));
        elem.addContent(new Element("jinternalframe"));
        elem.addContent(new Element("jcheckbox"));
        elem.addContent(new Element("jtable"));
        elem.addContent(new Element("jscrollpane"));
        elem.addContent(new Element("window"));
        return doc;
    }

    /**
     * Returns null; no backup file is named.
     */
    @Override
    protected File getBackupFile() {
        return null;
    }

    /**
     * Resolves to guiproperties.xml inside the save directory, as an absolute path.
     */
    @Override
    public File getPropertiesFile() {
        return new File(savePath.getAbsolutePath().concat("/guiproperties.xml"));
    }

    /**
     * Copies every registered component's current state into the tree first, so the parent's save
     * writes up-to-date values.
     */
    public void saveSwingProperties() {
        saveElements();
        super.saveProperties();
    }

    /**
     * Each component is matched against one kind, and continue skips the remaining checks; a
     * JFrame has no continue, so it also reaches the Window check, where saveWindow writes only if
     * the window section has an entry under the frame's name.
     */
    private void saveElements() {
        ListIterator it = elements.listIterator();
        Object o = null;
        while (it.hasNext()) {
            o = it.next();
            if (o instanceof JFrame) {
                saveJFrame((JFrame) o);
            }
            if (o instanceof JDialog) {
                saveJDialog((JDialog) o);
                continue;
            }
            if (o instanceof JInternalFrame) {
                saveJInternalFrame((JInternalFrame) o);
                continue;
            }
            if (o instanceof JCheckBox) {
                saveJCheckBox((JCheckBox) o);
                continue;
            }
            // JXTable vor JTable pruefen, da JXTable von JTable ableitet
            if (o instanceof JXTable) {
                saveJXTable((JXTable) o);
                continue;
            }
            if (o instanceof JTable) {
                saveJTable((JTable) o);
                continue;
            }
            if (o instanceof JScrollPane) {
                saveJScrollPane((JScrollPane) o);
                continue;
            }

            if (o instanceof Window) {
                saveWindow((Window) o);
                continue;
            }
        }
    }

    /**
     * Walks all columns, hidden ones included, and keeps one child per model index named "col"
     * plus the index, e.g. col3, reusing it across saves; hidden columns get view_index -1.
     */
    private void saveJXTable(JXTable table) {
        Element e_jtable = root_jtable.getChild(table.getName());
        if (e_jtable != null) {

            TableColumnModelExt tcm = (TableColumnModelExt) table.getColumnModel();
            List<TableColumn> en = tcm.getColumns(true);

            Element e_column = null;
            for (TableColumn tc : en) {
                TableColumnExt tcExt = (TableColumnExt) tc;
                int colModelIndex = tc.getModelIndex();
                String xmlColTagName = "col" + colModelIndex;
                e_column = e_jtable.getChild(xmlColTagName);
                if (e_column == null) {
                    e_column = new Element(xmlColTagName);
                    e_jtable.addContent(e_column);
                }

                int i = table.convertColumnIndexToView(colModelIndex);
                e_column.setAttribute("view_index", String.valueOf(i));
                e_column.setAttribute("model_index", String.valueOf(colModelIndex));
                // The current width is saved as pref_width, which the read methods later pass to
                // setPreferredWidth.
                e_column.setAttribute("pref_width", String.valueOf(tcExt.getWidth()));
                e_column.setAttribute("id", String.valueOf(tcExt.getIdentifier()));
                e_column.setAttribute(SwingProperties.TABLE_VISIBLE, String.valueOf(tcExt.isVisible()));
            }

            // The sort is stored as the column's model index so it survives reordering; the
            // direction is looked up through the column's current view index.
            TableColumnExt sortedColumn = (TableColumnExt) table.getSortedColumn();
            if (sortedColumn != null) {
                e_jtable.setAttribute(TABLE_SORT_COLUMN, String.valueOf(sortedColumn.getModelIndex()));
                int colViewIndex = table.convertColumnIndexToView(sortedColumn.getModelIndex());
                SortOrder sortOrder = table.getSortOrder(colViewIndex);
                if (sortOrder != null) {
                    e_jtable.setAttribute(TABLE_SORT_ASC, String.valueOf(sortOrder.equals(SortOrder.ASCENDING)));
                }
            }
            
            // Written on every save, so readJXTable finds it on the next start.
            e_jtable.setAttribute("horizontal_scroll", String.valueOf(table.isHorizontalScrollEnabled()));
        }
    }

    /**
     * Stores only the columns in the column model, each under "col" plus its model index, with its
     * view index and width.
     */
    private void saveJTable(JTable table) {
        Element e_jtable = root_jtable.getChild(table.getName());
        if (e_jtable != null) {

            TableColumnModel tcm = table.getColumnModel();
            Enumeration<TableColumn> en = tcm.getColumns();
            TableColumn tc = null;

            Element e_column = null;
            while (en.hasMoreElements()) {
                tc = en.nextElement();
                int colModelIndex = tc.getModelIndex();
                // Each column tag carries its indices and its current width as the preferred width.
                String xmlColTagName = "col" + colModelIndex;
                e_column = e_jtable.getChild(xmlColTagName);
                if (e_column == null) {
                    e_column = new Element(xmlColTagName);
                    e_jtable.addContent(e_column);
                }
                e_column.setAttribute("view_index", String.valueOf(table.convertColumnIndexToView(colModelIndex)));
                e_column.setAttribute("model_index", String.valueOf(colModelIndex));
                e_column.setAttribute("pref_width", String.valueOf(tc.getWidth()));
            }

            if (table instanceof JXTable) {
                TableColumnExt sortedColumn = (TableColumnExt) ((JXTable) table).getSortedColumn();
                if (sortedColumn != null) {
                    e_jtable.setAttribute(TABLE_SORT_COLUMN, String.valueOf(sortedColumn.getModelIndex()));
                    int colViewIndex = table.convertColumnIndexToView(sortedColumn.getModelIndex());
                    SortOrder sortOrder = ((JXTable) table).getSortOrder(colViewIndex);
                    if (sortOrder != null) {
                        e_jtable.setAttribute(TABLE_SORT_ASC, String.valueOf(sortOrder.equals(SortOrder.ASCENDING)));
                    }
                }
            }
        }
    }
}
