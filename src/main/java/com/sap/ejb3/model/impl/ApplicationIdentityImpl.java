package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.ApplicationIdentity;

/**
 * Implements the identity of an ejb application
 * 
 */
public class ApplicationIdentityImpl extends ModelElementIdentityImpl implements
    ApplicationIdentity {

  /**
   * Name of the ejb application
   * 
   * @param _applicationName -
   *          application name
   */
  public ApplicationIdentityImpl(String _applicationName) {
    super(_applicationName);
  }

  /**
   * Implements ApplicationIdentity
   * 
   * @see com.sap.ejb3.model.ApplicationIdentity#getApplicationName()
   */
  public String getApplicationName() {
    return getElementUniqueName();
  }

  /**
   * Equality and hash depend only on the application name. Two instances with the same name are
   * interchangeable as map or set keys.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof ApplicationIdentityImpl) {
      result = getApplicationName().equals(
          ((ApplicationIdentityImpl) obj).getApplicationName());
    }
    return result;
  }

  @Override
  public int hashCode() {
    return this.getApplicationName().hashCode();
  }

}
