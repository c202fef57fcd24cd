package com.sap.ejb3.model;

import java.util.List;

/**
 * A method of an EJB model element, described by its name, parameter types
 * and return type.
 */
public interface Method extends LowLevelModelElement {

  public String getMethodName();

  /**
   * Parameter types as strings, kept in a list so their order is preserved.
   */
  public List<String> getMethodParams();

  public String getReturnType();
  
}
