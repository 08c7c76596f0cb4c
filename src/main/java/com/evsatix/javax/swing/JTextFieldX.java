package com.evsatix.javax.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JTextFieldX extends JTextField{

	/**
	 * Konstruktor
	 */
	public JTextFieldX(){
		super();
		init();
	}
	
	/**
	 * Initialisierung
	 *
	 */
	private void init(){
		// Every constructor calls this, so all instances get the context menu.
		createDefaultPopupMenu();
	}
	
	/**
	 * Erzeugt das default-Kontext-Menü mit Copy&Paste, Select All etc.
	 *
	 */
	private void createDefaultPopupMenu(){
		// This field becomes the menu's target. setComponentPopupMenu replaces any menu set
		// earlier, and Swing shows it on the platform's popup trigger.
		setComponentPopupMenu(new JTextFieldPopupMenu(this));
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.JTextField#JTextField(int)
	 */
	public JTextFieldX(int columns) {
		super(columns);
		init();
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.JTextField#JTextField(java.lang.String)
	 */
	public JTextFieldX(String text) {
		super(text);
		init();
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.JTextField#JTextField(java.lang.String, int)
	 */
	public JTextFieldX(String text, int columns) {
		super(text, columns);
		init();
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.JTextField#JTextField(javax.swing.text.Document, java.lang.String, int)
	 */
	public JTextFieldX(Document doc, String text, int columns) {
		super(doc, text, columns);
		init();
	}
	
}
