package com.sap.ejb3.model.impl;

/**
 * Thrown when the model of a module can't be built; problems that do not stop the build are
 * warnings instead.
 */
public class ModelException extends Exception {

  public ModelException(String message) {
    super(message);
  }

  public ModelException(Throwable cause) {
    super(cause);
  }

  public ModelException(String message, Throwable cause) {
    super(message, cause);
  }
}
