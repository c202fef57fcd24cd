package com.sap.ejb3.model;

/**
 * Defines the AnnotatedBusinessJAR model element. These elements split the
 * whole model in the following model elements: MODULE SESSION -> BUSINESS
 * INTERFACE -> METHOD -> ANNOTATION -> ANNOTATION ATTRIBUTE Abstraction is in
 * order to be able to encapsulate all those elements logically for their
 * specific end usage.
 */
public interface LowLevelModelElement extends ModelElement {
  // returns unique identifier for the low level element

  public LowLevelModelElementIdentity getLowLevelModelElementIdentity();

}
