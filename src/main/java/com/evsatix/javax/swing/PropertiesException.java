package com.evsatix.javax.swing;

/**
 * Thrown when a properties or i18n file cannot be loaded.
 */
public class PropertiesException extends Exception {
}
