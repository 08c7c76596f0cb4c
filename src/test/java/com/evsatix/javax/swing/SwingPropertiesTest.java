/*
 * Tests that SwingProperties writes component state to guiproperties.xml and puts it back on the
 * next start. Components are matched by component type and then by component name. open() clears
 * the singleton by reflection, so every call acts like a fresh program start reading the file
 * again. Components are registered, then changed, then saved, and new components with the same
 * names are registered after reopening. Further tests cover hand-written files with bad values,
 * and Properties_HC recovering from its backup file.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evsatix.java.awt.HC_AWT;

class SwingPropertiesTest {

	/**
	 * JUnit creates a fresh folder for each test method, so each test starts without
	 * guiproperties.xml unless it writes one.
	 */
	@TempDir
	File dir;

	/** A new start: the instance reads guiproperties.xml from dir again. */
	private SwingProperties open() throws Exception {
		// The private static field must be named "instance". Setting it to null is what makes
		// getInstance build a new object.
		Field instance = SwingProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return SwingProperties.getInstance(dir);
	}

	/**
	 * The name set here is the key the state is stored under, as the "main" element under "jframe"
	 * in the saved XML shows.
	 */
	private static <T extends java.awt.Component> T named(T c, String name) {
		c.setName(name);
		return c;
	}

	private static JXTable table() {
		JXTable table = named(new JXTable(new Object[][] { { "b", 1, "x" }, { "a", 2, "y" } },
				new Object[] { "name", "size", "note" }), "tbl");
		return table;
	}

	/**
	 * A 1000 by 1000 view inside a 100 by 100 pane gives both scroll bars enough range for the
	 * values 30 and 40. validate lays the pane out before any value is set.
	 */
	private static JScrollPane scrollPane() {
		JPanel view = new JPanel();
		view.setPreferredSize(new Dimension(1000, 1000));
		JScrollPane sp = named(new JScrollPane(view), "sp");
		sp.setSize(100, 100);
		sp.validate();
		return sp;
	}

	@Test
	void stateIsSavedAndRestoredOnTheNextStart() throws Exception {
		SwingProperties props = open();
		JFrame frame = named(new JFrame(), "main");
		frame.setBounds(30, 40, 300, 200);
		props.addJFrame(frame);
		// maximized from the start (Xvfb has no window manager to maximize a frame)
		JFrame maximized = named(new JFrame() {
			public int getExtendedState() {
				return MAXIMIZED_BOTH;
			}
		}, "max");
		// These bounds are set while the frame already reports MAXIMIZED_BOTH, and they are the
		// bounds expected back after reopening.
		maximized.setBounds(10, 20, 300, 200);
		props.addJFrame(maximized);
		JDialog dialog = named(new JDialog(), "dlg");
		dialog.setBounds(10, 20, 200, 100);
		props.addJDialog(dialog);
		JInternalFrame inner = named(new JInternalFrame(), "inner");
		props.addJInternalFrame(inner);
		JCheckBox cb = named(new JCheckBox(), "cb");
		props.addJCheckBox(cb);
		JScrollPane sp = scrollPane();
		props.addJScrollPane(sp);
		JWindow window = named(new JWindow(), "win");
		props.addWindow(window);
		JXTable table = table();
		props.addJTable(table, new int[] { 2 });
		// With 2 in the array the third column, "note", is no longer shown, leaving two columns.
		assertEquals(2, table.getColumnCount());
		JTable plain = named(new JTable(new DefaultTableModel(new Object[] { "City", "Zip", "Country" }, 1)), "plain");
		props.addJTable(plain);

		// Every change is made after registration, so saveSwingProperties has to read each
		// component's state at save time, not at add time.
		frame.setBounds(50, 60, 320, 220);
		dialog.setBounds(15, 25, 210, 110);
		dialog.setModal(true);
		inner.setBounds(5, 6, 70, 80);
		cb.setSelected(true);
		sp.getHorizontalScrollBar().setValue(30);
		sp.getVerticalScrollBar().setValue(40);
		window.setBounds(7, 8, 90, 60);
		// After the move the view order is size, name. The width of 33 set on view column 0, now
		// "size", comes back as that column's preferred width.
		table.moveColumn(0, 1);
		table.getColumn(0).setWidth(33);
		table.setSortOrder(1, SortOrder.DESCENDING);
		table.setHorizontalScrollEnabled(true);
		// Moving view column 2 to the front gives Country, City, Zip, the order the restored plain
		// table must show.
		plain.moveColumn(2, 0);
		plain.getColumn("City").setWidth(150);
		props.saveSwingProperties();

		Element saved = new SAXBuilder().build(new File(dir, "guiproperties.xml")).getRootElement();
		assertEquals("50", saved.getChild("jframe").getChild("main").getAttributeValue("x"));

		props = open();
		JFrame frame2 = named(new JFrame(), "main");
		props.addJFrame(frame2);
		assertEquals(new Rectangle(50, 60, 320, 220), frame2.getBounds());
		// a frame maximized from the start comes back over the bounds it had then
		JFrame maximized2 = named(new JFrame(), "max");
		props.addJFrame(maximized2);
		// ext_state 6 is Frame.MAXIMIZED_BOTH. The restored bounds are the 10, 20, 300, 200 the
		// frame had while maximized.
		assertEquals(new Rectangle(10, 20, 300, 200), maximized2.getBounds());
		assertEquals("6", saved.getChild("jframe").getChild("max").getAttributeValue("ext_state"));
		JDialog dialog2 = named(new JDialog(), "dlg");
		props.addJDialog(dialog2);
		assertEquals(new Rectangle(15, 25, 210, 110), dialog2.getBounds());
		// A modal flag set after registration is saved and restored as well.
		assertTrue(dialog2.isModal());
		JInternalFrame inner2 = named(new JInternalFrame(), "inner");
		props.addJInternalFrame(inner2);
		assertEquals(new Rectangle(5, 6, 70, 80), inner2.getBounds());
		JCheckBox cb2 = named(new JCheckBox(), "cb");
		props.addJCheckBox(cb2);
		assertTrue(cb2.isSelected());
		JScrollPane sp2 = scrollPane();
		props.addJScrollPane(sp2);
		assertEquals(30, sp2.getHorizontalScrollBar().getValue());
		assertEquals(40, sp2.getVerticalScrollBar().getValue());
		JWindow window2 = named(new JWindow(), "win");
		props.addWindow(window2);
		assertEquals(new Rectangle(7, 8, 90, 60), window2.getBounds());
		JXTable table2 = table();
		// The restored table shows size before name, the order saved after moveColumn, even though
		// a different index array is passed this time.
		props.addJTable(table2, new int[] { 0 });
		assertEquals(2, table2.getColumnCount());
		assertEquals("size", table2.getColumnName(0));
		assertEquals("name", table2.getColumnName(1));
		assertEquals(33, table2.getColumn(0).getPreferredWidth());
		assertEquals(SortOrder.DESCENDING, table2.getSortOrder(1));
		assertTrue(table2.isHorizontalScrollEnabled());
		JTable plain2 = named(new JTable(new DefaultTableModel(new Object[] { "City", "Zip", "Country" }, 1)), "plain");
		props.addJTable(plain2);
		assertEquals(List.of("Country", "City", "Zip"), List.of(plain2.getColumnName(0), plain2.getColumnName(1), plain2.getColumnName(2)));
		assertEquals(150, plain2.getColumn("City").getPreferredWidth());
	}

	@Test
	void savingAndRestoringRules() throws Exception {
		// Entries written by hand: a frame far off screen, one with negative position and size,
		// one in iconified state, a dialog with partly negative values, and a check box with a
		// non-boolean value.
		Files.writeString(new File(dir, "guiproperties.xml").toPath(), "<properties><jframe>"
				+ "<off x=\"5000\" y=\"5000\" width=\"300\" height=\"200\" state=\"0\" ext_state=\"0\"/>"
				+ "<neg x=\"-5\" y=\"-5\" width=\"-1\" height=\"-1\" state=\"0\" ext_state=\"0\"/>"
				+ "<icon x=\"5\" y=\"5\" width=\"300\" height=\"200\" state=\"1\" ext_state=\"1\"/>"
				+ "</jframe><jdialog><dneg x=\"-3\" y=\"-3\" width=\"-2\" height=\"50\" modal=\"true\"/></jdialog>"
				+ "<jcheckbox><bad selected=\"maybe\"/></jcheckbox><jinternalframe/><jtable/><jscrollpane/></properties>");
		SwingProperties props = open();

		JFrame off = named(new JFrame(), "off");
		props.addJFrame(off);
		// The frame at 5000, 5000 keeps its size but is moved to a point inside the virtual
		// screen.
		assertEquals(new Dimension(300, 200), off.getSize());
		assertTrue(HC_AWT.getVirtualScreenBounds().contains(off.getLocation()));
		JFrame neg = named(new JFrame(), "neg");
		props.addJFrame(neg);
		// Negative width and height discard the whole saved rectangle: the frame gets origin 0, 0
		// and a 640 by 480 size.
		assertEquals(new Rectangle(0, 0, 640, 480), neg.getBounds());
		JFrame icon = named(new JFrame(), "icon");
		props.addJFrame(icon);
		// A saved state of 1, iconified, is not restored, and the frame comes back NORMAL.
		assertEquals(JFrame.NORMAL, icon.getExtendedState());
		// an absent attribute or element reads as -1 or null
		assertEquals(-1, props.getAttributeIntValue("jframe/off", "missing"));
		assertEquals(null, props.getAttributeStringValue("jframe/off", "missing"));
		assertEquals("300", props.getAttributeStringValue("jframe/off", "width"));
		assertEquals(null, props.getAttribute("jframe/none", "x"));
		JDialog dneg = named(new JDialog(), "dneg");
		props.addJDialog(dneg);
		// For a dialog each bad value is handled on its own: x, y and the negative width become 0,
		// while the valid height of 50 is kept.
		assertEquals(new Rectangle(0, 0, 0, 50), dneg.getBounds());
		JCheckBox bad = named(new JCheckBox(), "bad");
		bad.setSelected(true);
		props.addJCheckBox(bad);
		// The value "maybe" does not parse as a boolean, so the box keeps the selection it already
		// had.
		assertTrue(bad.isSelected());

		// a table without a name is not kept
		JXTable unnamed = new JXTable(1, 1);
		props.addJTable(unnamed);
		props.saveSwingProperties();
		// The check relies on a stored table writing "col0". Its absence shows the unnamed table
		// left nothing in the file.
		assertFalse(Files.readString(new File(dir, "guiproperties.xml").toPath()).contains("col0"));

		// saving leaves no file open
		int open = new File("/proc/self/fd").list().length;
		// Counts this process's open file descriptors through /proc/self/fd, which exists only on
		// Linux. Ten saves must add fewer than five, a margin that allows for unrelated
		// descriptors.
		for (int i = 0; i < 10; i++) {
			props.saveSwingProperties();
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 5);
	}

	/**
	 * Points the file and the backup at given paths. createBlankProperties returns null, so no
	 * default document can fill in when reading fails.
	 */
	private static Properties_HC withoutDefaults(File file, File backup) {
		return new Properties_HC() {
			public File getPropertiesFile() {
				return file;
			}

			protected File getBackupFile() {
				return backup;
			}

			protected Document createBlankProperties() {
				return null;
			}
		};
	}

	@Test
	void anUnreadableFileIsRestoredFromTheBackupOnce() throws Exception {
		File file = new File(dir, "settings.xml");
		File backup = new File(dir, "backup.xml");
		Files.writeString(file.toPath(), "<broken");
		Files.writeString(backup.toPath(), "<properties><jframe/></properties>");
		Properties_HC props = withoutDefaults(file, backup);
		// "<broken" does not parse, so the backup is read instead and its text is copied over the
		// file, as the next assertion checks.
		props.readProperties();
		assertEquals("properties", props.getRoot().getName());
		assertEquals(Files.readString(backup.toPath()), Files.readString(file.toPath()));

		// with a backup that does not parse either, the read ends without a document
		Files.writeString(file.toPath(), "<broken");
		Files.writeString(backup.toPath(), "<broken too");
		Properties_HC broken = withoutDefaults(file, backup);
		// assertTimeoutPreemptively runs the read on another thread and fails if it passes 20
		// seconds, so a read that kept retrying would fail the test. The NullPointerException the
		// read ends with is rethrown and expected by assertThrows.
		assertThrows(NullPointerException.class, () -> assertTimeoutPreemptively(Duration.ofSeconds(20), broken::readProperties));
	}
}
