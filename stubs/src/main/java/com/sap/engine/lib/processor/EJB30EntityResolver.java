/*
 * Stand-in for the host's entity resolver (com.sap.engine.lib.processor), which no registry
 * serves. It answers every external DTD or schema with an empty input, so nothing is fetched from
 * the network.
 */
package com.sap.engine.lib.processor;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EJB30EntityResolver implements EntityResolver {

  public InputSource resolveEntity(String publicId, String systemId) {
    return new InputSource(new StringReader(""));
  }
}
