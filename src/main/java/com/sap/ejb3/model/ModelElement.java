/*
 * Serializable base of every model element, with a parent link, an identity, a string form and a
 * settable mark flag.
 */
package com.sap.ejb3.model;

import java.io.Serializable;

/**
 * Base EJB Model Element.
 *
 *
 */
public interface ModelElement extends Serializable {

  public ModelElement getParentElement();
  
  public ModelElementIdentity getModelElementIdentity();

  public String getStringRepresentation();

  public boolean isMarked();

  public void setMarked(boolean is);
    
}
