/*
 * Tests the singleton option dialogs OptionDialog and OptionDialogFactory. It switches pages by
 * clicking their left panel, adds skins through a file chooser, applies and removes them, and
 * checks that OK is the default button so Enter closes the dialog. Events are dispatched on the
 * event thread; modal file choosers are opened with invokeLater and found by polling the open
 * windows. One test loads the classes again from a copy in a folder whose name has a space, so
 * that the skin folder is found relative to that copy.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OptionDialog and OptionDialogFactory: pages, skin buttons and the OK default button.
 */
class OptionDialogTest {

	/**
	 * Depth-first search for a showing component of the type; null text matches any component,
	 * otherwise buttons are compared by their text and every other match is read as a JLabel.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing() && (text == null
					|| text.equals(child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JLabel) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void clickLeftPanel(JDialog dialog, int y) throws Exception {
		// The first label in the content pane's first panel is the page list; a mouse release at x
		// = 50 and the given y picks a page.
		JLabel label = (JLabel) ((JPanel) dialog.getContentPane().getComponent(0)).getComponent(0);
		SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
				new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 50, y, 1, false)));
	}

	private static JFileChooser chooser() throws InterruptedException {
		// Polls up to 200 * 50 ms = 10 s for a showing dialog that holds a file chooser.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JFileChooser fc = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JFileChooser.class, null) : null;
				if (fc != null) return fc;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	private static void skinsAndOk(JDialog dialog, File newSkin) throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		clickLeftPanel(dialog, 120);
		JList<?> list = find(dialog, JList.class, null);
		// A list with a nonzero size has been laid out on the visible page.
		SwingUtilities.invokeAndWait(() -> assertTrue(list.getWidth() > 0 && list.getHeight() > 0));
		// At first the list holds only default.skin, and its entries are File objects.
		assertEquals(List.of("default.skin"), List.of(((File) list.getModel().getElementAt(0)).getName()));

		// invokeLater is used because the modal chooser blocks the event thread until it is
		// closed.
		SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, "add skin...").doClick(0));
		JFileChooser fc = chooser();
		SwingUtilities.invokeAndWait(() -> {
			// Approving the selection closes the chooser and hands the file to the dialog.
			fc.setSelectedFile(newSkin);
			fc.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, list.getModel().getSize());
			list.setSelectedIndex(1);
			find(dialog, AbstractButton.class, "apply skin").doClick(0);
		});
		// The private field appliedSkinFile is read by reflection to confirm which skin was
		// applied.
		Field applied = dialog.getClass().getDeclaredField("appliedSkinFile");
		applied.setAccessible(true);
		assertEquals(newSkin, applied.get(dialog));
		// Removing acts on the selected second entry and leaves only the default skin.
		SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "remove skin...").doClick(0));
		assertEquals(1, list.getModel().getSize());

		// a cancelled chooser adds nothing
		SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, "add skin...").doClick(0));
		JFileChooser cancelled = chooser();
		SwingUtilities.invokeAndWait(cancelled::cancelSelection);
		SwingUtilities.invokeAndWait(() -> assertEquals(1, list.getModel().getSize()));

		// OK is the root pane's default button, so Enter on the list triggers it; the test then
		// waits up to 5 s for the dialog to hide.
		assertSame(find(dialog, AbstractButton.class, "ok"), dialog.getRootPane().getDefaultButton());
		SwingUtilities.invokeAndWait(() -> {
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
				list.dispatchEvent(new KeyEvent(list, id, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(50);
		assertFalse(dialog.isShowing());
	}

	@Test
	void optionDialog() throws Exception {
		OptionDialog dialog = OptionDialog.getInstance();
		assertSame(dialog, OptionDialog.getInstance());
		skinsAndOk(dialog, File.createTempFile("blue", ".skin"));
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		// In OptionDialog, y = 75 opens the EXCEL page and y = 120 opens the skins page.
		clickLeftPanel(dialog, 75);
		assertNotNull(find(dialog, Headline.class, "EXCEL"));
		clickLeftPanel(dialog, 120);
		assertNotNull(find(dialog, Headline.class, "AVAILABLE SKINS"));
		dialog.dispose();
	}

	/** Classes of this project come from dir first, the others from the test's own loader. */
	private static ClassLoader projectClassesFrom(Path dir) throws Exception {
		// This project's classes are defined from dir even though the parent could load them, so
		// their code source is the copied folder; resources are also looked up in dir first.
		return new URLClassLoader(new URL[] { dir.toUri().toURL() }, OptionDialogTest.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// The per-name lock and the already-loaded check stop a class from being defined
				// twice.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : name.startsWith("com.evsatix.") ? findClass(name) : super.loadClass(name, resolve);
				}
			}

			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
	}

	@Test
	void skinsAreListedFromAFolderWithASpace(@TempDir Path tmp) throws Exception {
		// This is the folder or archive that the compiled OptionDialog was loaded from.
		Path classes = Path.of(OptionDialog.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path copy = tmp.resolve("with space");
		// Files.walk lists each directory before its contents, starting with the root itself, so
		// every directory is created before files are copied into it.
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, copy.resolve(classes.relativize(file).toString()));
			}
		}
		ClassLoader loader = projectClassesFrom(copy);
		for (String name : List.of("OptionDialog", "OptionDialogFactory")) {
			Class<?> type = loader.loadClass("com.evsatix.javax.swing." + name);
			// Reflection is needed because classes from this loader are different types from the
			// test's own; the JDialog cast works because Swing comes from the parent loader.
			JDialog dialog = (JDialog) type.getMethod("getInstance").invoke(null);
			Method show = type.getMethod("showSkinningOptions");
			// showSkinningOptions runs on the event thread and must not throw.
			SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> show.invoke(dialog)));
			Field skins = type.getDeclaredField("list_skins_vector");
			skins.setAccessible(true);
			assertEquals("default.skin", ((File) ((List<?>) skins.get(dialog)).get(0)).getName());
			dialog.dispose();
		}
	}

	@Test
	void optionDialogFactory() throws Exception {
		OptionDialogFactory dialog = OptionDialogFactory.getInstance();
		assertSame(dialog, OptionDialogFactory.getInstance());
		skinsAndOk(dialog, File.createTempFile("red", ".skin"));
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		clickLeftPanel(dialog, 75);
		// In OptionDialogFactory, y = 75 opens the skins page.
		assertTrue(find(dialog, Headline.class, "AVAILABLE SKINS").isShowing());
		dialog.dispose();
	}
}
