/*
 * Identifies an enterprise bean by its name together with a jar identity, which in turn carries
 * the application identity. Equality and hashing combine the bean name with the jar, and toString
 * appends "*" and the bean name to the jar's text.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.BeanIdentity;
import com.sap.ejb3.model.JarIdentity;

/**
 * Implements the unique identity of an ejb:enterprise-bean
 * 
 */
public class BeanIdentityImpl extends ModelElementIdentityImpl implements
    BeanIdentity {

  ApplicationIdentityImpl applicationIdentity;
  JarIdentityImpl jarIdentity;

  /**
   * @param _jarIdentity
   * @param _beanName
   */
  public BeanIdentityImpl(JarIdentityImpl _jarIdentity, String _beanName) {
    // The cast cannot fail, because JarIdentityImpl stores its application identity as an
    // ApplicationIdentityImpl.
    super(_jarIdentity, _beanName);
    jarIdentity = _jarIdentity;
    applicationIdentity = (ApplicationIdentityImpl) jarIdentity
        .getApplicationIdentity();
  }

  /**
   * @param appName
   * @param jarName
   * @param beanName
   */
  public BeanIdentityImpl(final String appName, final String jarName,
      final String beanName) {
    // Only the bean name reaches super, and new application and jar identities are built from the
    // plain names; it still equals an identity built by the other constructor with the same three
    // names.
    super(beanName);
    applicationIdentity = new ApplicationIdentityImpl(appName);
    jarIdentity = new JarIdentityImpl(applicationIdentity, jarName);
  }

  /**
   * Implements BeanIdentiy
   * 
   * @see com.sap.ejb3.model.BeanIdentity#getJarIdentity()
   */
  public JarIdentity getJarIdentity() {
    return jarIdentity;
  }

  /**
   * Implements BeanIdentity
   * 
   * @see com.sap.ejb3.model.BeanIdentity#getBeanName()
   */
  public String getBeanName() {
    return this.getElementUniqueName();
  }

  @Override
  public String toString() {
    // For example, a bean named "OrderBean" gives the jar's text followed by "*OrderBean".
    return this.jarIdentity + this.getMyName();
  }

  String getMyName() {
    return "*" + getBeanName();
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof BeanIdentityImpl) {
      BeanIdentityImpl other = (BeanIdentityImpl) obj;
      // Both the bean name and the jar identity must match, and the jar comparison in turn checks
      // the jar name and the application name.
      result = this.getBeanName().equals(other.getBeanName())
          && this.jarIdentity.equals(other.getJarIdentity());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Uses the same two parts as equals, so equal identities always get equal hashes.
    return this.jarIdentity.hashCode() + this.getBeanName().hashCode();
  }

}
