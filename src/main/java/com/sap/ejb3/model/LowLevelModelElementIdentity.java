/*
 * Identity of a fine-grained element that reaches its parent, bean, jar and application
 * identities.
 */
package com.sap.ejb3.model;

public interface LowLevelModelElementIdentity extends ModelElementIdentity {
  public ModelElementIdentity getParentElementIdentity();

  public BeanIdentity getBeanIdentity();

  public JarIdentity getJarIdentity();

  public ApplicationIdentity getApplicationIdentity();
}
