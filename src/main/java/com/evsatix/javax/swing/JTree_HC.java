/*
 * Saves and restores a tree's expansion and selection as comma-separated row numbers.
 * getExpansionState and getSelectionState write the strings, and restoreExpanstionState and
 * restoreSelectionState read them back. The methods ending in Old use other formats: row numbers
 * counted within the first row's subtree, or a chain of child indices, with isDescendant deciding
 * where the subtree ends.
 */
package com.evsatix.javax.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JTree_HC {
	private static Logger logger = Logger.getLogger(JTree_HC.class.getName());

	public static String getExpansionState(JTree tree) {
		if (tree == null || tree.getModel() == null || tree.getModel().getRoot() == null)
			return "";

		String state = "";

		Enumeration e = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
		if (e == null)
			return "";

		// Paths hidden under a collapsed ancestor get row -1 and are dropped below.
		ArrayList<Integer> paths = new ArrayList<Integer>();
		while (e.hasMoreElements()) {
			TreePath path = (TreePath) e.nextElement();
			int row = tree.getRowForPath(path);
			paths.add(row);
		}

		// Ascending order lets a restore expand each parent before the rows below it, so every
		// saved number points to the same row again.
		Collections.sort(paths);
		for (Integer row : paths) {
			if (row >= 0)
				state += row + ",";
		}

		if (state.endsWith(","))
			state = state.substring(0, state.length() - 1);
		return state;
	}

	public static String getSelectionState(JTree tree) {
		if (tree == null)
			return null;
		
		String selectionState = "";
		// Null means nothing is selected, which gives an empty string.
		int[] rows = tree.getSelectionRows();
		if (rows == null)
			return selectionState;
		
		for (int row : rows)
			selectionState += String.valueOf(row) + ",";
		
		if (selectionState.endsWith(","))
			selectionState = selectionState.substring(0, selectionState.length() - 1);
		return selectionState;
	}

	public static String getSelectionStateOld(JTree tree) {
		String strpath = "";
		if (tree == null)
			return strpath;

		TreePath tp = tree.getLeadSelectionPath();
		System.out.println("tp = " + tp);
		if (tp == null)
			return strpath;

		Object[] nodes = tp.getPath();
		if (nodes == null)
			return strpath;

		// Records each step's child index from the root down to the lead selection: the root, then
		// its third child, then that child's first child gives "2,0". Every node on the path must
		// be a DefaultMutableTreeNode.
		for (int i = 0; i < nodes.length - 1; ++i) {
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) nodes[i];
			if (i == 0)
				strpath += tn.getIndex((DefaultMutableTreeNode) nodes[i + 1]);
			else
				strpath += "," + tn.getIndex((DefaultMutableTreeNode) nodes[i + 1]);
		}
		return strpath;
	}

	public static String getExpansionStateOld(JTree tree) {
		TreePath rowPath = tree.getPathForRow(0);
		StringBuffer buf = new StringBuffer();
		int rowCount = tree.getRowCount();
		// Walks down from row 0 and stops at the first row outside row 0's subtree; each expanded
		// row adds "," and its number, for example ",0,3".
		for (int i = 0; i < rowCount; i++) {
			TreePath path = tree.getPathForRow(i);
			if (i == 0 || isDescendant(path, rowPath)) {
				if (tree.isExpanded(path))
					buf.append("," + String.valueOf(i));
			}
			else
				break;
		}
		return buf.toString();
	}

	public static boolean isDescendant(TreePath path1, TreePath path2) {
		int count1 = path1.getPathCount();
		int count2 = path2.getPathCount();
		// A path is not its own descendant, so equal or shorter lengths give false. Otherwise
		// path1 is cut back to path2's length and compared, so [r,a,b] against [r,a] is true.
		if (count1 <= count2)
			return false;

		while (count1 != count2) {
			path1 = path1.getParentPath();
			count1--;
		}
		return path1.equals(path2);
	}

	public static void restoreExpanstionStateOld(JTree tree, int row, String expansionState) {
		StringTokenizer stok = new StringTokenizer(expansionState, ",");
		while (stok.hasMoreTokens()) {
			// Each saved number is shifted by row; the leading comma from getExpansionStateOld
			// gives no empty token.
			int token = (row + Integer.parseInt(stok.nextToken()));
			tree.expandRow(token);
		}
	}

	public static void restoreExpanstionState(JTree tree, String expansionState) {
		if (tree == null || expansionState == null)
			return;

		StringTokenizer stok = new StringTokenizer(expansionState, ",");
		while (stok.hasMoreTokens()) {
			String tokenStr = stok.nextToken();
			int token = 0;
			try {
				token = Integer.parseInt(tokenStr);
				// Rows are expanded in the order of the string; a token that is not a number is
				// logged and skipped.
				tree.expandRow(token);
			} catch (NumberFormatException e) {
				logger.log(Level.WARNING, "", e);
			}
		}
	}
	
	public static void restoreSelectionState(JTree tree, String selectionState) {
		if (tree == null || selectionState == null)
			return;

		StringTokenizer tokenizer = new StringTokenizer(selectionState, ",");
		if (tokenizer.countTokens() > 0) {
			int[] selectionRows = new int[tokenizer.countTokens()];
			int i = 0;
			while (tokenizer.hasMoreTokens()) {
				String rowStr = tokenizer.nextToken();
				int row = 0;
				try {
					row = Integer.valueOf(rowStr);
					selectionRows[i] = row;
				} catch (NumberFormatException e) {
					logger.log(Level.WARNING, "", e);
				}
				i++;
			}
			tree.setSelectionRows(selectionRows);
		}
	}
}
