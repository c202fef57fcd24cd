/*
 * A method element that also exposes the bean it belongs to.
 */
package com.sap.ejb3.model;

public interface BeanMethod extends Method, LowLevelModelElement {

  public Bean getBean();
  
}
