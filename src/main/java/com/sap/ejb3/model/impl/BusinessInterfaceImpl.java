/*
 * Represents one business interface of a bean, identified by the interface name under the bean's
 * identity. It keeps its methods in a ReplaceableHashedSet, along with a local flag and an EJB
 * version that starts at 3.0. Equality and hashing use only the interface name, so interfaces with
 * the same name on different beans compare equal. Readers get a read-only view of the methods,
 * while the holder accessors expose the mutable container itself.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.Bean;
import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.BusinessInterfaceIdentity;
import com.sap.ejb3.model.EJBVersion;
import com.sap.ejb3.model.Method;

import java.util.Collections;
import java.util.Set;

/**
 * The three business interfaces(home,remote,local) are modelled as one interface since their content is
 * practically the same
 * 
 */
public class BusinessInterfaceImpl extends ModelElementImpl implements
    BusinessInterface {

  /**
   * The whole holder can be swapped through the setter, and later reads use whichever holder is
   * current.
   */
  private ReplaceableHashedSet businessMethods;

  /**
   * Starts false; setLocal turns it on, and nothing turns it off again.
   */
  private boolean isLocal;

  private EJBVersion ejbVersion;

  {
    // The instance initializer runs before the constructor body, so every interface reports
    // version_3_0 until setEJBVersion is called.
    ejbVersion = EJBVersion.version_3_0;
  }

  public BusinessInterfaceImpl(Bean _parent, String businessInterfaceName) {
    // The parent's bean identity must be a BeanIdentityImpl, or the cast throws
    // ClassCastException.
    super(_parent, new BusinessInterfaceIdentityImpl((BeanIdentityImpl) _parent
        .getBeanIdentity(), businessInterfaceName));
    businessMethods = new ReplaceableHashedSet();
  }

  public BeanImpl getBeanImpl() {
    return (BeanImpl) this.getParentElement();
  }

  /**
   * @see com.sap.ejb3.model.BusinessInterface#getBean()
   */
  public Bean getBean() {
    return (Bean) this.getParentElement();
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#getBusinessInterfaceName()
   */
  public String getBusinessInterfaceName() {
    return getBusinessInterfaceIdentity().getBusinessInterfaceName();
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#getBusinessInterfaceIdentity()
   */
  public BusinessInterfaceIdentity getBusinessInterfaceIdentity() {
    return (BusinessInterfaceIdentity) getModelElementIdentity();
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#getBusinessInterfaceMethods()
   */
  public Set<Method> getBusinessInterfaceMethods() {
    // Wraps whatever the current holder's getSet returns in a read-only view; callers cannot add
    // or remove through it.
    return Collections.unmodifiableSet(businessMethods.getSet());
  }

  /**
   * @see com.sap.ejb3.model.BusinessInterface#getBusinessInterfaceMethodsHolder()
   */
  public ReplaceableHashedSet getBusinessInterfaceMethodsHolder() {
    // Returns the mutable holder itself, so changes made through it show up in
    // getBusinessInterfaceMethods.
    return businessMethods;
  }

  /**
   * @see com.sap.ejb3.model.BusinessInterface#setBusinessInterfaceMethodsHolder(com.sap.ejb3.model.impl.ReplaceableHashedSet)
   */
  public void setBusinessInterfaceMethodsHolder(
      ReplaceableHashedSet _businessMethods) {
    businessMethods = _businessMethods;
  }

  @Override
  public boolean equals(Object obj) {
    // Matches any BusinessInterface by name alone. For example, "com.acme.Cart" on two different
    // beans compares equal, and the bean, locality and version are all ignored.
    if (obj instanceof BusinessInterface) {
      return ((BusinessInterface) obj).getBusinessInterfaceName().equals(
          getBusinessInterfaceName());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses only the name, as equals does, so equal interfaces always hash the same.
    return getBusinessInterfaceName().hashCode();
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#isLocal()
   */
  public boolean isLocal() {
    return isLocal;
  }

  /**
   * Set that this business interface is local
   */
  public void setLocal() {
    // A one-way switch with no matching method to clear it.
    isLocal = true;
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#getEJBVersion()
   */
  public EJBVersion getEJBVersion() {
    return ejbVersion;
  }

  /**
   * Implements BusinessInterface
   * 
   * @see com.sap.ejb3.model.BusinessInterface#setEJBVersion(com.sap.ejb3.model.EJBVersion)
   */
  public void setEJBVersion(EJBVersion version) {
    ejbVersion = version;
  }
}
