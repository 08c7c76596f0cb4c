package com.evsatix.java.util;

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
 * Abstract class for saving & restoring java application preferences.
 * <br/><br/>
 * <b>Client:</b>
 * any java application or applet.
 * <br/><br/>
 * <b>Requirements:</b>
 * p.ex. java.util.logging.Level, java.util.logging.Logger
 */
public abstract class MyPreferences implements PreferenceChangeListener {

    protected Preferences userPrefs;
    protected Logger logger = Logger.getLogger(this.getClass().getName());

    protected MyPreferences() {
        // The node follows the concrete subclass's package, so subclasses in the same package
        // share one node.
        userPrefs = Preferences.userNodeForPackage(this.getClass());
        // Registered before the subclass constructor body has run; events are delivered on the
        // preferences dispatch thread.
        userPrefs.addPreferenceChangeListener(this);
        int keys = 0;
        try {
            // If the backing store fails, keys stays 0.
            keys = userPrefs.keys().length;
        } catch (BackingStoreException e) {
            logger.log(Level.WARNING, "", e);
        }
        // getKeyCount is called from this constructor, before subclass fields are initialized, so
        // it should not depend on them. A mismatch is only logged; no defaults are created here.
        if (keys != getKeyCount()) {
            logger.info("Different key size...");
        }
    }

    protected abstract int getKeyCount();

    protected abstract void createDefaultPreferences();

    public Preferences getUserPrefs() {
        return userPrefs;
    }

    public abstract void preferenceChange(PreferenceChangeEvent evt);

    /**
     * You may interested in registering as a preference change listener to manage preferences changes. 
     * The register method adds the given listener as a preference change listener of this Preferences node.
     *
     * @param preferenceChangeListener  Listener to register.
     */
    public void addPreferencesChangeListener(PreferenceChangeListener preferenceChangeListener) {
        userPrefs.addPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * This method exports user preferences to a xml file.
     * <br/><br/>
     * @param  file The file to save the preferences.
     */
    public void exportPreferences(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // exportNode writes only this node, not its children. Failures are printed, not
            // thrown, so callers cannot tell if the export worked.
            userPrefs.exportNode(out);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method imports user preferences from a xml file.
     * <br/><br/>
     * @param file The file to restore the preferences from.
     */
    public void importPreferences(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The XML names its own target nodes, so the import need not land in userPrefs. Errors
            // are printed only.
            Preferences.importPreferences(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidPreferencesFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
