/*
 * Identifies a business interface by its name and its bean's identity.
 */
package com.sap.ejb3.model;

public interface BusinessInterfaceIdentity extends ModelElementIdentity {
  public String getBusinessInterfaceName();

  public BeanIdentity getBeanIdentity();
}
