/*
 * Aligns one XML file with another so that the target ends up with the same element tree and the
 * same attribute names as the source. The constructor does the whole run. It reads both files into
 * JDOM documents and walks them in parallel by child position. It first inserts elements and
 * attributes the target lacks, then removes those the source lacks, and writes the result to a new
 * file. Added attributes get an empty value unless their name is in stayAttributes, and values
 * already in the target are kept.
 */
package com.evsatix.javax.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.adapters.JAXPDOMAdapter;
import org.jdom2.input.DOMBuilder;
import org.jdom2.output.XMLOutputter;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLDiff {

	private Logger logger = Logger.getLogger(this.getClass().getName());


	/** Builds the JDOM documents from the DOM documents */
	protected DOMBuilder builder;
	
	/** This is a JAXP DOM document */
	protected Document docDOM;
	
	protected JAXPDOMAdapter jaxpDomAdapter;

	/**
	 * Lower-case attribute names whose source value is copied into newly added target attributes.
	 * synchronizeAttributes lower-cases each name before the lookup, so an entry with capitals
	 * never matches.
	 */
	public ArrayList<String> stayAttributes = new ArrayList<>();

    /** Launch the application.
      */
    public static void main (String[] args) {
    	
    	// All work happens in the constructor, so creating the object runs the full read, align
    	// and save.
    	new XMLDiff();
    }
    
    
    
    public XMLDiff() {
    	
    	stayAttributes.add("id");
    	stayAttributes.add("sc");
    	
		// One DOMBuilder is reused by readData for both the source and the target file.
		builder  = new DOMBuilder();
		jaxpDomAdapter   = new JAXPDOMAdapter();
		
		// Read the source i18n xml file
		File sourceFile = new File("res/i18n/i18n_en.xml");
		URL urlS;
		org.jdom2.Document docSource = null;
		org.jdom2.Document docTarget = null;		
		try {
			urlS = sourceFile.toURL();
			docSource = readData(urlS);
		} catch (MalformedURLException e) {
			logger.log(Level.WARNING, "", e);
		}
		
		// read the target i18n xml file
		File targetFile = new File("res/i18n/i18n_fr.xml");
		URL urlT;
		try {
			urlT = targetFile.toURL();
			docTarget = readData(urlT);
		} catch (MalformedURLException e) {
			logger.log(Level.WARNING, "", e);
		}
	
        // Nothing to align when either file could not be read; readData has logged why
        if (docSource == null || docTarget == null) return;
        // Get the root element
        Element elS = docSource.getRootElement();
        Element elT = docTarget.getRootElement();

        // Insertion must come before removal. After synchronizeChildren, each target index below
        // the source's child count holds a same-named element, so cleanUpChildren only drops
        // surplus target children at higher indexes.
        synchronizeChildren(elS, elT);
        cleanUpChildren(elS, elT);
        
        String docTargetString = getXMLDoc(docTarget);
		System.out.println("docTargetString = " + docTargetString);
		
		File f = new File("res/i18n/i18n_target_sync.xml");
        
        saveXMLDoc(docTarget, f);
    }
    
    /**
     * Children are matched by index, not by name. Example: for source [a,b,c] and target [a,c],
     * index 1 compares b with c, so an empty b is inserted, the target becomes [a,b,c], and index
     * 2 then matches. A target element sitting where the source has another name is never moved; a
     * new element is inserted before it.
     */
    private void synchronizeChildren(Element elS, Element elT) {
    	
        List<Element> childrenS = elS.getChildren();
        System.out.println("childrenS = " + childrenS);
        List<Element> childrenT = elT.getChildren();
        System.out.println("childrenT = " + childrenT);
        
        for (int i=0;i<childrenS.size();i++) {
        	System.out.println("i = " + i);
        	Element childS = childrenS.get(i);
        	System.out.println("childS = " + childS);
        	Element childT = null;
        	if (i < childrenT.size()) childT = childrenT.get(i);
        	System.out.println("childT = " + childT);
        	if ((childT == null) || (!childT.getQualifiedName().equals(childS.getQualifiedName()))) {
        		// missing in target
        		childT = new Element(childS.getQualifiedName());
        		System.out.println("add child " + childT + " at position " + i);
        		// getChildren returns JDOM's live list, so inserting here adds the element to elT
        		// itself and shifts later target children up by one.
        		childrenT.add( i, childT);
        	}
    		synchronizeAttributes(childS, childT);
                
        	if (childS.getChildren() != null) {
        		synchronizeChildren(childS, childT);	// recursion for all children
        	}
            
            String uri = childS.getQualifiedName();
            System.out.println("uri = " + uri);
        }
    }

    private void cleanUpChildren(Element elS, Element elT) {
        List<Element> childrenS = elS.getChildren();
        System.out.println("childrenS = " + childrenS);
        List<Element> childrenT = elT.getChildren();
        System.out.println("childrenT = " + childrenT);
        
        for (int i=0;i<childrenT.size();i++) {
        	System.out.println("i = " + i);
        	Element childT = childrenT.get(i);
        	System.out.println("childT = " + childT);
        	Element childS = null;
        	if (i < childrenS.size()) childS = childrenS.get(i);
        	System.out.println("childS = " + childS);
        	if ((childS == null) || (!childS.getQualifiedName().equals(childT.getQualifiedName()))) {
        		// not present in source 
        		// --> remove it
				System.out.println("removechild " + childT + " at position " + i);
        		// Decrementing i makes the next pass check the child that shifted into this slot.
        		// Without it, every other surplus child would be skipped.
        		childrenT.remove(i--);
        		continue;
        	}

        	if (childS != null && childT != null) {
        		cleanUpAttributes(childS, childT);
        	}
        	if (childS != null && childT.getChildren() != null) {
        		cleanUpChildren(childS, childT);	// recursion for all children
        	}
        }
    }

    private void cleanUpAttributes(Element childS, Element childT) {
        List<Attribute> attrsT = childT.getAttributes();
        
        for (int i=0;i<attrsT.size();i++) {
        	Attribute attrT = attrsT.get(i);
        	Attribute attrS = childS.getAttribute(attrT.getQualifiedName());
        	// An attribute the source element lacks is removed, and i steps back so the attribute
        	// that moves into this index is still checked.
        	if ((attrS == null ) || (!attrT.getQualifiedName().equals(attrS.getQualifiedName()))) {
        		// not present in source
        		// --> remove it
        		attrsT.remove(i--);
        	}
        }
    }

    private void synchronizeAttributes(Element childS, Element childT) {
        List<Attribute> attrsS = childS.getAttributes();
        List<Attribute> attrsT = childT.getAttributes();
        
        for (int i=0;i<attrsS.size();i++) {
        	Attribute attrS = attrsS.get(i);
        	Attribute attrT = childT.getAttribute(attrS.getQualifiedName());
        	if ((attrT == null) || (!attrS.getQualifiedName().equals(attrT.getQualifiedName()))) {
        		// missing in target
        		attrT = attrS.clone();
            	// A copy of attrS is added because attrS still belongs to the source element. For
            	// example, source id="x7" yields target id="x7", while label="Save" yields
            	// label="".
            	if (!stayAttributes.contains(attrT.getQualifiedName().toLowerCase())) {
            		attrT.setValue("");
            	}
        		System.out.println("attrT = " + attrT);
        		// Inserting at i keeps the source's attribute order. Index i is always in range,
        		// because by this step the target already holds each of the source's first i
        		// attributes, found or added.
        		attrsT.add( i, attrT);

        	}
        }
    }
    
    
    
	/**
	 * Save XML-Document to file
	 * @param doc
	 * @param file
	 */
	public void saveXMLDoc(org.jdom2.Document doc, File file) {

		FileOutputStream fout = null;
		XMLOutputter outputter = null;
		
		try {
			// FileOutputStream replaces any existing file. A failed write is only logged, so the
			// caller gets no sign of it.
			fout = new FileOutputStream(file);
			outputter = new XMLOutputter();
			outputter.output(doc, fout);
			fout.flush();
        } catch (Exception e) {
        	logger.log(Level.WARNING, "", e);
        } finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException x) {
					logger.log(Level.WARNING, "", x);
				}
			}
        }	
	}
	
	
	public String getXMLDoc(org.jdom2.Document doc) {
		String result = null;
		XMLOutputter outputter = null;
		
		try {
			outputter = new XMLOutputter();
			// On failure the warning is logged and null is returned instead of the text.
			result = outputter.outputString(doc);
	        
        } catch (Exception e) {
        	logger.log(Level.WARNING, "", e);
        }
		return result;
	}	
	
	
	
	/**
	 * Read a XML-Source (http or file) and return an jdom xmldocument
	 * @param url
	 * @return
	 */
	private org.jdom2.Document readData(URL url) {
		org.jdom2.Document doc = null;
		InputStream inStream = null;
		
		// readData returns null when the stream cannot be opened or the content cannot be parsed.
		// Parse and configuration errors are printed to standard error rather than logged.
		try {
			inStream = url.openStream();
			System.out.println("inStream = " + inStream);
		} catch (IOException e) {
			logger.log(Level.WARNING, "", e);
		}
		if (inStream != null) {
			try {
				DocumentBuilderFactory dbf;
				DocumentBuilder db;
				
				dbf = DocumentBuilderFactory.newDefaultInstance();
				// do not resolve external entities or DTDs
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				db = dbf.newDocumentBuilder();
				// docDOM keeps the last parsed DOM, so after the constructor it holds the target
				// file's tree.
				docDOM = db.parse(inStream);
				// normalize merges adjacent text nodes and drops empty ones before the tree is
				// converted to JDOM.
				docDOM.getDocumentElement().normalize();
				doc = builder.build(docDOM);
				
			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
			} catch (ParserConfigurationException | SAXException e) {
				e.printStackTrace();
			}
		}
		
		if (inStream != null) {
			try {
				// The stream is closed whether or not parsing succeeded, since this runs after
				// both catch blocks.
				inStream.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
			}
		}
		
		return doc;
	}
	
	
}
