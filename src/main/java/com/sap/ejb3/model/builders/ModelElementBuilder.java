/*
 * Abstract base for builders that keeps a name, the element being built and its parent element.
 * Subclasses do their work in process, which returns a raw list and reports failure with
 * ModelException, and the built element is read back through getBuiltModelElement.
 */
package com.sap.ejb3.model.builders;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.ModelException;

import java.util.List;

/**
 * Defines a builder for each of the EJB model elements. Independent from the
 * EJB specification. No info about the model itself.
 *
 *
 */
public abstract class ModelElementBuilder {

  private String name;

  private ModelElement modelElement;

  private ModelElement parent;

  public ModelElementBuilder() {
  }

  public ModelElementBuilder(ModelElement _modelElement) {
    // The null checks here and in the setters and getters are assert statements, so they run only
    // when assertions are enabled; without them a null is stored as given.
    assert _modelElement != null : "_modelElement=null";
    setModelElement(_modelElement);
  }

  public ModelElementBuilder(ModelElement _parent, boolean constructorSeparator) {
    assert _parent != null : "_parent=null";
    setParentElement(_parent);
  }

  public void setModelElement(ModelElement _modelElement) {
    assert _modelElement != null : "modelElement=null";
    this.modelElement = _modelElement;
  }

  public ModelElement getBuiltModelElement() {
    assert(modelElement != null):"modelElement=null";
    return modelElement;
  }

  public void setName(String _name) {
    assert _name != null : "_name=null";
    this.name = _name;
  }

  public String getName() {
    assert name != null : "name=null";
    return name;
  }

  public void setParentElement(ModelElement _parent) {
    assert _parent != null:"_parent=null";
    parent = _parent;
  }

  /**
   * Has no assertion, unlike the other getters: it returns null until setParentElement or the
   * parent constructor has run.
   */
  public ModelElement getParentElement() {
    return parent;
  }

  public abstract List process() throws ModelException;
}
