/*
 * Tests the JTable_HC and JTree_HC helpers that turn row selection and tree expansion into
 * comma-separated row indexes and back. Entries that are empty or not numbers are skipped when
 * restoring. Also covered are an older string format, column width limits and a tree path
 * descendant check.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * JTable_HC and JTree_HC.
 */
class TableTreeTest {

	/**
	 * The root is shown and expanded, so rows start as root 0, a 1, b 2, c 3. Expanding row 1
	 * moves b to row 4, and expanding b puts b1 at row 5.
	 */
	private static JTree tree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		for (String name : new String[] { "a", "b", "c" }) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
			child.add(new DefaultMutableTreeNode(name + "1"));
			child.add(new DefaultMutableTreeNode(name + "2"));
			root.add(child);
		}
		return new JTree(root);
	}

	@Test
	void columnWidths() {
		TableColumn column = new TableColumn();
		// A max of -1 gives Integer.MAX_VALUE, while a min of 0 is applied as given.
		JTable_HC.setTableColumnWidth(column, 20, -1, 50);
		assertEquals(20, column.getMinWidth());
		assertEquals(Integer.MAX_VALUE, column.getMaxWidth());
		assertEquals(50, column.getPreferredWidth());
		JTable_HC.setTableColumnWidth(column, 0, 60, -1);
		assertEquals(0, column.getMinWidth());
		assertEquals(60, column.getMaxWidth());
	}

	@Test
	void tableSelectionRoundTrip() {
		JTable table = new JTable(6, 2);
		table.getSelectionModel().addSelectionInterval(0, 0);
		table.getSelectionModel().addSelectionInterval(3, 3);
		table.getSelectionModel().addSelectionInterval(5, 5);
		String state = JTable_HC.getSelectionState(table);
		assertEquals("0,3,5", state);
		JTable other = new JTable(6, 2);
		// The empty entry and "x" are skipped, selecting rows 1 and 3.
		JTable_HC.restoreSelectionState(other, "1,,x,3");
		assertArrayEquals(new int[] { 1, 3 }, other.getSelectedRows());
		JTable_HC.restoreSelectionState(other, state);
		// Restoring adds to the existing selection rather than replacing it, so rows 1 and 3 stay
		// beside 0, 3 and 5.
		assertArrayEquals(new int[] { 0, 1, 3, 5 }, other.getSelectedRows());
		assertEquals("", JTable_HC.getSelectionState(new JTable(2, 2)));
		// No selection gives an empty string, and a null table gives null.
		assertNull(JTable_HC.getSelectionState(null));
	}

	@Test
	void treeExpansionAndSelectionRoundTrip() {
		JTree tree = tree();
		tree.expandRow(1);
		tree.expandRow(4);
		tree.setSelectionRows(new int[] { 2, 5 });
		String expansion = JTree_HC.getExpansionState(tree);
		String selection = JTree_HC.getSelectionState(tree);
		assertEquals("0,1,4", expansion);
		assertEquals("2,5", selection);
		// The older format carries the same rows behind a leading comma.
		assertEquals(",0,1,4", JTree_HC.getExpansionStateOld(tree));

		JTree restored = tree();
		// The trailing ",x" is ignored, and the expansion comes back as "0,1,4".
		JTree_HC.restoreExpanstionState(restored, expansion + ",x");
		JTree_HC.restoreSelectionState(restored, selection);
		assertEquals(expansion, JTree_HC.getExpansionState(restored));
		assertEquals("b1", restored.getSelectionPaths()[1].getLastPathComponent().toString());
		assertEquals("1,0", JTree_HC.getSelectionStateOld(restored));

		JTree old = tree();
		// Rows 1 and 4 are expanded in order, so after a opens, row 4 is b.
		JTree_HC.restoreExpanstionStateOld(old, 0, "1,4");
		assertTrue(old.isExpanded(4));
		assertEquals("", JTree_HC.getExpansionState(null));
		// a1 lies under a, but a path does not count as its own descendant.
		assertTrue(JTree_HC.isDescendant(restored.getPathForRow(2), restored.getPathForRow(1)));
		assertTrue(!JTree_HC.isDescendant(restored.getPathForRow(1), restored.getPathForRow(1)));
	}
}
