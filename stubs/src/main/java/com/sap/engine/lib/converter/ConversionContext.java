/*
 * Stand-in for the host's descriptor converter (com.sap.engine.lib.converter), which no registry
 * serves: the descriptor streams of a module and the documents parsed from them.
 */
package com.sap.engine.lib.converter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class ConversionContext {

  private Map<String, InputStream> inputStreams = new LinkedHashMap<String, InputStream>();

  private Map<String, Document> convertedDocuments = new HashMap<String, Document>();

  private boolean xmlValidating;

  /**
   * Kept for the host's converter; the stand-in has no schemas and does not validate.
   */
  public void setXmlValidating(boolean validating) {
    xmlValidating = validating;
  }

  /**
   * A null stream records that the module has no such descriptor.
   */
  public void setInputStream(String entryName, InputStream inputStream) {
    inputStreams.put(entryName, inputStream);
  }

  public InputStream getInputStream(String entryName) {
    return inputStreams.get(entryName);
  }

  public Set<String> getInputStreamNames() {
    return inputStreams.keySet();
  }

  public void setConvertedDocument(String entryName, Document document) {
    convertedDocuments.put(entryName, document);
  }

  /**
   * Null for a descriptor that the module does not have.
   */
  public Document getConvertedDocument(String entryName) {
    return convertedDocuments.get(entryName);
  }
}
