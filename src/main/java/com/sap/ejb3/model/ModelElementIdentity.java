/*
 * Serializable identity of a model element, compared through equals and hashCode and named by a
 * unique string; it declares three single-character separator constants for building identity
 * strings.
 */
package com.sap.ejb3.model;

import java.io.Serializable;

/**
 * Generic identity interface of any EJB Model Element.
 *
 *
 *
 */
public interface ModelElementIdentity extends Serializable {

  public final static String IDENTITY_SEPARATOR = "*";

  public final static String IDENTITY_INTERNAL_KEY_SEPARATOR = "$";

  public final static String IDENTITY_MD_SOURCE_SEPARATOR = "|";

  public String getElementUniqueName();

  public String toString();

  public boolean equals(Object id);

  public int hashCode();

}
