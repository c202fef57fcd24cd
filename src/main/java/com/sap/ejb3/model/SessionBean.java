/*
 * A session bean with sets of local and remote business interfaces and an optional service
 * endpoint interface.
 */
package com.sap.ejb3.model;

import java.util.Set;

/**
 * Defines the EJB session bean.
 *
 *
 */
public interface SessionBean extends ComponentInterfacesProvider {
  public Set<BusinessInterface> getBusinessLocal();

  public Set<BusinessInterface> getBusinessRemote();

  public BusinessInterface getServiceEndpoint() throws MissingOptionalDataException;
}
