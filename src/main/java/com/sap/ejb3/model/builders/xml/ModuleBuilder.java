/*
 * Builds one module model element from the root element of ejb-jar.xml and links it to a module
 * built from annotations. The constructor creates the ModuleImpl and ties it to the annotated
 * module. process then records the client jar name and builds each non-stateful session bean
 * through SessionBeanBuilder. Each bean is first checked against the annotated bean of the same
 * name. Warnings from every bean builder collect in the list that process returns.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.SessionBean;
import com.sap.ejb3.model.impl.ApplicationIdentityImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.ejb3.model.impl.SessionBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds model element representing one module of EJB Application Model from data contained in ejb-jar.xml. 
 * 
 */
class ModuleBuilder extends ModelElementXMLBuilder{
  
  ModuleBuilder(Element ejbJarElement, ApplicationIdentityImpl appIdentity, String _modelElementUniqueName, ModuleImpl annotationModule){
    super(ejbJarElement, appIdentity, _modelElementUniqueName, annotationModule);
    //create corresponding model element
    setModelElement(new ModuleImpl(appIdentity, _modelElementUniqueName));
    // Keeps the annotated module so the bean builders can reach annotated beans through it; when
    // that module is present, its annotations metadata is also copied onto the XML module.
    getModuleImpl().setAnnotatedModuleImpl(annotationModule); 
    if(annotationModule != null) 
        getModuleImpl().setAnnotationsMetadata(annotationModule.getAnnotationsMetadata());
  }

  ModuleImpl getModuleImpl(){
    return (ModuleImpl)getBuiltModelElement();
  }
  
  public List process() throws ModelException {
    List warnings = new ArrayList();
    importMetadataFromEJBJarXml(getXMLElement(), warnings); 
    return warnings;
  }
  
  @Override
  void importMetadataFromEJBJarXml(Element ejbJarElement, List warnings) throws ModelException {
    //set client jar name in module model element
    processClientJarName(ejbJarElement);
    //process beans
    Element enterpriseBeans = XmlUtils.getOptionalSingleChild(ejbJarElement, "enterprise-beans"); //$NON-NLS-1$
    // With no enterprise-beans element the module keeps only its client jar setting, and no beans
    // are added.
    if(enterpriseBeans != null){
      processEnterpriseBeans(enterpriseBeans, warnings);
    }
    
  }
  
  /**
   * Creates ModuleElement instances for each session element and fills them with metadata  
   */
  private void processEnterpriseBeans(Element enterpriseBeansElement, List warnings) throws ModelException{
    
    // Only session children are read here; other bean kinds under enterprise-beans are not built
    // by this builder.
    Iterator sessionBeans = XmlUtils.getChildrenByTagName(enterpriseBeansElement, "session"); //$NON-NLS-1$
    processSessionBeans(sessionBeans, warnings);
    
  }
  
  private void processSessionBeans(Iterator sessionBeans, List warnings) throws ModelException{
    
    while(sessionBeans.hasNext()){
      Element sessionBean = (Element)sessionBeans.next();
      //skip stateful beans
      String beanType = XmlUtils.getTextContent(XmlUtils.getMandatorySingleChild(sessionBean, "session-type")); //$NON-NLS-1$
      // The comparison is exact and case-sensitive, so only the value Stateful skips the bean.
      // Stateless or any other value goes on to be built.
      if(beanType.equals("Stateful")){  //$NON-NLS-1$
        continue;
      }
      
      String beanName = XmlUtils.getTextContent(XmlUtils.getMandatorySingleChild(sessionBean, "ejb-name")); //$NON-NLS-1$
      
      ModuleImpl annotatedModule = getModuleImpl().getAnnotatedModuleImpl();
      Object annSessionBean = annotatedModule.getChildByUniqueName(beanName);
      // A bean of the same name in the annotated module must be a SessionBean; any other kind
      // makes the whole module build fail with a ModelException. If there is no annotated bean of
      // that name, building goes on.
      if(annSessionBean != null && !(annSessionBean instanceof SessionBean))
          throw new ModelException("The bean " + beanName + " is defined as session bean in the ejb-jar xml of module " + getModuleImpl().getModelElementIdentity() + " but annotated as MessageDrivenBean."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      
      //create new model element
      SessionBeanImpl sb = new SessionBeanImpl(getModuleImpl(),
          beanName);
      //fill in data
      SessionBeanBuilder sessionBeanBuilder = new SessionBeanBuilder(sb, sessionBean);
      // The bean is added to the module only after its builder finishes, and an exception from the
      // builder stops processing of the remaining beans.
      warnings.addAll(sessionBeanBuilder.process());
      //add to model
      getModuleImpl().addBean(sessionBeanBuilder.getSessionBeanImpl());
    }
    
  }
  
  /**
   * Copies the text of the optional ejb-client-jar element into the module.
   */
  private void processClientJarName(Element ejbJarElement) throws ModelException{
    String clientJarName = XmlUtils.getTextContent( XmlUtils.getOptionalSingleChild(ejbJarElement, "ejb-client-jar") ); //$NON-NLS-1$
    getModuleImpl().setClientJar(clientJarName);
  }
  
}
