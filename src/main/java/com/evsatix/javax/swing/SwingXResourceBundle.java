/*
 * Loads the bundle named by bundleFile once, at class initialization, so later changes to
 * bundleFile have no effect; each action command constant equals its label key.
 */
package com.evsatix.javax.swing;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SwingXResourceBundle{
	private static ResourceBundle bundle;
	public static String bundleFile="swingx";
	
	public static final String ACTION_CMD_UNDO="undo",
		ACTION_CMD_COPY="copy",
		ACTION_CMD_CUT="cut",
		ACTION_CMD_PASTE="paste",
		ACTION_CMD_DELETE="delete",
		ACTION_CMD_SELECT_ALL="select_all";
	
	static{
		try{
			bundle=ResourceBundle.getBundle(bundleFile);
		}
		catch(MissingResourceException e){
			System.err.println(e);
		}
	}
	
	public static String getValue(String key){
		return bundle.getString(key);
	}
}
