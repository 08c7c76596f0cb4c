/*
 * Builds and relabels Swing and AWT components from the translation XML held by the shared I18N2
 * object: an id selects an element whose children (label, text, tt, prompt) and attributes (sc,
 * enabled, id, os) supply text, tooltip, mnemonic or shortcut, enabled state and component name.
 * Two families of lookups coexist, one through JDOM_HC.getSubelement and the *New one through
 * getSubelementNew or an XPath query. The update methods that take a useFallback flag, and
 * createMessageNew, retry a failed lookup once with English loaded and then reload the previous
 * locale. When live locale switching is on, registered objects are kept by id, and changeLocale
 * reloads the translation and reapplies it through updateComponents. Menus are built recursively
 * from element trees, each item named by its id attribute so the getMenu and getMenuItem searches
 * can find it later.
 */
package com.evsatix.javax.swing;

import com.evsatix.javax.xml.JDOM_HC;
import com.ultramixer.main.view.swingcomponents.UMJTextField;
import com.ultramixer.util.HC_OS;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.xpath.XPath;

public class SwingFactory_HC {
    public static final String OS_WIN = "win";
    public static final String OS_MAC = "mac";
    public static final String OS_LINUX = "linux";

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    protected static SwingFactory_HC instance;

	/**
	 * Soll in der späteren Version auf Englisch zurück gefallen werden, wenn es keine Übersetzung gibt?
	 */
	public static boolean fallbackToEnglish = true;

	/**
	 * Folgende Locale wird verwendet, um englische Texte zu laden. Das Problem ist, dass nicht jede Locale give English überhaupt zur Verfügung steht.
	 */
	public static final Locale fallbackLocale = Locale.ENGLISH;

    /**
     * Source of all texts: its root feeds the element lookups, its document feeds the XPath
     * queries, and its load method swaps the locale in place, so every method here sees a locale
     * change at once. Stays null if I18N2.getInstance throws in the constructor.
     */
    protected I18N2 i18n;

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Verwendet live locale switch. JLabels werden in eine Liste übernommen und können neu übetzetzt werden.
	 */
	private boolean useLiveLocaleSwitch = false;
	/**
	 * Maps each translation id to the one label, button, field, message or listener last
	 * registered under it; registering a second object with the same id replaces the first, so
	 * only the later one is refreshed by updateComponents. Exists only after
	 * setUseLiveLocaleSwitch has been called.
	 */
	private HashMap<String, Object> liveLocalSwitcher;
	/**
	 * Locale that was active before a fallback, saved by useFallbackTranslation and reloaded by
	 * useCurrentTranslation.
	 */
	private Locale currentLocale;

	/**
	 * Property name of the events updateComponents sends to registered listeners; the event's old
	 * value is null and its new value is the freshly translated text.
	 */
	public static final String PROPERTY_I18N_CHANGED = "i18n_changed";

	public boolean isUseLiveLocaleSwitch() {
		return useLiveLocaleSwitch;
	}

	/**
	 * Replaces the registry with an empty map on every call, whatever the flag, so objects
	 * registered earlier are forgotten; call it before creating the components that should follow
	 * locale changes.
	 */
	public void setUseLiveLocaleSwitch(boolean useLiveLocaleSwitch) {
		this.useLiveLocaleSwitch = useLiveLocaleSwitch;
		liveLocalSwitcher = new HashMap<String, Object>();
	}

    /**
     * The single instance is made on the first call, so the live-switch flag and registry are
     * shared by every caller.
     */
    public static SwingFactory_HC getInstance() {
        if ( instance == null ) instance = new SwingFactory_HC();
        return instance;
    }

    /**
     * A PropertiesException from I18N2 is only logged, leaving i18n null.
     */
    protected SwingFactory_HC() {
        try {
            i18n = I18N2.getInstance();
        } catch ( PropertiesException e ) {
            logger.log(Level.WARNING, "", e);
        }
    }

    /**
     * Text comes from the element's label child through updateJButton.
     */
    public JButton createJButton(String id) {
        JButton b = new JButton();
        updateJButton(b, id);
        return b;
    }

    /**
     * Goes through updateJButtonNew, so the text comes from the text child, may fall back to
     * English, and the button may be registered for live switching.
     */
    public JButton createJButtonNew(String id) {
        JButton b = new JButton();
        updateJButtonNew(b, id);
        return b;
    }

    /**
     * Sets the id as action command and component name first, so listeners and name searches work
     * even if the lookup fails. All translation steps share one try block that silently ends at
     * the first exception.
     */
    public void updateJButton(AbstractButton b, String id) {
        b.setActionCommand(id);
        b.setName(id);
        try {
            Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
            b.setText(elem.getChildTextTrim("label"));
            b.setToolTipText(elem.getChildTextTrim("tt"));
            // Kept last: a missing sc attribute makes getAttribute return null and throw here, but
            // text and tooltip are already set by then. An empty sc value also throws, from
            // charAt(0).
            b.setMnemonic(elem.getAttribute("sc").getValue().charAt(0));
        } catch (Exception e) {
        }
    }

    public void updateJButtonNew(AbstractButton b, String id) {
		updateJButtonNew(b, id, true);
	}

	/**
	 * Looks the id up with getSubelementNew and applies the text child, the tt child and the first
	 * character of the sc attribute, each in its own try so one failure does not skip the others.
	 * A missing element or an exception while setting the text requests one retry under the
	 * fallback locale; passing useFallback false keeps that retry from repeating itself.
	 */
	public void updateJButtonNew(AbstractButton b, String id, boolean useFallback) {
        if ( b == null ) return;

		boolean needsFallback = false;

        // Set before the lookup, so the button keeps a usable name and action command even when no
        // element exists.
        b.setActionCommand(id);
        b.setName(id);

		Element elem = JDOM_HC.getSubelementNew(i18n.getRoot(), id);
		if (elem != null) {
            addToLiveLocalSwitcher(id, b);
            try {
                // The text child is read here, unlike the label child used by updateJButton.
                b.setText(elem.getChildTextTrim("text"));
            } catch (Exception e) {
				needsFallback = true;
			}
            try {
                String tt = elem.getChildTextTrim("tt");
                if ( tt != null ) b.setToolTipText(tt);
            } catch (Exception e) {
            }
            try {
                String sc = elem.getAttributeValue("sc");
                if ( sc != null ) b.setMnemonic(sc.charAt(0));
            } catch (Exception e) {
            }
		} else {
			// Element wurde nicht gefunden
			needsFallback = true;								
		}

		// For example, with German loaded and no element for the id: German is saved, English is
		// loaded, this method runs again with useFallback false and sets the English text, then
		// German is reloaded. The reload must follow the retry, or every later lookup would read
		// English.
		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJButtonNew(b, id, false);
			useCurrentTranslation();
		}
	}

	/**
	 * Does nothing while live switching is off or when the object or id is null; otherwise puts
	 * the object into the map, replacing any earlier entry with the same id.
	 */
	private void addToLiveLocalSwitcher(String id, Object object) {
		if (!this.useLiveLocaleSwitch) return;
		if (object == null) return;
		if (id == null) return;
		this.liveLocalSwitcher.put(id, object);
	}

	/**
	 * Reapplies the current translation to every registered object by calling the matching update
	 * method with its stored id. Listeners instead receive a PROPERTY_I18N_CHANGED event whose new
	 * value comes from createMessageNew2 with a null listener, which adds nothing to the map. Does
	 * nothing while live switching is off.
	 */
	public void updateComponents() {
		if (!this.useLiveLocaleSwitch) return;
		Set<String> ids = liveLocalSwitcher.keySet();
		// The update methods put each object back under the same id; replacing the value of an
		// existing key does not change the map's structure, so iterating the key set stays valid.
		// A callee must not register a new id while this loop runs.
		for (String id : ids) {
			Object c = liveLocalSwitcher.get(id);
			// Checked in this order: labels, messages, buttons, check boxes, radio buttons,
			// listeners, text fields; an object matching none of them is left alone.
			if (c instanceof JLabel) {
				updateJLabelNew((JLabel) c, id);
			} else
			if (c instanceof I18NMessage) {
				updateMessageNew((I18NMessage) c, id);
			} else
			if (c instanceof JButton) {
				updateJButtonNew((JButton) c, id);
			} else
			if (c instanceof JCheckBox) {
				updateJCheckBoxNew((JCheckBox) c, id);
			} else
			if (c instanceof JRadioButton) {
				// Radio buttons are refreshed through updateJRadioButton, which reads the label
				// child via getSubelement, even if they were registered by updateJRadioButtonNew.
				updateJRadioButton((JRadioButton) c, id);
			} else
			if (c instanceof PropertyChangeListener) {
				((PropertyChangeListener)c).propertyChange(new PropertyChangeEvent(this, PROPERTY_I18N_CHANGED, null, createMessageNew2(id, null)));
			} else
			if (c instanceof JTextField) {
				updateJTextFieldNew((JTextField)c, id);
			}
		}
	}

    public JCheckBox createJCheckBox(String id) {
        JCheckBox cb = new JCheckBox();
        updateJCheckBox(cb, id);
        return cb;
    }

    /**
     * Same steps as updateJButton for a check box: one try block, the label child as text, tt as
     * tooltip and the first character of sc as mnemonic, stopping silently at the first exception.
     */
    public void updateJCheckBox(JCheckBox cb, String id) {
        cb.setActionCommand(id);
        cb.setName(id);
        try {
            Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
            cb.setText(elem.getChildTextTrim("label"));
            cb.setToolTipText(elem.getChildTextTrim("tt"));
            cb.setMnemonic(elem.getAttribute("sc").getValue().charAt(0));
        } catch (Exception e) {
        }
    }

	public void updateJCheckBoxNew(JCheckBox cb, String xpath) {
		updateJCheckBoxNew(cb, xpath, true);
	}

	/**
	 * Looks the xpath up with getSubelementNew; a missing element or a missing label child
	 * requests one retry under the fallback locale. Tooltip and mnemonic are set only when tt and
	 * sc exist.
	 */
	public void updateJCheckBoxNew(JCheckBox cb, String xpath, boolean useFallback) {
        if ( cb == null ) return;

		boolean needsFallback = false;

		Element elem = JDOM_HC.getSubelementNew(i18n.getRoot(), xpath);
        if ( elem == null ) {
			needsFallback = true;
		} else {
			addToLiveLocalSwitcher(xpath, cb);

			// Unlike updateJButtonNew, name and action command are set only once the element is
			// found, so a check box whose id is missing in every locale keeps its previous name.
			cb.setActionCommand(xpath);
			cb.setName(xpath);

            String label = elem.getChildTextTrim("label");
            if ( label != null ) {
				cb.setText(label);
			} else {
				needsFallback = true;
			}

            String tt = elem.getChildTextTrim("tt");
            if ( tt != null ) {
				cb.setToolTipText(tt);
			}
            
			Attribute sc = elem.getAttribute("sc");
            // The first character of sc becomes the mnemonic; an empty value throws
            // StringIndexOutOfBoundsException out of this method.
            if ( sc != null ) cb.setMnemonic(sc.getValue().charAt(0));
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJCheckBoxNew(cb, xpath, false);
			useCurrentTranslation();
		}
	}

    public JDialog createJDialog(String id) {
        JDialog d = new JDialog();
        updateJDialog(d, id);
        return d;
    }

    /**
     * Titles the dialog with the label child found via getSubelement and names it by id.
     */
    public void updateJDialog(JDialog d, String id) {
        String title = JDOM_HC.getSubelement(i18n.getRoot(), id)
                .getChildTextTrim("label");
        d.setTitle(title);
        d.setName(id);
    }

    /**
     * Names the frame by id and titles it from the label child; only a MissingResourceException
     * leads to the title untitled.
     */
    public JInternalFrame createJInternalFrame(String id, String title) {
        JInternalFrame i = new JInternalFrame();
        i.setName(id);
        String txt;
        try {
            txt = JDOM_HC.getSubelement(i18n.getRoot(), id).getChildTextTrim("label");
            i.setTitle(txt);
        } catch ( MissingResourceException e ) {
            i.setTitle("untitled");
        }
        return i;
    }

    public JLabel createJLabel(String id) {
        JLabel l = new JLabel();
        updateJLabel(l, id);
        return l;
    }

	public void updateJLabelNew(JLabel l, String id) {
		updateJLabelNew(l, id, true);
	}
    
    /**
     * Sets the name, then the text and tt children of the element from getSubelementNew. An
     * exception while setting the text is logged and requests the fallback, while a tooltip
     * failure is ignored. The label is registered for live switching only when the element exists.
     */
    public void updateJLabelNew(JLabel l, String id, boolean useFallback) {
		if (l == null) return;

		boolean needsFallback = false;

        l.setName(id);
        Element elem = JDOM_HC.getSubelementNew(i18n.getRoot(), id);
		if (elem != null) {
            try {
                l.setText(elem.getChildTextTrim("text"));
            } catch ( Exception e ) {
				logger.log(Level.WARNING, "", e);
				needsFallback = true;
			}
            try {
                l.setToolTipText(elem.getChildTextTrim("tt"));
            } catch ( Exception e ) {
            }
            addToLiveLocalSwitcher(id, l);
		} else {
			logger.warning("I18n-Error: Missing element " + id);
			// Shows the raw id so the gap is visible, e.g. a label for player/title reads
			// player/title; the English retry below overwrites it if English has the element.
			l.setText(id);
			needsFallback = true;
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJLabelNew(l, id, false);
			useCurrentTranslation();
		}
	}

	/**
	 * Remembers the locale now loaded, then loads fallbackLocale into the shared i18n object; each
	 * caller runs its retry and then useCurrentTranslation.
	 */
	private void useFallbackTranslation() {
		logger.info(String.format("Use fallback translation %s", fallbackLocale));
		currentLocale = i18n.locale;
		i18n.load(fallbackLocale);
	}

	private void useCurrentTranslation() {
		// Loads the translation that was in use before the fallback.
		i18n.load(currentLocale);
	}

	public void updateJTextFieldNew(JTextField tf, String id) {
		updateJTextFieldNew(tf, id, true);
	}

	/**
	 * Sets the name, then the text and tt children, and for a UMJTextField also the prompt child.
	 * A missing element, or an exception while setting the text or the prompt, requests a single
	 * retry under the fallback locale.
	 */
	public void updateJTextFieldNew(JTextField tf, String id, boolean useFallback) {
		if (tf == null) return;

		boolean needsFallback = false;

        tf.setName(id);
        Element elem = JDOM_HC.getSubelementNew(i18n.getRoot(), id);
		if (elem != null) {
            try {
                tf.setText(elem.getChildTextTrim("text"));
            } catch ( Exception e ) {
				needsFallback = true;
			}
            try {
                tf.setToolTipText(elem.getChildTextTrim("tt"));
            } catch ( Exception e ) {
            }
            // Only a UMJTextField receives a prompt; a plain JTextField is given text and tooltip
            // alone.
            if ( tf instanceof UMJTextField) {
                try {
                    ((UMJTextField) tf).setPrompt(elem.getChildTextTrim("prompt"));
                } catch ( Exception e ) {
                    needsFallback = true;
                }
            }
            addToLiveLocalSwitcher(id, tf);
		} else {
			logger.warning("I18n-Error: Missing element " + id);                        
			needsFallback = true;								
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJTextFieldNew(tf, id, false);
			useCurrentTranslation();
		}
	}

	/**
	 * Verwendet eine andere Locale für alle Getter. Metadaten werden neu geladen.
	 */
	public void changeLocale(Locale locale) {
		// Loads first, then refreshes, so the registered objects read the new locale; the reverse
		// order would reapply the old texts.
		i18n.load(locale);
		updateComponents();
    }

    /**
     * Names the label, then sets its text from the label child and its tooltip from tt via
     * getSubelement; a failure prints a stack trace and keeps whatever was set before it.
     */
    public void updateJLabel(JLabel l, String id) {
        l.setName(id);
        try {
            Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
            l.setText(elem.getChildTextTrim("label"));
            l.setToolTipText(elem.getChildTextTrim("tt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the popup from cmd's element through the JComponent overload of createMenuNew,
     * including its platform filter.
     */
    public void createJPopupMenuNew(String cmd, JPopupMenu popupMenu, ActionListener al) {
        createMenuNew(cmd, popupMenu, null, al);
    }

    /**
     * An AWT PopupMenu is a Menu, so this call selects the AWT overload, which builds Menu,
     * MenuItem and CheckboxMenuItem objects.
     */
    public void createPopupMenuNew(String cmd, PopupMenu popupMenu, ActionListener al) {
        createMenuNew(cmd, popupMenu, null, al);
    }

    public Element getSubelementNew(String cmd) {
        return JDOM_HC.getSubelementNew(i18n.getRoot(), cmd);
    }

    /**
     * Adds one Swing item to menu for each child of cmd's element (found with getSubelement), or
     * of list_items when given. The child's element name chooses the type: jmenu, jmenuitem,
     * jcheckboxmenuitem or separator; any other name is skipped. This overload applies no os
     * filter.
     */
    protected void createMenu(String cmd, JComponent menu, List list_items, ActionListener al) {
        if ( list_items == null ) {
            Element elem_menu = JDOM_HC.getSubelement(i18n.getRoot(), cmd);
            list_items = elem_menu.getChildren();
        }
        String type;
        Element elem_item, elem_item_subs;
        for (Iterator it = list_items.iterator(); it.hasNext(); ) {
            elem_item = (Element) it.next();
            type = null;
            try {
                type = elem_item.getName();
            } catch (Exception e) {
            }
            // A submenu: label as text, first character of sc as mnemonic, tt as tooltip and
            // enabled parsed as a boolean; each group has its own try, so a bad sc still lets
            // tooltip and enabled be set.
            if ( type != null && type.equals("jmenu")) {
                JMenu m = new JMenu();
                try {
                    m.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) m.setMnemonic(attrSC.getValue().charAt(0));
                } catch (Exception e) {
                }
                try {
                    m.setToolTipText(elem_item.getChildTextTrim("tt"));
                } catch ( Exception e ) {
                    logger.log(Level.WARNING, "", e);
                }
                try {
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) {
                        m.setEnabled(enabled.getBooleanValue());
                    }
                } catch (DataConversionException e) {
                    logger.log(Level.WARNING, "", e);
                }
                // The id attribute becomes action command and component name, which the getMenu
                // and getMenuItem searches later compare with cmd.
                m.addActionListener(al);
                m.setActionCommand(elem_item.getAttributeValue("id"));
                m.setName(elem_item.getAttributeValue("id"));
                menu.add(m);
                // Children under subelements are added to this submenu by recursion; cmd is passed
                // on but not read there, since list_items is not null.
                elem_item_subs = elem_item.getChild("subelements");
                if ( elem_item_subs != null ) {
                    createMenu(cmd, m, elem_item_subs.getChildren(), al);
                }
            } else if (type != null && type.equals("jmenuitem")) {
                // Plain item: label, sc, tt and enabled share one try, so an exception, for
                // instance from an empty sc value, skips the tooltip and enabled state that follow
                // it.
                JMenuItem mit = new JMenuItem();
                try {
                    mit.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setMnemonic(attrSC.getValue().charAt(0));
                    mit.setToolTipText(elem_item.getChildTextTrim("tt"));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("jcheckboxmenuitem")) {
                JCheckBoxMenuItem mit = new JCheckBoxMenuItem();
                try {
                    mit.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setMnemonic(attrSC.getValue().charAt(0));
                    mit.setToolTipText(elem_item.getChildTextTrim("tt"));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("separator")) {
                // Separators are added only when the container is a JMenu or JPopupMenu; in a
                // JMenuBar they are skipped.
                if ( menu instanceof JMenu ) {
                    ((JMenu) menu).addSeparator();
                } else if ( menu instanceof JPopupMenu) {
                    ((JPopupMenu) menu).addSeparator();
                }
            }
        }
    }

    /**
     * Builds Swing items like createMenu, but finds the root with getSubelementNew, logs and
     * returns without adding anything when it is missing, and skips items meant for another
     * platform.
     */
    protected void createMenuNew(String cmd, JComponent menu, List list_items, ActionListener al) {
        if ( list_items == null ) {
            Element elem_menu = JDOM_HC.getSubelementNew(i18n.getRoot(), cmd);
            if ( elem_menu != null ) {
                list_items = elem_menu.getChildren();
            } else {
                logger.warning("I18n-Error: Missing element " + cmd);
                return;
            }
        }
        String type;
        Element elem_item, elem_item_subs;
        Iterator it = list_items.iterator();
        while ( it.hasNext() ) {
            elem_item = (Element) it.next();
            type = null;
            try {
                type = elem_item.getName();
            } catch (Exception e) {
            }
            // An os attribute of win, mac or linux keeps the item only on that platform: os="mac"
            // on Windows makes HC_OS.isMacOSX false and the item is skipped. Any other os value
            // filters nothing.
            String os = elem_item.getAttributeValue("os");
            if ( os != null ) {
                if ( os.equals(OS_WIN) && !HC_OS.isWindows() ) continue;
                if ( os.equals(OS_MAC) && !HC_OS.isMacOSX() ) continue;
                if ( os.equals(OS_LINUX) && !HC_OS.isLinux() ) continue;
            }
            if ( type != null && type.equals("jmenu")) {
                JMenu m = new JMenu();
                try {
                    m.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) m.setMnemonic(attrSC.getValue().charAt(0));
                } catch (Exception e) {
                }
                try {
                    m.setToolTipText(elem_item.getChildTextTrim("tt"));
                } catch ( Exception e ) {
                    logger.log(Level.WARNING, "", e);
                }
                try {
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) {
                        m.setEnabled(enabled.getBooleanValue());
                    }
                } catch (DataConversionException e) {
                    logger.log(Level.WARNING, "", e);
                }
                m.addActionListener(al);
                m.setActionCommand(elem_item.getAttributeValue("id"));
                m.setName(elem_item.getAttributeValue("id"));
                menu.add(m);
                elem_item_subs = elem_item.getChild("subelements");
                if ( elem_item_subs != null ) {
                    // The recursion applies the same os filter to the submenu's children.
                    createMenuNew(cmd, m, elem_item_subs.getChildren(), al);
                }
            } else if (type != null && type.equals("jmenuitem")) {
                JMenuItem mit = new JMenuItem();
                try {
                    mit.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setMnemonic(attrSC.getValue().charAt(0));
                    mit.setToolTipText(elem_item.getChildTextTrim("tt"));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("jcheckboxmenuitem")) {
                JCheckBoxMenuItem mit = new JCheckBoxMenuItem();
                try {
                    mit.setText(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setMnemonic(attrSC.getValue().charAt(0));
                    mit.setToolTipText(elem_item.getChildTextTrim("tt"));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("separator")) {
                if ( menu instanceof JMenu ) {
                    ((JMenu) menu).addSeparator();
                } else if ( menu instanceof JPopupMenu) {
                    ((JPopupMenu) menu).addSeparator();
                }
            }
        }
    }

    /**
     * AWT counterpart: jmenu becomes Menu, jmenuitem MenuItem and jcheckboxmenuitem
     * CheckboxMenuItem, with the label as text, sc as MenuShortcut, the enabled state, the id as
     * action command and name, and the same os filter. No tooltip is set, so tt is not read.
     */
    protected void createMenuNew(String cmd, Menu menu, List list_items, ActionListener al) {
        if ( list_items == null ) {
            Element elem_menu = JDOM_HC.getSubelementNew(i18n.getRoot(), cmd);
            if ( elem_menu != null ) {
                list_items = elem_menu.getChildren();
            } else {
                logger.warning("I18n-Error: Missing element " + cmd);
                return;
            }
        }
        String type;
        Element elem_item, elem_item_subs;
        for (Iterator it = list_items.iterator(); it.hasNext(); ) {
            elem_item = (Element) it.next();
            type = null;
            try {
                type = elem_item.getName();
            } catch (Exception e) {
            }
            String os = elem_item.getAttributeValue("os");
            if ( os != null ) {
                if ( os.equals(OS_WIN) && !HC_OS.isWindows() ) continue;
                if ( os.equals(OS_MAC) && !HC_OS.isMacOSX() ) continue;
                if ( os.equals(OS_LINUX) && !HC_OS.isLinux() ) continue;
            }
            if ( type != null && type.equals("jmenu")) {
                Menu m = new Menu();
                try {
                    m.setLabel(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    // The first character of "sc", upper-cased, is passed to MenuShortcut as its key
                    // code, since the key codes of letters are those of the capitals.
                    if ( attrSC != null ) m.setShortcut(new MenuShortcut(Character.toUpperCase(attrSC.getValue().charAt(0))));
                } catch (Exception e) {
                }
                try {
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) {
                        m.setEnabled(enabled.getBooleanValue());
                    }
                } catch (DataConversionException e) {
                    logger.log(Level.WARNING, "", e);
                }
                m.addActionListener(al);
                m.setActionCommand(elem_item.getAttributeValue("id"));
                m.setName(elem_item.getAttributeValue("id"));
                menu.add(m);
                elem_item_subs = elem_item.getChild("subelements");
                if ( elem_item_subs != null ) {
                    createMenuNew(cmd, m, elem_item_subs.getChildren(), al);
                }
            } else if (type != null && type.equals("jmenuitem")) {
                MenuItem mit = new MenuItem();
                try {
                    mit.setLabel(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setShortcut(new MenuShortcut(Character.toUpperCase(attrSC.getValue().charAt(0))));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("jcheckboxmenuitem")) {
                CheckboxMenuItem mit = new CheckboxMenuItem();
                try {
                    mit.setLabel(elem_item.getChildTextTrim("label"));
                    Attribute attrSC = elem_item.getAttribute("sc");
                    if ( attrSC != null ) mit.setShortcut(new MenuShortcut(Character.toUpperCase(attrSC.getValue().charAt(0))));
                    Attribute enabled = elem_item.getAttribute("enabled");
                    if ( enabled != null ) mit.setEnabled(enabled.getBooleanValue());
                } catch (Exception e) {
                }
                mit.addActionListener(al);
                mit.setActionCommand(elem_item.getAttributeValue("id"));
                mit.setName(elem_item.getAttributeValue("id"));
                menu.add(mit);
            } else if (type != null && type.equals("separator")) {
                // PopupMenu extends Menu, so the first branch adds the separator for either kind.
                if ( menu instanceof Menu ) {
                    menu.addSeparator();
                } else if ( menu instanceof PopupMenu) {
                    menu.addSeparator();
                }
            }
        }
    }

    public JRadioButton createJRadioButton(String id) {
        JRadioButton rb = new JRadioButton();
        updateJRadioButton(rb, id);
        return rb;
    }

    public void updateJRadioButton(JRadioButton rb, String id) {
		updateJRadioButton(rb, id, true);        
    }

	/**
	 * Same fallback scheme as updateJButtonNew, but the element comes from getSubelement and the
	 * text from its label child. Action command and name are set before the lookup.
	 */
	public void updateJRadioButton(JRadioButton rb, String id, boolean useFallback) {
		if (rb == null) return;

		boolean needsFallback = false;

        rb.setActionCommand(id);
        rb.setName(id);
		Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
		if (elem != null) {
            addToLiveLocalSwitcher(id, rb);
            try {
                rb.setText(elem.getChildTextTrim("label"));
            } catch ( Exception e ) {
				needsFallback = true;
			}
            try {
                rb.setToolTipText(elem.getChildTextTrim("tt"));
            } catch ( Exception e ) {
            }
            try {
                rb.setMnemonic(elem.getAttribute("sc").getValue().charAt(0));
            } catch ( Exception e ) {
            }
        } else {
			// Element wurde nicht gefunden
			needsFallback = true;
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJRadioButton(rb, id, false);
			useCurrentTranslation();
		}
    }

	public void updateJRadioButtonNew(JRadioButton rb, String xpath) {
		updateJRadioButtonNew(rb, xpath, true);
	}

	/**
	 * Same steps as updateJCheckBoxNew for a radio button: getSubelementNew lookup, fallback on a
	 * missing element or label child, and name and action command set only when the element
	 * exists.
	 */
	public void updateJRadioButtonNew(JRadioButton rb, String xpath, boolean useFallback) {
        if ( rb == null ) return;

		boolean needsFallback = false;

		Element elem = JDOM_HC.getSubelementNew(i18n.getRoot(), xpath);
        if ( elem == null ) {
			needsFallback = true;
		} else {
			addToLiveLocalSwitcher(xpath, rb);

			rb.setActionCommand(xpath);
			rb.setName(xpath);

            String label = elem.getChildTextTrim("label");
            if ( label != null ) {
				rb.setText(label);
			} else {
				needsFallback = true;
			}

            String tt = elem.getChildTextTrim("tt");
            if ( tt != null ) {
				rb.setToolTipText(tt);
			}
            
			Attribute sc = elem.getAttribute("sc");
            if ( sc != null ) rb.setMnemonic(sc.getValue().charAt(0));
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			updateJRadioButtonNew(rb, xpath, false);
			useCurrentTranslation();
		}
	}

    public JScrollBar createJScrollBar(String id) {
        JScrollBar sb = new JScrollBar();
        updateJScrollBar(sb, id);
        return sb;
    }

    /**
     * Only the name and, via getSubelement, the tt child as tooltip; lookup failures are ignored.
     * updateJSlider below does the same for a slider.
     */
    public void updateJScrollBar(JScrollBar sb, String id) {
        sb.setName(id);
        try {
            Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
            sb.setToolTipText(elem.getChildTextTrim("tt"));
        } catch (Exception e) {
        }
    }

    public JSlider createJSlider(String id) {
        JSlider s = new JSlider();
        updateJSlider(s, id);
        return s;
    }

    public void updateJSlider(JSlider s, String id) {
        s.setName(id);
        try {
            Element elem = JDOM_HC.getSubelement(i18n.getRoot(), id);
            s.setToolTipText(elem.getChildTextTrim("tt"));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the bar's menus from cmd's element via createMenu, without os filtering.
     */
    public void createMenu(String cmd, JMenuBar menuBar, ActionListener al) {
        createMenu(cmd, menuBar, null, al);
    }

    /**
     * Finds, under the id element, a subelement whose id attribute equals attribute, using a JDOM
     * Attribute as the pattern; returns its trimmed text, or an empty string. Unlike
     * createMessage(String), no bracket conversion is done.
     */
    public String createMessage(String id, String attribute) {
        String txt;
        Attribute attr = new Attribute("id", attribute);
        Element subElement = JDOM_HC.getSubelementByAttributeValue(i18n.getRoot(), id, attr);
        if (subElement != null) {
            txt = subElement.getTextTrim();
        } else {
            txt = "";
        }
        return txt;
    }

    /**
     * Returns the whitespace-normalized text of the element for id, or an empty string when none
     * is found, with square brackets turned into angle brackets.
     */
    public String createMessage(String id) {
        String txt;
        Element subElement = JDOM_HC.getSubelement(i18n.getRoot(), id);
        if (subElement != null) {
            txt = subElement.getTextNormalize();
        } else {
            txt = "";
        }
        txt = _parseHTML(txt);
        return txt;
    }

    // Square brackets in the texts stand for HTML tag brackets.
    private String _parseHTML(String _msg) {
        // For example " [b]Save[/b] " becomes "<b>Save</b>"; the brackets are escaped because
        // replaceAll takes a regular expression.
        String msg = _msg.trim();
        msg = msg.replaceAll("\\[", "<");
        msg = msg.replaceAll("\\]", ">");
        return msg;
    }

	/**
	 * Stores the translated text in the message's text field and registers the message, so
	 * updateComponents can rewrite the same object after a locale change.
	 */
	public void updateMessageNew(I18NMessage message, String id) {
		message.text = createMessageNew(id);
		addToLiveLocalSwitcher(id, message);
	}

	/**
	 * Erstellt einen I18NMessage-String. Dieser wird im LiveLocalSwitcher gehalten und übenommen, wenn sich die Locale ändert.
	 * @param id Der String der proprietären XPath-Message in i18n
	 * @return Der gewünschte String
	 */
	public I18NMessage createI18NMessageNew(String id) {
		I18NMessage message = new I18NMessage();
		updateMessageNew(message, id);

		// Brücke: beim nächsten Übersetzungswechsel soll die Instanz von I18NMessage aktualisiert werden.
		addToLiveLocalSwitcher(id, message);
		return message;
	}

	/**
	 * Returns the text for id and registers the listener under that id; on a locale change
	 * updateComponents sends it a PROPERTY_I18N_CHANGED event carrying the new text. A null
	 * listener registers nothing.
	 */
	public String createMessageNew2(String id, PropertyChangeListener propertyChangeListener) {
		String s = createMessageNew(id);
		if (s != null) {
			addToLiveLocalSwitcher(id, propertyChangeListener);
		}
		return s;
	}

	public String createMessageNew(String xpath) {
		return createMessageNew(xpath, true);
	}

    /**
     * Evaluates xpath against the whole i18n document, prefixed with i18n/, and returns the
     * normalized element text with brackets converted, or an empty string when no node matches.
     * Only a JDOMException from the evaluation triggers the English retry; a missing node does
     * not.
     */
    public String createMessageNew(String xpath, boolean useFallback) {
		xpath = "i18n/" + xpath;

		boolean needsFallback = false;

        String txt;

		Element subElement = null;
		try {
			// selectSingleNode gives the first matching node in document order, which is cast to
			// Element.
			subElement = (Element) XPath.selectSingleNode(i18n.getDocument(), xpath);
		} catch (JDOMException e) {
			logger.warning(e.getMessage());
			needsFallback = true;
		}

		if (needsFallback && useFallback) {
			// Erneut versuchen, mit englischem Fallback.
			useFallbackTranslation();
			// The prefix is cut off again because the recursive call adds it: dialogs/save became
			// i18n/dialogs/save, and substring(5) returns dialogs/save.
			txt = createMessageNew(xpath.substring("i18n/".length()), false);
			useCurrentTranslation();
			return txt;
		}
        
        if ( subElement != null ) {
            txt = subElement.getTextNormalize();            
        } else {
            txt = "";
        }
        txt = _parseHTML(txt);

		return txt;
    }

    /**
     * Creates a titled border from the label child found via getSubelement.
     */
    public TitledBorder createTitledBorder(String id) {
        String txt = JDOM_HC.getSubelement(i18n.getRoot(), id).getChildTextTrim("label");
        TitledBorder border = BorderFactory.createTitledBorder(txt);
        return border;
    }

    /**
     * Depth-first search by component name: a JMenu named cmd is returned itself, otherwise its
     * menu components are checked in order, recursing into nested JMenus; any other component
     * matches only by its own name. Returns the first match or null.
     */
    private Component getMenuItem(Component menu, String cmd) {
        if ( menu instanceof JMenu ) {
            JMenu m = (JMenu) menu;
            if ( menu.getName() != null && menu.getName().equals(cmd) ) return menu;
            Component comp;
            int c = m.getMenuComponentCount();
            for (int i = 0; i < c; i++ ) {
                comp = m.getMenuComponent(i);
                if ( comp instanceof JMenu ) {
                    Component found = getMenuItem(comp, cmd);
                    if ( found != null ) return found;
                } else {
                    if ( comp != null && comp.getName() != null && comp.getName().equals(cmd) ) {
                        return ( comp );
                    }
                }
            }
        } else {
            if ( menu.getName() != null && menu.getName().equals(cmd) ) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Searches one level only: the direct menu components of a JMenu, or the direct JMenu children
     * of a JPopupMenu, so plain popup items are never returned; any other component matches by its
     * own name.
     */
    public Component getMenu(Component menu, String cmd) {
        if ( menu instanceof JMenu ) {
            JMenu m = (JMenu) menu;
            Component comp;
            int c = m.getMenuComponentCount();
            for (int i = 0; i < c; i++ ) {
                comp = m.getMenuComponent(i);
                if ( comp != null && comp.getName() != null && comp.getName().equals(cmd) ) {
                    return ( comp );
                }
            }
        } else if ( menu instanceof JPopupMenu ) {
            JPopupMenu m = (JPopupMenu) menu;
            Component comp;
            int c = m.getComponentCount();
            for (int i = 0; i < c; i++ ) {
                comp = m.getComponent(i);
                if ( comp != null && comp instanceof JMenu && comp.getName() != null && comp.getName().equals(cmd) ) {
                    return ( comp );
                }
            }
        } else {
            if ( menu.getName() != null && menu.getName().equals(cmd) ) return menu;
        }
        return null;
    }

    private void reinit() {
        try {
            i18n.initI18N();
        } catch ( PropertiesException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the first component named cmd found in the bar's menus and returns true,
     * or returns false when none matches.
     */
    public boolean setMenuItemEnabled(JMenuBar menuBar, String cmd, boolean enabled) {
        int c = menuBar.getMenuCount();
        Component comp = null;
        for (int i = 0; i < c; i++) {
            // The bar's own component, so that a top-level item that is no JMenu is searched too
            comp = getMenuItem(menuBar.getComponent(i), cmd);
            if ( comp != null ) {
                comp.setEnabled(enabled);
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as setMenuItemEnabled, returning the first component named cmd in bar order, or
     * null.
     */
    public Component getMenuItem(JMenuBar menuBar, String cmd) {
        int c = menuBar.getMenuCount();
        Component comp = null;
        for (int i = 0; i < c; i++) {
            comp = getMenuItem(menuBar.getComponent(i), cmd);
            if ( comp != null ) {
                return comp;
            }
        }
        return null;
    }

    /**
     * Sets the enabled state of the first popup item named cmd; with no match nothing changes.
     */
    public void setMenuItemEnabled(JPopupMenu popupMenu, String cmd, boolean state) {
        JMenuItem menuItem = getMenuItem(popupMenu, cmd);
        if ( menuItem != null ) menuItem.setEnabled(state);
    }

    /**
     * Shows or hides the popup's submenu named cmd; getMenu finds only direct JMenu children, so
     * plain items are not affected.
     */
    public void setMenuVisible(JPopupMenu popupMenu, String cmd, boolean visible) {
        Component menu = getMenu(popupMenu, cmd);
        if ( menu != null ) menu.setVisible(visible);
    }

    /**
     * Examines only JMenuItem children, which include JMenu submenus, searching each with
     * getMenuItem(Component); separators and other components are skipped. Returns the first match
     * or null.
     */
    public JMenuItem getMenuItem(JPopupMenu popupMenu, String cmd) {
        int c = popupMenu.getComponentCount();
        JMenuItem menuItem = null;
        Component comp;
        for (int i = 0; i < c; i++) {
            comp = popupMenu.getComponent(i);
            if ( comp instanceof JMenuItem ) {
                menuItem = (JMenuItem) getMenuItem(comp, cmd);
                if ( menuItem != null ) return menuItem;
            }
        }
        return null;
    }

    /**
     * Loading a locale through the returned object changes the texts every method here reads, but
     * refreshes no registered component.
     */
    public I18N2 getI18n() {
        return i18n;
    }
}
