package com.evsatix.java.util.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Abstract class for storing or reading preferences.<br>
 * The preferences values are stored in your java preferences.
 * You can extend this class to specify your own preferences values.
 * 
 *  @see Preferences
 */
public abstract class MyPreferences implements PreferenceChangeListener {

	protected Preferences userPrefs;
	/**
	 * super.getClass() is the runtime class, so the logger is named after the concrete subclass
	 * rather than MyPreferences.
	 */
	protected Logger logger = Logger.getLogger(super.getClass().getName());


	/**
	 * Creates a new instance extending {@link MyPreferences} class. 
	 *
	 */
	protected MyPreferences() {

		// The node is picked by the subclass's package, so all subclasses in one package share the
		// same node and its keys.
		userPrefs = Preferences.userNodeForPackage(super.getClass());
		userPrefs.addPreferenceChangeListener(this);

		// Stays 0 when the backing store cannot list its keys, so the count check below then
		// compares against 0.
		int keys = 0;

		try {
			keys = userPrefs.keys().length;

		} catch (BackingStoreException e) {
			logger.log(Level.WARNING, "", e);
		}

		// A mismatch is only logged; createDefaultPreferences is not called from here.
		if (keys != getKeyCount()) {
			logger.info("Different key size...");
		}
	}


	/**
	 * Get count of preference keys.
	 *
	 * @return 
	 */
	protected abstract int getKeyCount();


	/**
	 * Reset or fill preferences.
	 *
	 */
	protected abstract void createDefaultPreferences();


	public Preferences getUserPrefs() {
		return userPrefs;
	}


	@Override
	public abstract void preferenceChange(PreferenceChangeEvent pce);


	/**
	 * add external Listener to the preferences
	 *
	 * @param preferenceChangelistener
	 */
	public void addPreferencesChangeListener(PreferenceChangeListener preferenceChangelistener) {
		userPrefs.addPreferenceChangeListener(preferenceChangelistener);
	}


	/**
	 * export all preferences to a XML file. This XML file could be used as new User Preferences.
	 *
	 * @param file
	 */
	public void exportPreferences(File file) {

		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			userPrefs.exportNode(fileOutputStream);

		} catch (IOException e) {
			logger.log(Level.WARNING, "", e);

		} catch (BackingStoreException e) {
			logger.log(Level.WARNING, "", e);
		}
	}


	/**
	 * Import preferences xml file.
	 *
	 * @param file
	 */
	public void importPreferences(File file) {

		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			// The static import writes into whatever nodes the XML names, not necessarily into
			// userPrefs.
			Preferences.importPreferences(fileInputStream);

		} catch (FileNotFoundException e) {
			logger.log(Level.WARNING, "", e);

		} catch (InvalidPreferencesFormatException e) {
			logger.log(Level.WARNING, "", e);

		} catch (IOException e) {
			logger.log(Level.WARNING, "", e);
		}
	}
}
