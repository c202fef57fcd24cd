/*
 * Stand-in for the host's descriptor converter (com.sap.engine.lib.converter), which no registry
 * serves. It parses the descriptors into DOM documents and checks the ejb-jar version; the element
 * names that the model reads are the same in ejb-jar 1.1 to 3.0, so it changes nothing in them.
 * It has no schemas, so it does not validate.
 */
package com.sap.engine.lib.converter.impl;

import com.sap.engine.lib.converter.ConversionContext;
import com.sap.engine.lib.converter.ConversionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

public class EJBConverter {

  private static final List<String> KNOWN_VERSIONS = Arrays.asList("1.1", "2.0", "2.1", "3.0");

  private EntityResolver entityResolver;

  public EJBConverter(EntityResolver _entityResolver) {
    entityResolver = _entityResolver;
  }

  /**
   * Keeps a namespace-aware document for every stream of the context, then throws
   * UnknownVersionException when the ejb-jar.xml version is not a known one.
   */
  public void convertStopOnUnknownVer(ConversionContext ctx) throws ConversionException, UnknownVersionException {
    DocumentBuilder builder;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
      throw new ConversionException(pce.getMessage(), pce);
    }
    builder.setEntityResolver(entityResolver);
    for (String entryName : ctx.getInputStreamNames()) {
      InputStream descriptor = ctx.getInputStream(entryName);
      if (descriptor != null) {
        try {
          ctx.setConvertedDocument(entryName, builder.parse(descriptor));
        } catch (SAXException se) {
          throw new ConversionException(entryName + " is not a well-formed XML document: " + se.getMessage(), se);
        } catch (IOException ioe) {
          throw new ConversionException("Cannot read " + entryName + ": " + ioe.getMessage(), ioe);
        }
      }
    }
    Document ejbJar = ctx.getConvertedDocument("META-INF/ejb-jar.xml");
    String version = ejbJar == null ? "" : ejbJar.getDocumentElement().getAttribute("version");
    if (version.length() > 0 && !KNOWN_VERSIONS.contains(version)) {
      throw new UnknownVersionException("Unknown ejb-jar.xml version " + version);
    }
  }
}
