package com.sap.ejb3.model;

/**
 * Identity of {@link Bean}.
 *
 *
 */
public interface BeanIdentity extends ModelElementIdentity {
  /**
   * A bean is identified by its jar together with its bean name.
   */
  public JarIdentity getJarIdentity();

  public String getBeanName();
}
