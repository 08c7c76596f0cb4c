package com.evsatix.javax.swing;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;

/**
 * Default Frame if not extending {@link javax.swing.JFrame}.
 * 
 *
 */
public class JFrameDefault extends JFrame {


	/**
	 * Constructor
	 * 
	 * @throws HeadlessException
	 */
	public JFrameDefault() throws HeadlessException {
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param gc {@link GraphicsConfiguration}
	 */
	public JFrameDefault(GraphicsConfiguration gc) {
		super(gc);
		init();
		// Only this constructor sets a title; the others keep the given title or the empty
		// default.
		setTitle("Untitled JFrame");
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @throws HeadlessException
	 */
	public JFrameDefault(String title) throws HeadlessException {
		super(title);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param gc {@link GraphicsConfiguration}
	 */
	public JFrameDefault(String title, GraphicsConfiguration gc) {
		super(title, gc);
		init();
	}

	
	private void init() {
		// Closing any such frame ends the whole JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Starts at the top-left corner with 800x600; callers can change the bounds afterwards.
		setBounds( 0, 0, 800, 600);
	}


}
