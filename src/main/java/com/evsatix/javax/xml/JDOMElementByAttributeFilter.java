package com.evsatix.javax.xml;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.filter.AbstractFilter;

/**
 * Lets through the elements that have the name of the given element and carry the given
 * attribute with its value.
 */
public class JDOMElementByAttributeFilter extends AbstractFilter<Element> {

	private Attribute attribute;
	private Element element;

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	@Override
	public Element filter(Object content) {
		if (!(content instanceof Element)) {
			return null;
		}
		Element e = (Element) content;
		if (e.getName().equals(element.getName())
				&& attribute.getValue().equals(e.getAttributeValue(attribute.getName()))) {
			return e;
		}
		return null;
	}
}
