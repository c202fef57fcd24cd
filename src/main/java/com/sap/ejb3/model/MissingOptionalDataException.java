package com.sap.ejb3.model;

/**
 * The exception that is thrown when an optional descriptor is not defined for
 * this session bean.
 *
 *
 */
public class MissingOptionalDataException extends Exception {
  /**
   * Checked, so callers of optional getters must handle absence explicitly.
   */
  public MissingOptionalDataException(String message) {
    super(message);
  }
}
