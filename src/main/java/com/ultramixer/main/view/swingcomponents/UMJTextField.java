package com.ultramixer.main.view.swingcomponents;

import javax.swing.JTextField;

import org.jdesktop.swingx.prompt.PromptSupport;

/**
 * Text field that shows a prompt while it is empty.
 */
public class UMJTextField extends JTextField {

	public void setPrompt(String prompt) {
		PromptSupport.setPrompt(prompt, this);
	}
}
