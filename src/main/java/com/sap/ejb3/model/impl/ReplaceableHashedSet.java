/*
 * HashSet whose add overload for model elements replaces an equal element with the new instance
 * instead of keeping the old one, logging a warning message for each duplicate. Strings added with
 * addString are deduplicated the usual way, with a warning when one repeats. A warning list must
 * be supplied through setWarningStorage before any duplicate arrives.
 */
package com.sap.ejb3.model.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReplaceableHashedSet extends HashSet implements Serializable {

  private List warnings;

  private static int TYPE_DEFAULT = 0;
  private static int TYPE_MODEL_ELEMENTS = 0;
  private static int TYPE_STRINGS = 0;

  private int typeOfElements = TYPE_DEFAULT;

  ReplaceableHashedSet() {
  }

  public void setWarningStorage(List _warnings) {
    warnings = _warnings;
  }

  /**
   * Plain HashSet.add would keep the old element, so the equal one is removed first; equality
   * comes from the model element identity.
   */
  public boolean add(ModelElementImpl newOne) {
    assert newOne != null : "newOne=null";
    typeOfElements = TYPE_MODEL_ELEMENTS;

    if (contains(newOne)) {
      String message = "Duplicated model element with identity " + newOne.getModelElementIdentity() + ". The element is replaced with the new one. " + "String representation of the new model element is '" + newOne + "'.";
      assert warnings != null : "warnings=null";
      warnings.add(message);
      remove(newOne);
    }
    return super.add(newOne);
  }

  public void addAllModelElements(Collection<ModelElementImpl> col) {
    assert col != null : "collection=null";
    typeOfElements = TYPE_MODEL_ELEMENTS;
    for (Iterator<ModelElementImpl> it = col.iterator(); it.hasNext(); ) {
      add(it.next());
    }
  }

  public void addString(String s) {
    assert s != null : "newOne=null";
    typeOfElements = TYPE_STRINGS;

    if (contains(s)) {
      String message = "Duplicated string in a model element '" + s + "'";
      assert warnings != null : "warnings=null";
      warnings.add(message);
    }
    super.add(s);
  }

  public Set getSet() {
    return this;
  }

  /**
   * Returns the stored instance equal to key, or null; the hashed contains check skips the linear
   * scan when no match exists.
   */
  public Object getObject(Object key) {
    Object result = null;
    if (contains(key)) {
      Iterator iter = iterator();
      while (iter.hasNext()) {
        Object object = iter.next();
        if (object.equals(key)) {
          result = object;
          break;
        }
      }
    }
    return result;
  }

  public List getWarnings() {
    return warnings;
  }

}
