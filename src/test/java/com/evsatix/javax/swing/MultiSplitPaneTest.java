/*
 * Tests JXMultiSplitPane_HC saving and restoring the layout of a SwingX multi-split pane in three
 * forms: XML, a relative string of the pane size and leaf bounds that is scaled to a new size, and
 * absolute sizes of top-level panels. Panes are built from a model string with one named JPanel
 * per leaf, shown in a frame and laid out on the event thread; expected bounds are read from the
 * layout's model nodes. The last test checks calcNewBounds, which spreads a split's space evenly,
 * and validateSplitpane.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.MultiSplitLayout.Leaf;
import org.jdesktop.swingx.MultiSplitLayout.Node;
import org.jdesktop.swingx.MultiSplitLayout.Split;
import org.junit.jupiter.api.Test;

class MultiSplitPaneTest {

	/**
	 * A row holding the leaf "left" and a column of "top" over "bottom"; the layout puts a divider
	 * between neighbouring children.
	 */
	private static final String MODEL = "(ROW left (COLUMN top bottom))";

	private static JXMultiSplitPane pane(int width, int height) throws Exception {
		return pane(MODEL, width, height, "left", "top", "bottom");
	}

	/** A shown pane of the given model and size with the named panels. */
	private static JXMultiSplitPane pane(String model, int width, int height, String... names) throws Exception {
		JXMultiSplitPane pane = new JXMultiSplitPane();
		// Each panel is added with its name as the constraint, which ties it to the leaf of that
		// name.
		pane.getMultiSplitLayout().setModel(MultiSplitLayout.parseModel(model));
		for (String name : names) {
			JPanel panel = new JPanel();
			panel.setName(name);
			pane.add(panel, name);
		}
		JFrame frame = new JFrame();
		frame.add(pane);
		// doLayout runs after the frame is shown, so node bounds are set when this returns.
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(width, height);
			frame.setVisible(true);
			pane.doLayout();
		});
		return pane;
	}

	private static Rectangle leafBounds(JXMultiSplitPane pane, String name) {
		// Searches only the root's children and the children of splits directly under it; get()
		// throws if no leaf has that name.
		return ((Split) pane.getMultiSplitLayout().getModel()).getChildren().stream()
				.flatMap(n -> n instanceof Split ? ((Split) n).getChildren().stream() : java.util.stream.Stream.of(n))
				.filter(n -> n instanceof Leaf && ((Leaf) n).getName().equals(name)).findFirst().get().getBounds();
	}

	@Test
	void xmlStateRoundTrip() throws Exception {
		JXMultiSplitPane saved = pane(400, 300);
		String state = JXMultiSplitPane_HC.serializeState(saved);
		JXMultiSplitPane restored = new JXMultiSplitPane();
		assertTrue(JXMultiSplitPane_HC.restoreState(restored, state));
		assertEquals(leafBounds(saved, "top"), leafBounds(restored, "top"));
		assertFalse(JXMultiSplitPane_HC.restoreState(restored, "no xml"));
	}

	@Test
	void relativeStateScalesToTheNewSize() throws Exception {
		JXMultiSplitPane saved = pane(400, 300);
		// The string is the pane size followed by x,y,width,height for each leaf in model order:
		// left, top, bottom. The empty left panel is 10 wide, and the 10-pixel divider puts top at
		// x = 20.
		assertEquals("400.0,300.0|0,0,10,300|20,0,380,10|20,20,380,280", JXMultiSplitPane_HC.serializeStateRelative(saved));
		// The leaf passed in is written as -1,-1 instead of its bounds.
		assertEquals("400.0,300.0|-1,-1|20,0,380,10|20,20,380,280",
				JXMultiSplitPane_HC.serializeStateRelative(saved, (Node) leafNode(saved)));

		// a leaf after the nested split reads its own entry
		JXMultiSplitPane restored = pane("(ROW left (COLUMN top bottom) right)", 800, 600, "left", "top", "bottom", "right");
		SwingUtilities.invokeAndWait(() -> {
			// The saved size 400x300 against 800x600 doubles everything: left 100x300 becomes
			// 200x600, bottom at 120,120 becomes 240,240, and right 240,0,160,300 becomes
			// 480,0,320,600.
			assertTrue(JXMultiSplitPane_HC.restoreStateRelativeUM(restored, "400.0,300.0|0,0,100,300|120,0,100,100|120,120,100,180|240,0,160,300"));
			assertEquals(new Rectangle(0, 0, 200, 600), leafBounds(restored, "left"));
			assertEquals(new Rectangle(240, 240, 200, 360), leafBounds(restored, "bottom"));
			assertEquals(new Rectangle(480, 0, 320, 600), leafBounds(restored, "right"));
			// Restoring also sets the preferred size of the first component to its scaled size.
			assertEquals(new Dimension(200, 600), restored.getComponent(0).getPreferredSize());
		});
		assertFalse(JXMultiSplitPane_HC.restoreStateRelativeUM(restored, "x"));

		// a hidden leaf has no entry, so the next leaf reads the first one
		JXMultiSplitPane hidden = pane("(ROW left (COLUMN top bottom) right)", 800, 600, "left", "top", "bottom", "right");
		SwingUtilities.invokeAndWait(() -> {
			leafNode(hidden).setVisible(false);
			// Top takes the first entry, 120,0,100,100, and doubles it to 240,0,200,200.
			assertTrue(JXMultiSplitPane_HC.restoreStateRelativeUM(hidden, "400.0,300.0|120,0,100,100|120,120,100,180|240,0,160,300"));
			assertEquals(new Rectangle(240, 0, 200, 200), leafBounds(hidden, "top"));
		});
		// A null pane serializes to null.
		assertEquals(null, JXMultiSplitPane_HC.serializeStateRelative(null));
	}

	private static Leaf leafNode(JXMultiSplitPane pane) {
		// The first child of the root row is the leaf "left".
		return (Leaf) ((Split) pane.getMultiSplitLayout().getModel()).getChildren().get(0);
	}

	@Test
	void absoluteSizesOfTheTopLevelPanels() throws Exception {
		JXMultiSplitPane pane = pane(400, 300);
		// Only "left" is written: its width and height.
		assertEquals("10,300", JXMultiSplitPane_HC.serializeStateAbsoluteUM(pane));
		// The leaf passed in is written as -1,-1, marking it as sized dynamically.
		assertEquals("-1,-1", JXMultiSplitPane_HC.serializeStateAbsoluteUM(pane, leafNode(pane)));
		// Restoring sets the panel's preferred size to the saved one.
		assertTrue(JXMultiSplitPane_HC.restoreStateAbsUM(pane, "150,300"));
		assertEquals(new Dimension(150, 300), pane.getComponent(0).getPreferredSize());
		// a dynamic size takes what the others and the divider leave
		assertTrue(JXMultiSplitPane_HC.restoreStateAbsUM(pane, "-1,-1"));
		// Of the pane's 400-pixel width, 390 goes to the dynamic panel.
		assertEquals(new Dimension(390, 300), pane.getComponent(0).getPreferredSize());
		// Null state is refused with false.
		assertFalse(JXMultiSplitPane_HC.restoreStateAbsUM(pane, null));
	}

	@Test
	void validateSpreadsTheSplitEvenly() throws Exception {
		Split split = (Split) MultiSplitLayout.parseModel("(ROW a b)");
		split.setBounds(new Rectangle(0, 0, 210, 100));
		Node a = split.getChildren().get(0);
		Node divider = split.getChildren().get(1);
		Node b = split.getChildren().get(2);
		a.setBounds(new Rectangle(0, 0, 50, 100));
		divider.setBounds(new Rectangle(50, 0, 10, 100));
		b.setBounds(new Rectangle(60, 0, 50, 100));
		// The 210-pixel row less the 10-pixel divider leaves 200, which is split 100 and 100, so b
		// starts at 100 + 10 = 110.
		JXMultiSplitPane_HC.calcNewBounds(split);
		// a row shares out its width; each leaf keeps the row's height
		assertEquals(new Rectangle(0, 0, 100, 100), a.getBounds());
		assertEquals(new Rectangle(110, 0, 100, 100), b.getBounds());

		// a nested column is laid out within its own new bounds
		Split row = (Split) MultiSplitLayout.parseModel("(ROW a (COLUMN b c))");
		row.setBounds(new Rectangle(0, 0, 210, 100));
		row.getChildren().get(1).setBounds(new Rectangle(50, 0, 10, 100));
		Split column = (Split) row.getChildren().get(2);
		column.setBounds(new Rectangle(60, 0, 50, 100));
		column.getChildren().get(1).setBounds(new Rectangle(60, 40, 50, 20));
		JXMultiSplitPane_HC.calcNewBounds(row);
		// The column is widened to 100 at x = 110; its height of 100 less its 20-pixel divider
		// leaves 80, so each child gets 40 and c starts at 40 + 20 = 60.
		assertEquals(new Rectangle(110, 0, 100, 100), column.getBounds());
		assertEquals(new Rectangle(110, 0, 100, 40), column.getChildren().get(0).getBounds());
		assertEquals(new Rectangle(110, 60, 100, 40), column.getChildren().get(2).getBounds());

		assertTrue(JXMultiSplitPane_HC.validateSplitpane(pane(400, 300)));
		JXMultiSplitPane single = new JXMultiSplitPane();
		single.getMultiSplitLayout().setModel(new Leaf("only"));
		// A model that is a single leaf, with no split, does not validate.
		assertFalse(JXMultiSplitPane_HC.validateSplitpane(single));
	}
}
