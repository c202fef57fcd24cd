/*
 * Root model element for one module: its identity is a jar identity made from the application
 * identity and the module name, and it holds the module's session beans. Beans are kept both in a
 * set and in a map by bean name. addBean fills both, while getBeansHolder exposes the live set
 * alone, so changes made through it do not reach the name map. The client jar name starts as the
 * module name and can be overridden.
 */
package com.sap.ejb3.model.impl;

import com.sap.ejb3.model.Bean;
import com.sap.ejb3.model.JarIdentity;
import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.SessionBean;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ModuleImpl extends ModelElementImpl implements Module {

  private HashSet<SessionBean> beans = new HashSet<SessionBean>();
  private HashMap<String, SessionBean> beansByName = new HashMap<String, SessionBean>();
  private String clientJarName;

  public ModuleImpl(ApplicationIdentityImpl appIdentity, String moduleName) {
    super(new JarIdentityImpl(appIdentity, moduleName));
    clientJarName = moduleName;
  }

  public void setAnnotationsMetadata(ReadResult _annotationsMetadata) {
    annotationsMetadata = _annotationsMetadata;
  }

  public Set<SessionBean> getBeans() {
    return Collections.unmodifiableSet(beans);
  }

  /**
   * A non-session bean fails the cast inside the try and is reported as IllegalArgumentException
   * before either collection changes; a second bean with the same name replaces the earlier map
   * entry.
   */
  public void addBean(Bean bean) {
    assert !beans.contains(bean) : "Bean " + bean + " is already added to the set.";
    try {
      beans.add((SessionBean) bean);
    } catch (ClassCastException ce) {
      throw new IllegalArgumentException("Processed bean should be of type session.");
    }
    beansByName.put(bean.getBeanName(), (SessionBean) bean);
  }

  /**
   * Looks the bean up by name and throws a ModelException naming the module when nothing is
   * stored; stored beans must be BeanImpl instances for the cast to hold.
   */
  public BeanImpl getBeanImpl(String beanName) throws ModelException {
    BeanImpl bean = (BeanImpl) beansByName.get(beanName);
    if (bean == null) {
      throw new ModelException("There is no bean " + beanName + " defined in module " + getModelElementIdentity() + ".");
    }
    return bean;
  }

  public BeanImpl getBeanImplAllowNull(String beanName) {
    return (BeanImpl) beansByName.get(beanName);
  }

  public Set<SessionBean> getBeansHolder() {
    return beans;
  }

  /**
   * The constructor builds a JarIdentityImpl, so this cast holds unless setModelElementIdentity
   * later replaces the identity.
   */
  public JarIdentity getJarIdentity() {
    return (JarIdentity) getModelElementIdentity();
  }

  public void setAnnotatedModuleImpl(ModuleImpl _annotationModule) {
    annotationModule = _annotationModule;
  }

  public void setClientJar(String _clientJarName) {
    clientJarName = _clientJarName;
  }

  public String getClientJarName() {
    return clientJarName;
  }
}
