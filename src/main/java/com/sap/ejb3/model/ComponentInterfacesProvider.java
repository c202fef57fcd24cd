/*
 * A bean that may expose home, remote, local-home and local interfaces; each getter declares
 * MissingOptionalDataException for an undefined one.
 */
package com.sap.ejb3.model;

public interface ComponentInterfacesProvider extends Bean {

  public BusinessInterface getHome() throws MissingOptionalDataException;

  public BusinessInterface getRemote() throws MissingOptionalDataException;

  public BusinessInterface getLocalHome() throws MissingOptionalDataException;

  public BusinessInterface getLocal() throws MissingOptionalDataException;

}
