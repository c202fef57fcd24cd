/*
 * Base for elements of the model tree, keeping each node's identity and parent link in TreeNode.
 * Equality, hashing and toString all delegate to the identity. The annotation module and
 * annotation metadata are read from the root of the tree, so only the root's fields matter, and
 * each lookup walks the parent chain up to it. Helper methods turn missing optional values into
 * MissingOptionalDataException.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.ModelElementIdentity;
import com.sap.lib.javalang.tool.ReadResult;

public class ModelElementImpl extends TreeNode implements ModelElement {
  /**
   * Package-private and consulted only on the root element; ModuleImpl sets them through its
   * setters.
   */
  ModuleImpl annotationModule;
  ReadResult annotationsMetadata;
  private boolean isMarked = false;

  protected ModelElementImpl(ModelElement _parent, ModelElementIdentity _elementIdentity) {
    super((TreeNode) _parent, _elementIdentity);

  }

  /**
   * Root constructor: the node gets no parent.
   */
  ModelElementImpl(ModelElementIdentity _elementIdentity) {
    super(null, _elementIdentity);

  }

  protected void setModelElementIdentity(ModelElementIdentity _elementIdentity) {
    setTreeNodeIdentity(_elementIdentity);
  }

  String getElementUniqueName() {
    return getModelElementIdentity().getElementUniqueName();
  }

  public ModelElement getParentElement() {
    return (ModelElement) getParent();
  }

  public void setParentElement(ModelElement parent) {
    setParent((TreeNode) parent);
  }

  public ModelElementIdentity getModelElementIdentity() {
    return getModelElementIdentityImpl();
  }

  public ModelElementIdentityImpl getModelElementIdentityImpl() {
    return (ModelElementIdentityImpl) getTreeNodeIdentity();
  }

  /**
   * Climbs to the element whose parent is null and returns that element's field; every ancestor
   * must be a ModelElementImpl or the cast fails.
   */
  public ModuleImpl getAnnotatedModuleImpl() {
    ModelElementImpl currentElement = this;
    while (currentElement.getParent() != null) {
      currentElement = (ModelElementImpl) currentElement.getParent();
    }
    return currentElement.annotationModule;
  }

  public ReadResult getAnnotationsMetadata() {
    ModelElementImpl currentElement = this;
    while (currentElement.getParent() != null) {
      currentElement = (ModelElementImpl) currentElement.getParent();
    }
    return currentElement.annotationsMetadata;
  }

  /**
   * Throws with the message "<fieldName> is null" when the value is null, otherwise returns it
   * unchanged.
   */
  protected Object returnNotNullOrThrowException(String fieldName, Object fieldValue) throws MissingOptionalDataException {
    if (fieldValue == null) {
      throw new MissingOptionalDataException(fieldName + " is null");
    } else {
      return fieldValue;
    }
  }

  protected String returnNotNullStringOrThrowException(String fieldName, String fieldValue) throws MissingOptionalDataException {
    if (fieldValue == null) {
      throw new MissingOptionalDataException(fieldName + " is null");
    } else {
      return fieldValue;
    }
  }

  public String toString() {
    return getModelElementIdentity().toString();
  }

  public boolean equals(Object other) {
    boolean result = false;

    if (other instanceof ModelElementImpl) {
      ModelElementImpl modelElement = (ModelElementImpl) other;
      result = getModelElementIdentity().equals(modelElement.getModelElementIdentity());
    }

    return result;
  }

  public int hashCode() {
    return getModelElementIdentity().hashCode();
  }

  /**
   * Joins the parts with "$" between them and none trailing: {"a", "b", "c"} gives "a$b$c", {"a"}
   * gives "a", and an empty array gives "".
   */
  public static final String getSingleStringIdentifier(String[] elementUniqueCompositeName) {
    assert elementUniqueCompositeName != null : "elementUniqueCompositeName=null";
    String result = "";
    int size = elementUniqueCompositeName.length;
    for (int i = 0; i < size; i++) {
      result += elementUniqueCompositeName[i];
      if (i != size - 1) {
        result += "$";
      }
    }
    return result;
  }

  /**
   * Puts a CRLF line break before the tree's representation, which is requested with argument 0.
   */
  public String getStringRepresentation() {
    return "\r\n" + getStringRepresentation0(0);
  }

  /**
   * Plain flag, false until setMarked changes it.
   */
  public boolean isMarked() {
    return isMarked;
  }

  public void setMarked(boolean marked) {
    isMarked = marked;
  }

}
