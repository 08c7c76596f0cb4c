/*
 * Loads a language XML resource into the inherited JDOM fields doc and root, choosing the language
 * from the Swing UI defaults' locale. Both getInstance methods lazily build one shared instance;
 * only the first call's file counts, and later calls return that instance whatever file they pass.
 * The properties file serves only as a base name: initI18N inserts "_" and the language code
 * before ".xml", looks that name up under /res/i18n/ on the classpath, and falls back to the
 * English resource if it is absent. readData then parses the found stream with external entities
 * disabled.
 */
package com.evsatix.javax.swing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.Document;
import org.xml.sax.SAXException;

/**
 * Loads properties-files.<br>
 * This class could be used for support multiple languages in GUI.
 *
 */
public class I18N extends Properties_HC {

	private static I18N instance;

	/**
	 * Public and mutable; load replaces it, and initI18N reads only its language code.
	 */
	public Locale locale = Locale.ENGLISH;

	private Logger logger = Logger.getLogger(getClass().getName());


	// -------------------------------------------------------------------------


	// Singleton
	private I18N(File proFile) {

		// Get Language of the Operating System
		locale = UIManager.getDefaults().getDefaultLocale();

		// Keeps a locale in place so that initI18N always has a language code to insert.
		if (locale == null) {
			locale = Locale.ENGLISH;
		}

		if (proFile == null) {

			// Only the folder of this file is used; its base name "i18n.xml" gets the language
			// suffix in initI18N, so English is "i18n_en.xml".
			URL resource = getClass().getResource("/res/i18n/i18n_en.xml");
			String path = resource.getFile();

			setPropertiesFile(new File(new File(path).getParentFile(), "i18n.xml"));

		} else {
			setPropertiesFile(proFile);
		}
	}


	/**
	 * Gets the instance of the class.
	 *
	 * @return
	 */
	public synchronized static I18N getInstance() throws PropertiesException {
		// Synchronized on the class, so concurrent first calls create and initialize a single
		// instance.
		if (instance == null) {
			instance = new I18N(null);
			instance.initI18N();
		}
		return instance;
	}

	/**
	 * Find instance by properties-file.
	 *
	 * @param propertiesFile
	 * @return instance
	 */
	public synchronized static I18N getInstance(File propertiesFile) throws PropertiesException  {
		if (instance == null) {
			instance = new I18N(propertiesFile);
			instance.initI18N();
		}
		return instance;
	}


	// -------------------------------------------------------------------------

	@Override
	public File getPropertiesFile() {
		return propertiesFile;
	}

	public void setPropertiesFile(File file) {
		this.propertiesFile = file;
	}

	@Override
	protected Document createBlankProperties() {
		return createNewDocument();
	}

	@Override
	protected File getBackupFile() {
		// initI18N uses only this file's name, which resolves to the English resource.
		URL resource = getClass().getResource("/res/i18n/i18n_en.xml");
		return new File(resource.getFile());
	}


	// -------------------------------------------------------------------------

	/**
	 * Init all i18n.
	 * @throws PropertiesException 
	 */
	public void initI18N() throws PropertiesException {

		// For a path ending in i18n.xml and a German locale, the name becomes i18n_de.xml.
		String i18nFile = com.evsatix.java.lang.StringUtilities.replaceString(propertiesFile.getPath(), ".xml", "_"  + locale.getLanguage() + ".xml");

		// Only the file name is kept, so the folder of propertiesFile does not affect the lookup;
		// resources are always resolved under /res/i18n/.
		URL url = this.getClass().getResource("/res/i18n/".concat(new File(i18nFile).getName()));
		
		if (url == null) {
			
			logger.info("I18n-File not exists: " + i18nFile + " -> Try to use backup-file: " + getBackupFile());
			
			i18nFile = getBackupFile().getPath();
			url = this.getClass().getResource("/res/i18n/".concat(new File(i18nFile).getName()));
		}

		logger.info("Load i18n-file=" + i18nFile);

		readData(url);
	}

	/**
	 * Load the new i18n-file from <code>i18n_locale.xml</code>.
	 *
	 * @param locale
	 */
	public void load(Locale locale) {

		this.locale = locale;

		try {
			initI18N();

		} catch (PropertiesException e) {		
			logger.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Read i18n-File only.
	 *
	 * @param url
	 * @return boolean
	 */
	public boolean loadI18nFile(URL url) {

		if (url == null) {
			return false;
		}

		// Later load(Locale) calls build their suffixed name from this URL's file name.
		propertiesFile = new File(url.getFile());

		readData(url);

		return true;
	}

	private void readData(URL url) {

		InputStream inStream =null;

		try {
			inStream = url.openStream();

		} catch (IOException e) {				
			logger.log(Level.WARNING, "", e);
		}

		if (inStream != null) {
			
			try {
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
				// Do not resolve external entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				// The stream is parsed to DOM and then converted to JDOM. doc and root are
				// assigned only if the parse succeeds, so a failed parse leaves the previously
				// loaded language in place.
				docDOM = db.parse(inStream);
				docDOM.getDocumentElement().normalize();
				doc = builder.build(docDOM);
				root = doc.getRootElement();
			} catch (IOException e) {
				logger.warning(e.getLocalizedMessage());
			} catch (ParserConfigurationException | SAXException e) {
				e.printStackTrace();
			}
		}

		// Closed here after the parse, whether the parse succeeded or failed.
		if (inStream != null) {
			try {
				inStream.close();

			} catch (IOException e) {				
				logger.log(Level.WARNING, "", e);
			}
		}
	}


	// -------------------------------------------------------------------------


	/**
	 * if {@link org.jdom2.Document} is desired.
	 *
	 * @return Document
	 */
	public Document getDocument() {
		return doc;
	}
}
