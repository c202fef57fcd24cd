package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.BeanIdentity;
import com.sap.ejb3.model.BusinessInterfaceIdentity;

/**
 * Implements the identity of a business interface: home, remote, localhom local
 * 
 */
public class BusinessInterfaceIdentityImpl extends ModelElementIdentityImpl
    implements BusinessInterfaceIdentity {

  private BeanIdentity beanIdentity;

  /**
   * @param _parentIdentity -
   *          bean identity
   * @param businessInterfaceName -
   *          fully qualified interface name
   */
  BusinessInterfaceIdentityImpl(BeanIdentityImpl _parentIdentity,
      String businessInterfaceName) {
    // Passing the bean identity to super scopes this identity under that bean. The name is
    // expected to be fully qualified.
    super(_parentIdentity, businessInterfaceName);
    beanIdentity = _parentIdentity;
  }

  /**
   * Implements BusinessInterfaceIdentity
   * 
   * @see com.sap.ejb3.model.BusinessInterfaceIdentity#getBusinessInterfaceName()
   */
  public String getBusinessInterfaceName() {
    // The unique element name stored for this identity is the interface name itself.
    return getElementUniqueName();
  }

  /**
   * Implements BusinessInterfaceIdentity
   * 
   * @see com.sap.ejb3.model.BusinessInterfaceIdentity#getBeanIdentity()
   */
  public BeanIdentity getBeanIdentity() {
    return beanIdentity;
  }
}
