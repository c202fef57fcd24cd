/*
 * Stand-in for the host's descriptor converter (com.sap.engine.lib.converter), which no registry
 * serves: a descriptor that could not be converted.
 */
package com.sap.engine.lib.converter;

public class ConversionException extends Exception {

  public ConversionException(String message, Throwable cause) {
    super(message, cause);
  }
}
