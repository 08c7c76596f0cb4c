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

import org.apache.commons.io.FileUtils;
import org.jdom2.Document;
import org.xml.sax.SAXException;

/**
 * Loads properties-files from the resource directory.<br>
 * This class could be used for support multiple languages in GUI.
 *
 */
public class I18N2 extends Properties_HC {

	/**
	 * Only one instance exists, created on the first getInstance call.
	 */
	private static I18N2 instance;

	public Locale locale = Locale.ENGLISH;

	private Logger logger = Logger.getLogger(getClass().getName());


	/**
	 * Set the directory of the I18N-files. This is used in <code>getResource(i18nDir)</code>
	 * to load the i18n-file.
	 */
	public static String i18nDir = null;
	static {
		// Used twice: as a file path relative to the working directory and, with a leading "/", as
		// a classpath path. Change it before the first getInstance, because that call reads it.
		i18nDir = "res/locales";
	}
	
	// -------------------------------------------------------------------------


	// Singleton
	private I18N2() {

		// Get Language of the Operating System
		locale = UIManager.getDefaults().getDefaultLocale();

		// Used for the language part of the file name, so it must not stay null.
		if (locale == null) {
			locale = Locale.ENGLISH;
		}
	}


	/**
	 * Gets the instance of the class.
	 *
	 * @return
	 */
	public synchronized static I18N2 getInstance() throws PropertiesException {
		// Synchronized so that two threads cannot both create and initialise an instance.
		if (instance == null) {
			instance = new I18N2();
			instance.initI18N();
		}
		return instance;
	}


	// -------------------------------------------------------------------------


	@Override
	protected Document createBlankProperties() {
		return createNewDocument();
	}

	@Override
	protected File getBackupFile() {
		// Relative to the working directory and fixed; changing i18nDir does not affect it.
		return new File("res/locales/i18n_en.xml");
	}


	// -------------------------------------------------------------------------

	/**
	 * Init all i18n.
	 * 
	 * @throws PropertiesException 
	 */
	public void initI18N() throws PropertiesException {

		URL i18nURL = createI18nFileFromLocale(locale);
		// FileUtils.toFile gives null both for a null URL and for non-file URLs.
		File i18nFile = FileUtils.toFile(i18nURL);

		// A resource inside a JAR has no File, but it exists
		if ((i18nURL == null) || (i18nFile != null && !i18nFile.exists())) {
			logger.info(String.format("No i18n file found for locale %s, fall back to locale ENGLISH.", locale.getLanguage()));
			// The English lookup can also return null; readData then loads nothing.
			i18nURL = createI18nFileFromLocale(Locale.ENGLISH);
		}

		readData(i18nURL);
	}

	/**
	 * 
	 * @param locale
	 * @return url
	 */
	private URL createI18nFileFromLocale(final Locale locale) {

		if (locale == null) {
			return null;
		}

		// Only the language is used, so Locale.GERMAN and a Swiss German locale both map to
		// "i18n_de.xml".
		String languageFile = String.format("i18n_%s.xml", locale.getLanguage());

		// A copy in the working directory takes precedence over the one on the classpath.
		File i18nFile = new File(i18nDir, languageFile);

		if (i18nFile != null && i18nFile.exists()) {

			try {
				return FileUtils.toURLs(new File[] { i18nFile })[0];

			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
				return null;
			}

		} else {
			// Returns null when the resource does not exist on the classpath.
			return this.getClass().getResource( "/"+ i18nDir + "/" + languageFile );
		}
	}

	/**
	 * Load the new i18n-file from <code>i18n_locale.xml</code>.
	 *
	 * @param locale
	 */
	public void load(Locale locale) {

		// Set before initI18N because the file is chosen from it. It stays changed even when
		// loading fails.
		this.locale = locale;

		try {
			initI18N();

		} catch (PropertiesException e) {		
			logger.log(Level.WARNING, "", e);
		}
	}


	private void readData(URL i18nURL) {

		// A null URL leaves the current document and root unchanged.
		if (i18nURL == null) {
			return;
		}

		InputStream inStream = null;

		try {
			inStream = i18nURL.openStream();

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

				// The DOM is parsed and normalised first, then converted to JDOM, and root is
				// assigned last.
				docDOM = db.parse(inStream);
				docDOM.getDocumentElement().normalize();
				doc = builder.build(docDOM);
				root = doc.getRootElement();

			} catch (IOException e) {				
				logger.warning(e.getMessage());
				
			} catch (ParserConfigurationException | SAXException e) {
				e.printStackTrace();
			} 
		}

		if (inStream != null) {
			try {
				inStream.close();

			} catch (IOException e) {				
				logger.log(Level.WARNING, "", e);
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.evsatix.javax.swing.Properties_HC#getPropertiesFile()
	 */
	@Override
	public File getPropertiesFile() {
		// Always null, because this class reads only from URLs and has no properties file.
		return null;
	}

	/**
	 * if {@link org.jdom2.Document} is desired.
	 *
	 * @return Document
	 */
	public Document getDocument() {
		return doc;
	}


}
