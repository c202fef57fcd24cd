/*
 * Describes one interface of a bean: its owning bean, identity, name, method set, local-or-remote
 * flag and EJB version.
 */
package com.sap.ejb3.model;

import java.util.Set;

/**
 * Defines the EJB3 BusinessInterface.
 */
public interface BusinessInterface extends ModelElement {

  public Bean getBean();

  public BusinessInterfaceIdentity getBusinessInterfaceIdentity();

  public String getBusinessInterfaceName();

  public Set<Method> getBusinessInterfaceMethods();

  public boolean isLocal();

  public EJBVersion getEJBVersion();
  
}
