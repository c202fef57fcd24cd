/*
 * One EJB jar: its identity and the session beans it holds.
 */
package com.sap.ejb3.model;

import java.util.Set;

/**
 * Represents an EJBJAR file
 *
 *
 */
public interface Module extends ModelElement {

  public JarIdentity getJarIdentity();

  public Set<SessionBean> getBeans();
  
}
