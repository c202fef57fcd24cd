/*
 * Identifies an ejb jar by its name within an application. Equality, hashing and toString each
 * combine the jar name with the application identity.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.ApplicationIdentity;
import com.sap.ejb3.model.JarIdentity;

/**
 * Implements the identity of an ejb jar
 * 
 */
public class JarIdentityImpl extends ModelElementIdentityImpl implements
    JarIdentity {

  private static final long serialVersionUID = 5484783247404687785L;

  /**
   * Never null when assertions are enabled, because the constructor asserts it.
   */
  ApplicationIdentityImpl applicationIdentity;

  /**
   * @param _applicationIdentity
   * @param _jarName
   */
  public JarIdentityImpl(ApplicationIdentityImpl _applicationIdentity,
      String _jarName) {
    // Only the jar name goes to super; the application is kept separately. The null check runs
    // only when the JVM is started with assertions enabled.
    super(_jarName);
    assert _applicationIdentity != null : "_applicationIdentity == null";
    applicationIdentity = _applicationIdentity;
  }

  /**
   * Implements JarIdentity
   * 
   * @see com.sap.ejb3.model.JarIdentity#getApplicationIdentity()
   */
  public ApplicationIdentity getApplicationIdentity() {
    return applicationIdentity;
  }

  /**
   * Implements JarIdentity
   * 
   * @see com.sap.ejb3.model.JarIdentity#getJarName()
   */
  public String getJarName() {
    return this.getElementUniqueName();
  }

  @Override
  public String toString() {
    // The application's text followed by "*" and the jar name; BeanIdentityImpl adds "*" and the
    // bean name after this text.
    return this.applicationIdentity + this.getMyName();
  }

  String getMyName() {
    return "*" + getJarName();
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof JarIdentityImpl) {
      JarIdentityImpl other = (JarIdentityImpl) obj;
      // The jar names must match, and the applications must have equal names, because
      // ApplicationIdentityImpl compares by application name.
      result = this.getJarName().equals(other.getJarName())
          && this.applicationIdentity.equals(other.getApplicationIdentity());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A sum of the two parts that equals compares, so equal jar identities always get equal
    // hashes.
    return this.applicationIdentity.hashCode() + this.getJarName().hashCode();
  }

}
