package com.evsatix.javax.swing;

import com.evsatix.java.io.FileOperations_HC;
import com.evsatix.javax.xml.JDOM_HC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.adapters.JAXPDOMAdapter;
import org.jdom2.input.DOMBuilder;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPath;
import org.xml.sax.SAXException;

/**
 * Base for XML-backed settings. Subclasses supply the main file, a backup file and a default
 * document. readProperties must run before any getter, because the getters all start from root.
 */
public abstract class Properties_HC {
	protected File propertiesFile;
	protected XMLOutputter out;
	protected Element root;
	protected Document doc;
	/** True while the backup, copied over the main file, is read, so that it is tried only once. */
	private boolean readingBackupCopy;
	protected DOMBuilder builder;
	protected org.w3c.dom.Document docDOM;
	protected JAXPDOMAdapter jaxpDomAdapter;
	
	private Logger logger =
		Logger.getLogger(getClass().getName());
	
	/**
	 * One builder and one adapter are created per instance and reused for every read.
	 */
	protected Properties_HC() {
		builder=new DOMBuilder();
		jaxpDomAdapter=new JAXPDOMAdapter();
	}
	
	public abstract File getPropertiesFile();
	
	protected Document createNewDocument() {
		try {
			// Returns null on failure, so callers must check the result.
			return builder.build(jaxpDomAdapter.createDocument());
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The elements path is resolved by JDOM_HC.getSubelement. Null comes back for an attribute
	 * that is not present, and for a path that is not found.
	 */
	protected Attribute getAttribute(String elements, String attr) {
		return JDOM_HC.getAttribute(root, elements, attr);
	}
	
	protected Element getSubelement(String elements) {
		return JDOM_HC.getSubelement(root, elements);
	}
	
	/**
	 * The XPath is evaluated against the whole document, so absolute paths work. Any error is
	 * logged and yields null.
	 */
	protected Element getSubelementByXPath(String xpath) {
		try {
			return
			(Element) XPath.selectSingleNode(
            root.getDocument(),
            xpath);
		} catch (Exception e) {
			logger.warning("Error! XPath: "+xpath+" - Error-Msg: "+e.getMessage());
			return null;
		}
	}

	protected int getAttributeIntValue(String elements, String attr) {
		Attribute attribute=getAttribute(elements, attr);
		try {
			// -1 also comes back when the attribute is absent or the stored value cannot be
			// parsed, so it cannot be told apart from a stored -1.
			return attribute==null ? -1 : attribute.getIntValue();
		} catch (DataConversionException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	protected String getAttributeStringValue(String elements, String attr) {
		// null when the attribute is absent
		Attribute attribute=getAttribute(elements, attr);
		return attribute==null ? null : attribute.getValue();
	}
	
	protected String getElementText(String elements) {
		return getSubelement(elements).getTextTrim();
	}

	protected void readProperties() {
		propertiesFile=getPropertiesFile();
		logger.info("PropertiesFile: "+propertiesFile);
		// checkPropertyFile may switch propertiesFile to the backup file. Later saves then go to
		// the backup.
		if(!checkPropertyFile()) { // wenn keine props-Datei /blanke props-Datei vorliegt
			createBlankPropertiesFile();
		} else {
			InputStream inStream=null;
			try {
				inStream=propertiesFile.toURL().openStream();
			} catch (IOException e) {
				logger.warning(e.getLocalizedMessage());
			}
			if(inStream!=null) {
				// The DOM is parsed only once per instance; a repeated call reuses it.
				if(docDOM==null) {
					try {
						// No DTDs or external entities are resolved, so parsing reads only the
						// properties file itself.
						DocumentBuilderFactory dbf=DocumentBuilderFactory.newDefaultInstance();
						// keine externen Entities/DTDs auflösen
						dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						dbf.setExpandEntityReferences(false);
						DocumentBuilder db=dbf.newDocumentBuilder();
						docDOM=db.parse(inStream);
						docDOM.getDocumentElement().normalize();
					} catch (IOException e) {
						logger.warning(e.getLocalizedMessage());
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
				}
				if(docDOM!=null) {
					doc=builder.build(docDOM);
				}
				try {
					inStream.close();
				} catch (IOException e) {
					logger.warning(e.getLocalizedMessage());
				}
			}
			// doc is still null if the file could not be opened or parsed. Defaults are then
			// written. If the subclass gives no defaults, the backup is copied over the main file
			// and the whole read runs once again; that copy is not restored from a second time.
			if(doc==null) {
				logger.info("CreateBlankProperties");
				doc=createBlankProperties();
				System.out.println("doc = "+doc);
				if(doc != null) {
					saveProperties();
				} else if(!readingBackupCopy) {
					FileOperations_HC.copyFile(getBackupFile(), getPropertiesFile());
					readingBackupCopy=true;
					try {
						readProperties();
					} finally {
						readingBackupCopy=false;
					}
				}
			}
		}
		// doc must be set by this point. On the blank-file path that requires
		// createBlankProperties to return a document, and on the backup path a backup that
		// parses.
		root=doc.getRootElement();
	}

	protected boolean checkPropertyFile() {
		// The main file takes precedence; the backup is consulted only when getBackupFile is
		// non-null and the file exists.
		if(propertiesFile.exists()) {
			return true;
		}
		if(getBackupFile()!=null && getBackupFile().exists()) {
			propertiesFile=getBackupFile();
			return true;
		}
		return false;
	}
	
	protected abstract File getBackupFile();

	/**
	 * Wenn die Properties_HC-Datei nicht gefunden wird, dann wird eine neue Datei erzeugt.
	 */
	private void createBlankPropertiesFile() {
		doc=createBlankProperties();
		logger.info("CreateBlankProperties: doc="+doc);
		saveProperties();
	}
	
	/**
	 * Wenn die Properties_HC-Datei nicht gefunden wird, dann wird eine neue Property-Datei erzeugt
	 * bzw. es wird das Document zurückgegeben, das die erzeugten Properties enthält.
	 */
	protected abstract Document createBlankProperties();
	
	/** 
	 * Speichert die Properties_HC-Datei.
	 */
	protected void saveProperties() {
		logger.info("saveProperties: "+propertiesFile);
		saveProperties(propertiesFile);
	}

	/**
	 * The whole file is overwritten with doc. Write errors are only logged. The outputter is
	 * created on first use and reused.
	 */
	protected void saveProperties(File file) {
		if(out==null) {
			out=new XMLOutputter();
		}
		try (FileOutputStream fos=new FileOutputStream(file)) {
			out.output(doc, fos);				
		} catch (IOException e) {
			logger.warning(e.getLocalizedMessage());
		}
	}
	
	protected void setAttributValue(String elements,String attr,String value) {
		JDOM_HC.setAttributValue(root, elements, attr, value);
	}
	
	public Element getRoot() {
		return root;
	}
	
}
