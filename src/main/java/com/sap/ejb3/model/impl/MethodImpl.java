/*
 * Holds one method of a business interface, filled in through setters after construction. Each
 * getter returns null until its setter runs. The parameter list is stored as the caller passed it,
 * not copied, so later changes to that list show through getMethodParams.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.LowLevelModelElementIdentity;
import com.sap.ejb3.model.Method;
import com.sap.ejb3.model.ModelElement;

import java.util.List;

/**
 * A method of a business interface: its name, parameter types in order and return type.
 */
public class MethodImpl extends LowLevelModelElementImpl implements Method {

  private String methodName;

  private List<String> params;

  private String returnType;

  /**
   * Parent and identity are handed to LowLevelModelElementImpl; name, parameters and return type
   * start unset.
   */
  public MethodImpl(ModelElement _parent, LowLevelModelElementIdentity _methodIdentity) {
    super(_parent, _methodIdentity);
  }

  public String getMethodName() {
    return methodName;
  }

  public void setMethodName(String _methodName) {
    methodName = _methodName;
  }

  public List<String> getMethodParams() {
    return params;
  }

  public void setParams(List<String> _params) {
    params = _params;
  }

  public String getReturnType() {
    return returnType;
  }

  public void setReturnType(String _returnType) {
    returnType = _returnType;
  }
}
