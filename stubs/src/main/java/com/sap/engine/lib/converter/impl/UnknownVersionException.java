/*
 * Stand-in for the host's descriptor converter (com.sap.engine.lib.converter), which no registry
 * serves: an ejb-jar.xml of a version that the converter does not know.
 */
package com.sap.engine.lib.converter.impl;

public class UnknownVersionException extends Exception {

  public UnknownVersionException(String message) {
    super(message);
  }
}
