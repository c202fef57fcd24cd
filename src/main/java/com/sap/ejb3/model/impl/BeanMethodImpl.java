/*
 * Links a bean to one method under a parent model element. Its identity is the parent's identity
 * plus the bean name, and every method query is passed on to the MethodImpl given through
 * setMethod.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.Bean;
import com.sap.ejb3.model.BeanMethod;
import com.sap.ejb3.model.ModelElement;

import java.util.List;

public class BeanMethodImpl extends LowLevelModelElementImpl implements
    BeanMethod {

  private Bean bean;

  private MethodImpl method;

  public BeanMethodImpl(ModelElement _parent, Bean _bean) {
    // The element name is the bean's name, not the method's name.
    super(_parent, new LowLevelModelElementIdentityImpl(_parent
        .getModelElementIdentity(), _bean.getBeanName()));
    bean = _bean;
  }

  /**
   * Implements BeanMethod
   * 
   * @see com.sap.ejb3.model.BeanMethod#getBean()
   */
  public Bean getBean() {
    return bean;
  }

  /**
   * @see com.sap.ejb3.model.BeanMethod#getMethodName()
   */
  public String getMethodName() {
    // setMethod must be called first, or this and the other delegating methods throw
    // NullPointerException.
    return method.getMethodName();
  }

  /**
   * @see com.sap.ejb3.model.BeanMethod#getMethodParams()
   */
  public List getMethodParams() {
    return method.getMethodParams();
  }

  public void setMethod(MethodImpl _method) {
    method = _method;
  }

  public String getReturnType() {
    return method.getReturnType();
  }

  public void setReturnType(String _returnType) {
    // Writes through to the shared MethodImpl, so every other holder of it sees the new return
    // type.
    method.setReturnType(_returnType);
  }
}
