/*
 * Tests SwingFactory_HC building Swing and AWT controls, messages and menus from I18N2 translation
 * XML in src/test/resources/factory. Before each test the shared singleton is set back to English.
 * Texts, tooltips and mnemonics come from the translation; keys missing in German fall back to
 * English; with live locale switching, components registered after it is turned on are updated by
 * changeLocale. The menu tests build from the "menubar" element, filter entries by the os.name
 * property and look items up by name.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import org.jdesktop.swingx.prompt.PromptSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ultramixer.main.view.swingcomponents.UMJTextField;

class SwingFactoryTest {

	private SwingFactory_HC factory;
	private final List<String> commands = new ArrayList<>();
	/**
	 * Records the action command of each menu action so the order of clicks can be checked.
	 */
	private final ActionListener al = e -> commands.add(e.getActionCommand());

	@BeforeEach
	void englishTranslations() {
		// The factory and I18N2 are shared singletons, so the locale and folder are reset before
		// each test.
		UIManager.getDefaults().setDefaultLocale(Locale.ENGLISH);
		I18N2.i18nDir = "src/test/resources/factory";
		factory = SwingFactory_HC.getInstance();
		factory.changeLocale(Locale.ENGLISH);
	}

	private static void assertButton(AbstractButton b, String text, String tip, int mnemonic) {
		assertEquals(text, b.getText());
		assertEquals(tip, b.getToolTipText());
		assertEquals(mnemonic, b.getMnemonic());
	}

	@Test
	void controlsAndMessagesFromTranslations() {
		JButton ok = factory.createJButton("ok");
		assertButton(ok, "Okay", "Confirm", 'O');
		// The key itself becomes the action command.
		assertEquals("ok", ok.getActionCommand());
		// For the same key, the New variant gives "OK" where createJButton gives "Okay".
		assertButton(factory.createJButtonNew("ok"), "OK", "Confirm", 'O');
		// A translation without a mnemonic leaves it at 0.
		assertButton(factory.createJCheckBox("opts"), "Options", "Set options", 0);
		JCheckBox cb = new JCheckBox();
		factory.updateJCheckBoxNew(cb, "opts");
		assertButton(cb, "Options", "Set options", 0);
		assertButton(factory.createJRadioButton("ok"), "Okay", "Confirm", 'O');
		JRadioButton rb = new JRadioButton();
		factory.updateJRadioButtonNew(rb, "opts");
		// The key becomes the component's name.
		assertEquals("opts", rb.getName());
		assertEquals("Options", factory.createJLabel("opts").getText());
		JLabel label = new JLabel();
		factory.updateJLabelNew(label, "name");
		assertEquals("Name", label.getText());
		assertEquals("Your name", label.getToolTipText());

		UMJTextField field = new UMJTextField();
		factory.updateJTextFieldNew(field, "name");
		assertEquals("Name", field.getText());
		// The prompt is set through PromptSupport as well as the text.
		assertEquals("type a name", PromptSupport.getPrompt(field));

		assertEquals("Options", factory.createJDialog("opts").getTitle());
		assertEquals("Options", factory.createJInternalFrame("opts", "x").getTitle());
		assertEquals("Set options", factory.createJSlider("opts").getToolTipText());
		assertEquals("Set options", factory.createJScrollBar("opts").getToolTipText());
		assertEquals("Options", factory.createTitledBorder("opts").getTitle());
		assertEquals("Hello <b>World</b>", factory.createMessage("msg"));
		// The second argument picks an entry under "msgs,m"; an unknown one gives "", and so does
		// an unknown key in createMessageNew.
		assertEquals("Second", factory.createMessage("msgs,m", "two"));
		assertEquals("", factory.createMessage("msgs,m", "three"));
		assertEquals("Hello <b>World</b>", factory.createMessageNew("msg"));
		assertEquals("", factory.createMessageNew("nothing"));
		assertEquals("m", factory.getSubelementNew("msgs/m").getName());
	}

	@Test
	void missingTranslationsFallBackToEnglish() throws Exception {
		UIManager.getDefaults().setDefaultLocale(Locale.GERMAN);
		factory.changeLocale(Locale.GERMAN);
		// The German entry has no tooltip, so it is null.
		assertButton(factory.createJButtonNew("ok"), "Gut", null, 'G');
		// A key with no German entry is taken from the English file.
		assertEquals("English only", factory.createJButtonNew("only_en").getText());
		JCheckBox cb = new JCheckBox();
		factory.updateJCheckBoxNew(cb, "opts");
		assertEquals("Options", cb.getText());
		JLabel missing = new JLabel();
		factory.updateJLabelNew(missing, "nowhere");
		// A key found in no translation is shown as the key itself.
		assertEquals("nowhere", missing.getText());
		// the current translation is back after each fallback
		assertEquals("Hallo", factory.createMessageNew("greeting"));
		assertSame(factory.getI18n(), I18N2.getInstance());
	}

	@Test
	void liveLocaleSwitch() {
		JLabel unregistered = new JLabel();
		// This label is set before live switching is turned on, so it is not registered and keeps
		// "OK" after the switch.
		factory.updateJLabelNew(unregistered, "ok");
		factory.setUseLiveLocaleSwitch(true);
		JLabel label = new JLabel();
		factory.updateJLabelNew(label, "ok");
		I18NMessage message = factory.createI18NMessageNew("greeting");
		List<Object> changes = new ArrayList<>();
		// The listener is called with each new text when the locale changes.
		assertEquals("Bye", factory.createMessageNew2("bye", (PropertyChangeEvent e) -> changes.add(e.getNewValue())));

		JButton englishOnly = factory.createJButtonNew("only_en");

		factory.changeLocale(Locale.GERMAN);
		// A component filled by the English fallback keeps its English text after the switch.
		assertEquals("English only", englishOnly.getText());
		assertEquals("Gut", label.getText());
		assertEquals("Hallo", message.text);
		assertEquals(List.of("Tschau"), changes);
		assertEquals("OK", unregistered.getText());
		// German stays in use after the fallback for the missing key
		assertEquals("Tschau", factory.createMessageNew("bye"));
	}

	@Test
	void swingMenusFromXml() {
		JMenuBar menuBar = new JMenuBar();
		// Menus are added to the given bar, with the listener attached to their items.
		factory.createMenu("menubar", menuBar, al);
		JMenu file = menuBar.getMenu(0);
		assertEquals("File", file.getText());
		assertEquals('F', file.getMnemonic());
		JMenuItem open = (JMenuItem) file.getMenuComponent(0);
		assertEquals("Open a file", open.getToolTipText());
		assertTrue(file.getMenuComponent(1) instanceof JSeparator);
		assertFalse(((JCheckBoxMenuItem) file.getMenuComponent(2)).isEnabled());
		// The lookup also finds items inside submenus.
		assertEquals("One", ((JMenuItem) factory.getMenuItem(menuBar, "r1")).getText());
		// Returns true when the item was found and changed, and false when no item has that name.
		assertTrue(factory.setMenuItemEnabled(menuBar, "open", false));
		assertFalse(open.isEnabled());
		// past a top-level item that is no menu
		assertEquals("Linux", ((JMenuItem) factory.getMenuItem(menuBar, "linux_only")).getText());
		assertFalse(factory.setMenuItemEnabled(menuBar, "nothing", false));
		open.setEnabled(true);
		// Enabled again first, because doClick does nothing on a disabled item.
		open.doClick(0);
		assertEquals(List.of("open"), commands);
	}

	@Test
	void popupMenusFilteredByOs() {
		String os = System.getProperty("os.name");
		try {
			// os.name is changed to select OS-specific entries and is restored in finally so later
			// tests see the real value.
			System.setProperty("os.name", "Windows 10");
			JPopupMenu popup = new JPopupMenu();
			factory.createJPopupMenuNew("menubar", popup, al);
			// Under Windows the popup gets the file menu and only the Windows entry.
			assertEquals(2, popup.getComponentCount());
			assertEquals("win_only", popup.getComponent(1).getName());
			assertNotNull(factory.getMenuItem(popup, "r1"));
			assertNull(factory.getMenuItem(popup, "nothing"));
			factory.setMenuItemEnabled(popup, "open", false);
			assertFalse(factory.getMenuItem(popup, "open").isEnabled());
			factory.setMenuVisible(popup, "file", false);
			assertFalse(popup.getComponent(0).isVisible());
			// getMenu returns null for an item that is not a menu.
			assertNull(factory.getMenu(popup, "win_only"));

			System.setProperty("os.name", "Linux");
			popup = new JPopupMenu();
			factory.createJPopupMenuNew("menubar", popup, al);
			assertEquals("linux_only", popup.getComponent(1).getName());
			JMenu file = (JMenu) popup.getComponent(0);
			// getMenu also searches within a given menu.
			assertSame(file.getMenuComponent(3), factory.getMenu(file, "recent"));
		} finally {
			System.setProperty("os.name", os);
		}
	}

	@Test
	void awtPopupMenuWithSubmenu() {
		PopupMenu popup = new PopupMenu();
		factory.createPopupMenuNew("menubar", popup, al);
		Menu file = (Menu) popup.getItem(0);
		assertEquals("File", file.getLabel());
		MenuItem open = file.getItem(0);
		assertEquals("Open", open.getLabel());
		assertEquals("open", open.getActionCommand());
		// In AWT a separator is a menu item labelled "-".
		assertEquals("-", file.getItem(1).getLabel());
		// The fourth item of the file menu is a submenu whose first item is "One".
		assertEquals("One", ((Menu) file.getItem(3)).getItem(0).getLabel());
		assertEquals("linux_only", popup.getItem(1).getName());
	}
}
