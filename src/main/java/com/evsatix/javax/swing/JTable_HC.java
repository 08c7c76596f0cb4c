/*
 * Helpers for Swing tables: one sets a column's width limits, and two others turn the selected
 * rows into a comma-separated string of row indices and back, so a selection can be saved and
 * applied again later.
 */
package com.evsatix.javax.swing;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class JTable_HC {
	private static Logger logger = Logger.getLogger(JTable_HC.class.getName());

	/**
	 * A value of -1 leaves that width as it is; any other value is passed to the column unchanged.
	 */
	public static void setTableColumnWidth(TableColumn tc, int min, int max, int pref) {
		if (min != -1)
			tc.setMinWidth(min);
		if (max != -1)
			tc.setMaxWidth(max);
		if (pref != -1)
			tc.setPreferredWidth(pref);
	}

	public static String getSelectionState(JTable table) {
		if (table == null)
			return null;

		String selectionState = "";
		// Rows appear in the order getSelectedRows gives them, so rows 1 and 4 give "1,4"; with
		// nothing selected the result is empty.
		int[] rows = table.getSelectedRows();
		if (rows == null)
			return selectionState;

		for (int row : rows)
			selectionState += String.valueOf(row) + ",";

		if (selectionState.endsWith(","))
			selectionState = selectionState.substring(0, selectionState.length() - 1);
		return selectionState;
	}

	public static void restoreSelectionState(JTable table, String selectionState) {
		if (table == null || selectionState == null)
			return;

		StringTokenizer tokenizer = new StringTokenizer(selectionState, ",");
		if (tokenizer.countTokens() > 0) {
			while (tokenizer.hasMoreTokens()) {
				String rowStr = tokenizer.nextToken();
				int row = 0;
				try {
					row = Integer.valueOf(rowStr);
					// Each row is added to the current selection, which is not cleared first; a
					// token that is not a number is logged and skipped.
					table.getSelectionModel().addSelectionInterval(row, row);
				} catch (NumberFormatException e) {
					logger.log(Level.WARNING, "", e);
				}
			}
		}
	}
}
