/*
 * Collects SAX parse problems for one XML file. Errors and warnings become text messages that
 * carry the full stack trace and are appended to the caller's list. Fatal errors are rethrown as a
 * SAXException that wraps the original exception. Each message names the xml and archive given
 * through setXmlIdentity, and shows "unknown" for any part that was never set.
 */
package com.sap.ejb3.model.builders.xml.validation;

import com.sap.ejb3.model.builders.ModuleBuildingUtils;
import com.sap.tc.logging.Location;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 
 * Custom error handler for xml parsing
 */
public class XmlContentErrorHandler implements ErrorHandler {

  private List<String> warnings = null;

  private String archiveFileName = null;

  private String xmlName = null;

  /**
   * The caller's list is stored as given, so messages added during parsing show up directly in the
   * list the caller holds.
   */
  public XmlContentErrorHandler(List<String> warnings) {
    this.warnings = warnings;
  }

  /**
   * Allows setting the xml file identity to show in error messages
   * 
   */
  public void setXmlIdentity(String archiveFileName, String xmlName) {
    this.archiveFileName = archiveFileName;
    this.xmlName = xmlName;
  }

  Location LOCATION = Location.getLocation(ModuleBuildingUtils.class);

  /*
   * (non-Javadoc)
   * 
   * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
   */
  public void error(SAXParseException saxParseExc) throws SAXException {
    // Puts "unknown" in place of any missing name first, so the message never reads 'null'.
    checkXmlIdentity();
    warnings.add("SAXParseException(Error) occurred while parsing xml '" + xmlName + "' from archive '" + archiveFileName
        + "' : " + getStackTrace(saxParseExc));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
   */
  public void fatalError(SAXParseException saxParseExc) throws SAXException {
    checkXmlIdentity();
    // Throwing from fatalError ends the parse, and the SAXParseException is kept as the wrapped
    // exception, so its line and column details can still be reached.
    throw new SAXException("Fatal error occurred while parsing xml '" + xmlName + "' from archive '" + archiveFileName
        + "' : ", saxParseExc);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
   */
  public void warning(SAXParseException saxParseExc) throws SAXException {
    checkXmlIdentity();
    warnings.add("SAXParseException(Warning) occurred while parsing xml '" + xmlName + "' from archive '"
        + archiveFileName + "' : " + getStackTrace(saxParseExc));
  }

  /**
   * Prints the throwable's message and full stack trace into a StringWriter and returns that text.
   */
  private static String getStackTrace(Throwable th) {
    StringWriter sw = new StringWriter();
    th.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  /**
   * Overwrites the fields for good, but a later setXmlIdentity call replaces them again; nothing
   * here throws.
   */
  private void checkXmlIdentity() throws IllegalArgumentException {
    if (xmlName == null) {
      xmlName = "unknown";
    }
    if (archiveFileName == null) {
      archiveFileName = "unknown";
    }
  }
}
