package com.evsatix.javax.swing;

/**
 * Noch nicht fertig!
 *
 */
public class I18NMessage {

	/**
	 * Some text without multiple lines. You can use escape characters, 
	 * e.g.<br>
	 * <code>Eine Zwei Drei \nEine Zwei Drei \u00e4"</code><br>
	 * If you want to use e.g. a single character "a" use the hexadecimal-
	 * representation, e.g.<br>
	 * <code>\u0061</code><br>
	 * instead of "a" or "A".
	 */
	public String text;


}
