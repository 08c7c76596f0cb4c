/*
 * Tests I18N and I18N2 loading XML translation documents chosen by the UIManager default locale.
 * Both are singletons, so each test sets the default locale, and for I18N2 the folder in i18nDir,
 * before calling getInstance. The tests also switch locales later with load and read texts from
 * the root element.
 */
package com.evsatix.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Locale;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * I18N reads /res/i18n from the classpath; I18N2 reads its folder, then the classpath, with
 * English as the fallback.
 */
class I18NTest {

	@Test
	void i18nLoadsTheClasspathTranslation() throws Exception {
		// The locale is set first so that the instance starts out with German.
		UIManager.getDefaults().setDefaultLocale(Locale.GERMAN);
		I18N i18n = I18N.getInstance();
		assertEquals("Hallo", i18n.getRoot().getChildText("greeting"));
		// Once an instance exists, getInstance with a file returns that same instance.
		assertSame(i18n, I18N.getInstance(new File("ignored.xml")));
		assertEquals(Locale.GERMAN, i18n.locale);

		// Loading from a URL returns true on success and false when given null.
		assertTrue(i18n.loadI18nFile(getClass().getResource("/factory/i18n_de.xml")));
		assertEquals("Hallo", i18n.getRoot().getChildText("greeting"));
		assertFalse(i18n.loadI18nFile(null));
		// The French document loaded here has no greeting entry.
		i18n.load(Locale.FRENCH);
		assertEquals(Locale.FRENCH, i18n.locale);
		assertNull(i18n.getDocument().getRootElement().getChild("greeting"));
	}

	@Test
	void i18n2SwitchesLocalesWithEnglishFallback() throws Exception {
		UIManager.getDefaults().setDefaultLocale(Locale.GERMAN);
		// The relative folder is resolved against the working directory.
		I18N2.i18nDir = "src/test/resources/factory";
		I18N2 i18n = I18N2.getInstance();
		assertEquals("Hallo", i18n.getRoot().getChildText("greeting"));
		assertNull(i18n.getPropertiesFile());
		i18n.load(Locale.FRENCH);
		// The French entry is missing, so the English text is used.
		assertEquals("Hello", i18n.getRoot().getChildText("greeting"));
		i18n.load(Locale.GERMAN);
		assertEquals("Hallo", i18n.getDocument().getRootElement().getChildText("greeting"));

		// a folder without translations falls back to the classpath
		I18N2.i18nDir = "res/locales";
		// With no translations in the folder, the document comes from the classpath: its root is
		// "i18n" and it has no greeting.
		i18n.load(Locale.ENGLISH);
		assertEquals("i18n", i18n.getRoot().getName());
		assertNull(i18n.getRoot().getChild("greeting"));
	}
}
