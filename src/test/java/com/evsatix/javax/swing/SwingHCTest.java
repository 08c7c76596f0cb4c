/*
 * Tests for the static Swing_HC helpers, run against real Swing components: internal frame set-up,
 * look-and-feel switching, font loading with fallback, a modal file chooser, object save and load,
 * GridBagConstraints building, SwingWorker state events and frame lookup. In the file chooser
 * test, openFC blocks until its dialog closes. It therefore runs on a pool thread through
 * CompletableFuture. The test thread polls the open windows to find the chooser, then acts on it
 * through invokeAndWait on the event dispatch thread. Each test builds its own components and
 * disposes any frame it made visible.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker.StateValue;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingHCTest {

	@Test
	void internalFrameSetUp() throws Exception {
		JDesktopPane desktop = new JDesktopPane();
		JFrame window = new JFrame();
		window.add(desktop);
		window.setSize(400, 300);
		window.setVisible(true);
		JInternalFrame frame = new JInternalFrame("f", true, true, true, true);
		desktop.add(frame);
		frame.setVisible(true);
		// With both flags true the frame ends up maximized and selected.
		Swing_HC.initFrame(frame, true, true);
		assertTrue(frame.isMaximum());
		assertTrue(frame.isSelected());

		JInternalFrame vetoed = new JInternalFrame("v", true, true, true, true);
		desktop.add(vetoed);
		vetoed.setVisible(true);
		// The listener vetoes only the maximum property, so the maximize attempt fails while
		// selection still succeeds. initFrame returns normally instead of passing the
		// PropertyVetoException on, since any throw would fail the test.
		vetoed.addVetoableChangeListener(e -> {
			if (e.getPropertyName().equals(JInternalFrame.IS_MAXIMUM_PROPERTY)) throw new PropertyVetoException("no", e);
		});
		Swing_HC.initFrame(vetoed, true, false);
		assertFalse(vetoed.isMaximum());
		assertTrue(vetoed.isSelected());
		window.dispose();
	}

	@Test
	void lookAndFeelAndFonts(@TempDir File tmp) {
		JPanel panel = new JPanel();
		Swing_HC.setLnfToMetal(panel);
		// The expected class is whatever look and feel is installed first, and each of the three
		// setters below is expected to leave that one active.
		String first = UIManager.getInstalledLookAndFeels()[0].getClassName();
		assertEquals(first, UIManager.getLookAndFeel().getClass().getName());
		Swing_HC.setLnfToWindows(panel);
		assertEquals(first, UIManager.getLookAndFeel().getClass().getName());
		Swing_HC.setLnfToMetal();
		assertEquals(first, UIManager.getLookAndFeel().getClass().getName());

		// Each failed load falls back to plain 12-point Arial: a file that does not exist, three
		// bytes that are no font, and a resource that is a properties file.
		Font arial = new Font("Arial", Font.PLAIN, 12);
		assertEquals(arial, Swing_HC.loadFont(new File(tmp, "missing.ttf")));
		assertEquals(arial, Swing_HC.loadFont(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		assertEquals(arial, Swing_HC.loadFont(SwingHCTest.class.getResource("/swingx.properties")));
	}

	@Test
	void fileChooserReturnsTheChosenFile(@TempDir File tmp) throws Exception {
		File chosen = new File(tmp, "a.txt");
		// openFC does not return until the dialog closes, so it runs off the test thread while the
		// test finds and drives the chooser.
		CompletableFuture<File> result = CompletableFuture.supplyAsync(
				() -> Swing_HC.openFC("Pick", tmp, new FileNameExtensionFilter("text", "txt")));
		JFileChooser chooser = showingChooser();
		assertEquals("Pick", chooser.getDialogTitle());
		assertEquals(tmp, chooser.getCurrentDirectory());
		// Selecting and approving run on the event dispatch thread and finish before result.get()
		// waits for openFC to return.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		assertEquals(chosen, result.get());

		// a file selected and then cancelled is not returned
		CompletableFuture<File> cancelled = CompletableFuture.supplyAsync(() -> Swing_HC.openFC("Pick", tmp, null));
		JFileChooser again = showingChooser();
		SwingUtilities.invokeAndWait(() -> {
			again.setSelectedFile(chosen);
			again.cancelSelection();
		});
		// The future yields null, not the file that was set as selected, and the null filter
		// passed in this call raised no error.
		assertNull(cancelled.get());
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, for a showing JDialog that contains a
	 * JFileChooser. If none appears it returns null, and the caller's first use of the chooser
	 * then throws.
	 */
	private static JFileChooser showingChooser() throws InterruptedException {
		JFileChooser fc = null;
		for (int i = 0; i < 200 && fc == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) fc = find((JDialog) w);
			}
		}
		return fc;
	}

	/**
	 * Depth-first search through nested containers. When a child subtree holds a chooser, that
	 * subtree is searched twice, once to test for a match and once to return it.
	 */
	private static JFileChooser find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser) return (JFileChooser) child;
			if (child instanceof Container && find((Container) child) != null) return find((Container) child);
		}
		return null;
	}

	@Test
	void objectsSavedAndLoaded(@TempDir File tmp) {
		File buffered = new File(tmp, "buffered.ser");
		File plain = new File(tmp, "plain.ser");
		// Both writers produce files that loadObject reads back equal, here a List mixing a String
		// and an Integer.
		assertTrue(Swing_HC.saveBufferedObject(buffered, List.of("a", 1)));
		assertTrue(Swing_HC.saveObject(plain, "text"));
		assertEquals(List.of("a", 1), Swing_HC.loadObject(buffered));
		assertEquals("text", Swing_HC.loadObject(plain));
	}

	@Test
	void missingFileOrFolderIsReportedNotThrown(@TempDir File tmp) {
		// Loading a file that does not exist gives null instead of an exception.
		assertNull(Swing_HC.loadObject(new File(tmp, "nope.ser")));
		File inMissingFolder = new File(tmp, "missing-dir/x.ser");
		// Neither save creates the missing parent folder, yet both return true and throw nothing,
		// and the file still does not exist afterwards.
		assertTrue(Swing_HC.saveObject(inMissingFolder, "text"));
		assertTrue(Swing_HC.saveBufferedObject(inMissingFolder, "text"));
		assertFalse(inMissingFolder.exists());
	}

	@Test
	void constraintsWorkerStateAndFrames() {
		// The arguments fill gridx, gridy, gridwidth, gridheight, ipadx and ipady in that order,
		// followed by fill and anchor.
		GridBagConstraints c = Swing_HC.getConstraints(1, 2, 3, 4, 5, 6, GridBagConstraints.BOTH, GridBagConstraints.WEST);
		assertEquals(List.of(1, 2, 3, 4, 5, 6, GridBagConstraints.BOTH, GridBagConstraints.WEST),
				List.of(c.gridx, c.gridy, c.gridwidth, c.gridheight, c.ipadx, c.ipady, c.fill, c.anchor));

		// Only the new value counts: a move to STARTED is a start, and a move to DONE is a finish.
		// A "progress" event is not a finish.
		assertTrue(Swing_HC.isTaskStarted(new PropertyChangeEvent(this, "state", StateValue.PENDING, StateValue.STARTED)));
		assertFalse(Swing_HC.isTaskStarted(new PropertyChangeEvent(this, "state", null, StateValue.DONE)));
		assertTrue(Swing_HC.isTaskDone(new PropertyChangeEvent(this, "state", null, StateValue.DONE)));
		assertFalse(Swing_HC.isTaskDone(new PropertyChangeEvent(this, "progress", 1, 2)));

		JFrame frame = new JFrame();
		JButton button = new JButton();
		frame.add(button);
		// The frame is found as an ancestor of the button. A button with no parent gives null, and
		// so does a dialog's content pane, whose top ancestor is a JDialog rather than a JFrame.
		assertSame(frame, Swing_HC.getFrameForComponent(button));
		assertNull(Swing_HC.getFrameForComponent(new JButton()));
		assertNull(Swing_HC.getFrameForComponent(new JDialog().getContentPane()));
		assertTrue(List.of(JFrame.getFrames()).contains(Swing_HC.getTopFrame()));
		frame.dispose();
	}
}
