/*
 * Model element for one enterprise bean inside a module. Its identity is built from the module's
 * jar identity and the bean name. It holds the bean class, the optional absolute JNDI and mapped
 * names, and a set of methods excluded from import. The optional names are read through a helper
 * that declares MissingOptionalDataException.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.Bean;
import com.sap.ejb3.model.BeanIdentity;
import com.sap.ejb3.model.MissingOptionalDataException;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.builders.annotation.bcaextension.MethodIdentifier;

import java.util.HashSet;
import java.util.Set;

public class BeanImpl extends ModelElementImpl implements Bean {

  private String beanClassName;

  private String beanJNDIName;

  private String mappedName;

  /**
   * Starts empty for each bean; duplicates collapse according to MethodIdentifier's equals and
   * hashCode.
   */
  private Set<MethodIdentifier> excludedFromImportMethods = new HashSet<MethodIdentifier>();

  /**
   * The parent's jar identity must be a JarIdentityImpl, or the cast throws ClassCastException; a
   * null parent causes a NullPointerException here.
   */
  BeanImpl(Module _parent, String beanName) {
    super(_parent, new BeanIdentityImpl((JarIdentityImpl) _parent
        .getJarIdentity(), beanName));
  }

  public ModuleImpl getModuleImpl() {
    // The constructor accepts any Module, so this cast throws ClassCastException when the parent
    // is not a ModuleImpl.
    return (ModuleImpl) this.getParentElement();
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#getModule()
   */
  public Module getModule() {
    return (Module) this.getParentElement();
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#getBeanName()
   */
  public String getBeanName() {
    return getBeanIdentity().getBeanName();
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#setBeanClass(java.lang.String)
   */
  public void setBeanClass(String _beanClassName) {
    beanClassName = _beanClassName;
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#getBeanClass()
   */
  public String getBeanClass() {
    return beanClassName;
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#getBeanIdentity()
   */
  public BeanIdentity getBeanIdentity() {
    return (BeanIdentity) getModelElementIdentity();
  }

  /**
   * Set the absolute JNDI name of this bean
   * 
   * @param _beanJNDIName -
   *          absolute JNDI name
   */
  public void setAbsoluteBeanJNDIName(String _beanJNDIName) {
    beanJNDIName = _beanJNDIName;
  }

  /**
   * Implements Bean
   * 
   * @see com.sap.ejb3.model.Bean#getAbsoluteJNDIBeanName()
   */
  public String getAbsoluteJNDIBeanName() throws MissingOptionalDataException {
    // If setAbsoluteBeanJNDIName was never called, null is passed on to the helper.
    return returnNotNullStringOrThrowException("beanJNDIName", beanJNDIName);
  }

  /**
   * Set mapped name of this bean
   * 
   * @param _mappedName -
   *          mapped name
   */
  public void setMappedName(String _mappedName) {
    mappedName = _mappedName;
  }

  /**
   * @see com.sap.ejb3.model.Bean#getMappedName()
   */
  public String getMappedName() throws MissingOptionalDataException {
    return returnNotNullStringOrThrowException("mappedName", mappedName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.ejb3.model.Bean#getExcludedFromImportMethods()
   */
  public Set getExcludedFromImportMethods() {
    // Returns the live set rather than a copy, so any change a caller makes also changes what
    // isExcluded reports.
    return excludedFromImportMethods;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.ejb3.model.Bean#isExcluded(com.sap.ejb3.model.builders.annotation.bcaextension.MethodIdentifier)
   */
  public boolean isExcluded(MethodIdentifier method) {
    // Membership depends on MethodIdentifier's equals and hashCode, not on object identity.
    return excludedFromImportMethods.contains(method);
  }

  public void excludeMethod(MethodIdentifier method) {
    excludedFromImportMethods.add(method);
  }
}
