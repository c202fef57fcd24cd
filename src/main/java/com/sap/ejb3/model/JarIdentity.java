/*
 * Identifies an EJB jar by its name within an application.
 */
package com.sap.ejb3.model;

public interface JarIdentity extends ModelElementIdentity {
  public ApplicationIdentity getApplicationIdentity();

  public String getJarName();
}
