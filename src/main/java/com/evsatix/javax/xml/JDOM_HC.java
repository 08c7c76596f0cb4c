package com.evsatix.javax.xml;

import com.evsatix.profiling.ProfilerX;

import java.util.logging.Logger;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.Parent;
import org.jdom2.xpath.XPath;

public class JDOM_HC {

	private static Logger logger = Logger.getLogger(JDOM_HC.class.getName());


	/**
	 * returns the xml-element(node)
	 * @param root
	 * @param elements the elements separated by ',' or '/'
	 * @return
	 */
	public static Element getSubelement(Element root, String elements) {
		
		// Commas become XPath step separators, so "a,b,c" is evaluated as the path "a/b/c"
		// relative to root.
		elements = elements.replaceAll(",", "/");
		
		return getSubelementNew(root, elements);
	}

	
    public static Element getSubelementOld(Element root, String elements) {
    	Element elem = root;
        String[] a_elements;
        
        if (elem != null) {
            // Walks down one child level per comma-separated name. Slashes are not split here, and
            // getChild takes the first child with that name.
            a_elements = elements.split(",");
            logger.info("Elements: " + a_elements.length);
            for (int i = 0; i < a_elements.length; i++) {
                elem = elem.getChild(a_elements[i]);
                logger.info("Element: " + elem);
            }
            
        } else {
            logger.warning("Root-Element is null!");
        }

        
		return elem;
	}	
	
	
	/**
	 * Evaluates the xpath in a separate thread and waits at most 5 seconds for the result
	 * @param root
	 * @param elements
	 * @return the found element, or null
	 */
	public static Element getSubelementNew(Element root, String elements) {
		final Element root2process =  root; 
		final String xpath =  elements;
		final Object[] holder = { null };	
		
		// The XPath is evaluated on its own thread so that a slow query holds up the caller for no
		// longer than the join timeout below.
		Thread t = new Thread() {
			
			@Override
			public void run() {
				try {
					holder[0] = XPath.selectSingleNode(root2process, xpath);
				} catch (Exception e) {
					logger.warning("Error! Elements: " + xpath + " - Error-Msg: " + e.getMessage());
				}
			}
		};
		
		t.start();
	
		try {
			// Waits at most 5000 ms, and an interrupt ends the wait early. If the thread has not
			// finished, holder[0] is still null, so null is returned while the thread keeps
			// running.
			t.join(5000);
		} catch (InterruptedException e1) {}
	
		// Matches that are not elements, such as attributes or text, give null. So do evaluation
		// errors, which are only logged inside the thread.
		if (holder[0] != null && holder[0] instanceof Element) {
			return (Element) holder[0];
		}
	
		return null;
	}
	


	/**
	 * returns the xml-element(node) whose last element has the given attribute value
	 * @param root
	 * @param elements the elements separated by ',' or '/'
	 * @param attribute
	 * @return
	 */
	public static Element getSubelementByAttributeValue(Element root, String elements, Attribute attribute) {
		elements = elements.replaceAll(",", "/");
		// set condition on last element
		String value = attribute.getValue();
		// A value containing an apostrophe is wrapped in double quotes. Example: "a,b" with
		// name="O'Neil" becomes a/b[@name="O'Neil"]. Otherwise single quotes are used, as in
		// a/b[@lang='en'].
		String quote = value.contains("'") ? "\"" : "'";
		// A value with both kinds of quote is put together with concat(), its apostrophes
		// quoted apart: O'Neil "Jr" becomes concat('O',"'",'Neil "Jr"').
		String literal = value.contains("'") && value.contains("\"") ? "concat('" + value.replace("'", "',\"'\",'") + "')" : quote + value + quote;
		elements = elements.concat("[@").concat(attribute.getName()).concat("=").concat(literal).concat("]");

		return getSubelementNew(root, elements);
	}
	
    public static Element getSubelementByAttributeValueOld(Element root, String elements, Attribute attribute) {
        ProfilerX prof = new ProfilerX(true);
        prof.start("get Element by List-Filter");
        Element elem = null;
        String last_element;
        Parent e_parent;
        JDOMElementByAttributeFilter filter;
        int index = elements.lastIndexOf(",");
        last_element = elements.substring(index + 1);
        // The filter runs over the parent's content, so every sibling with the last name is
        // checked and the first one carrying the attribute is returned.
        e_parent = getSubelement(root, elements).getParent();
        
        logger.info("e_parent: " + e_parent);
        filter = new JDOMElementByAttributeFilter();
        filter.setAttribute(attribute);
        filter.setElement(new Element(last_element));
        try {
            elem = (Element) e_parent.getContent(filter).get(0);
        } catch (Exception e) {
            logger.warning("Error! Elements: " + elements + " - Attribute: " + attribute + " - Error-Msg: " + e.getMessage());
        }
        prof.stop("Ready");

        return elem;
    }


	public static Attribute getAttribute(Element root, String elements, String attr) {
		Element elem = getSubelement(root, elements);		
		// null also when the path finds no element
		return elem == null ? null : elem.getAttribute(attr);
	} 
	
	
	public static void setAttributValue(Element root, String elements, String attr, String value) {
	  	 Element elem = getSubelement(root, elements);		
	  	 // A path that finds no element sets nothing
	  	 if (elem != null) elem.setAttribute(attr, value);
	} 
	
	
}
