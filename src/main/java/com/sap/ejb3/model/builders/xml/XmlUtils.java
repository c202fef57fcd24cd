package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.impl.ModelException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the direct child elements of a descriptor element. Children are matched by local name, so
 * descriptors with and without a namespace read alike.
 */
class XmlUtils {

  /**
   * Trimmed text of the element; null for null.
   */
  static String getTextContent(Element element) {
    return element == null ? null : element.getTextContent().trim();
  }

  static Iterator<Element> getChildrenByTagName(Element parent, String tagName) {
    List<Element> result = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getLocalName())) {
        result.add((Element) child);
      }
    }
    return result.iterator();
  }

  /**
   * Null when there is no such child; more than one is a ModelException.
   */
  static Element getOptionalSingleChild(Element parent, String tagName) throws ModelException {
    Iterator<Element> children = getChildrenByTagName(parent, tagName);
    Element result = children.hasNext() ? children.next() : null;
    if (children.hasNext()) {
      throw new ModelException("Element " + parent.getNodeName() + " has more than one " + tagName + " child.");
    }
    return result;
  }

  static Element getMandatorySingleChild(Element parent, String tagName) throws ModelException {
    Element result = getOptionalSingleChild(parent, tagName);
    if (result == null) {
      throw new ModelException("Element " + parent.getNodeName() + " has no " + tagName + " child.");
    }
    return result;
  }
}
