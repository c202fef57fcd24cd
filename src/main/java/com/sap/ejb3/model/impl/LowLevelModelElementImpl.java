/*
 * Model element whose identity is a low-level identity built from its parent element's identity
 * and a unique name; a composite name is first joined with "$", so {"foo", "int"} becomes
 * "foo$int".
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.LowLevelModelElement;
import com.sap.ejb3.model.LowLevelModelElementIdentity;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.ModelElementIdentity;

public class LowLevelModelElementImpl extends ModelElementImpl implements LowLevelModelElement {

  LowLevelModelElementImpl(ModelElement _parent, ModelElementIdentity _elementIdentity) {
    super(_parent, _elementIdentity);
  }

  LowLevelModelElementImpl(ModelElement _parent, String elementUniqueName) {
    super(_parent, new LowLevelModelElementIdentityImpl(_parent.getModelElementIdentity(), elementUniqueName));
  }

  LowLevelModelElementImpl(ModelElement _parent, String[] elementUniqueCompositeName) {
    super(_parent, new LowLevelModelElementIdentityImpl(_parent.getModelElementIdentity(), getSingleStringIdentifier(elementUniqueCompositeName)));
  }

  /**
   * Casts the stored identity, so it throws ClassCastException for an element built by the first
   * constructor with an identity of another kind.
   */
  public LowLevelModelElementIdentity getLowLevelModelElementIdentity() {
    return (LowLevelModelElementIdentity) getModelElementIdentity();
  }

}
