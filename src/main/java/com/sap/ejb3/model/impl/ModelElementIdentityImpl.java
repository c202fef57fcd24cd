/*
 * Base identity keyed only by a unique name: equality and hashing use that name alone, so two
 * identities with equal names compare equal even when their parents differ. The one-argument
 * constructor leaves the parent null for root identities, and the public one requires a parent.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.ModelElementIdentity;

public class ModelElementIdentityImpl implements ModelElementIdentity {

  private String elementUniqueName;
  private ModelElementIdentityImpl parentId;

  ModelElementIdentityImpl(String _elementUniqueName) {
    assert _elementUniqueName != null : "_elementUniqueName == null";
    elementUniqueName = _elementUniqueName;
  }

  public ModelElementIdentityImpl(ModelElementIdentityImpl _parentElementIdentity, String _elementUniqueName) {
    this(_elementUniqueName);
    assert _parentElementIdentity != null : "_parentElementIdentity == null";
    parentId = _parentElementIdentity;
  }

  public String getElementUniqueName() {
    return elementUniqueName;
  }

  public String toString() {
    return elementUniqueName;
  }

  /**
   * Accepts any ModelElementIdentityImpl subclass on the other side and compares names only.
   */
  public boolean equals(Object other) {
    boolean result = false;

    if (other instanceof ModelElementIdentityImpl) {
      ModelElementIdentityImpl modelElement = (ModelElementIdentityImpl) other;
      result = getElementUniqueName().equals(modelElement.getElementUniqueName());
    }

    return result;
  }

  public int hashCode() {
    return getElementUniqueName().hashCode();
  }

}
