/*
 * Extends the bean builder for session beans. After the inherited ejb-class and 2.1 view handling,
 * it builds each business-local and business-remote interface, plus an optional service-endpoint
 * interface, all through BusinessInterfaceBuilder. Local and remote interfaces go into the bean's
 * matching holders, while the endpoint is set on the bean directly. Every nested builder's
 * warnings are appended to the one list passed in.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.BusinessInterface;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.SessionBeanImpl;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds model element representing session bean similarly to BeanWithInterfacesBuilder. 
 *
 */
class SessionBeanBuilder extends BeanWithInterfacesBuilder {
  
  SessionBeanBuilder(ModelElement buildElement, Element xmlElement){
    super(buildElement, xmlElement);
  }
  
  /**
   * Casts the same built element the superclass uses, so the element given to the constructor must
   * be a SessionBeanImpl.
   */
  SessionBeanImpl getSessionBeanImpl(){
    return (SessionBeanImpl)getBuiltModelElement(); 
  }
  
  @Override
  void importMetadataFromEJBJarXml(Element sessionElement, List warnings) throws ModelException {
    
    // Runs first so the bean class and the 2.1 home and component views are set before the
    // business interfaces are added.
    super.importMetadataFromEJBJarXml(sessionElement, warnings);
    
    //process business-local elements
    Iterator businessLocalInterfaces = XmlUtils.getChildrenByTagName(sessionElement, "business-local"); //$NON-NLS-1$
    // Each of these tags may occur any number of times. An iterator with no elements adds nothing
    // to the holder, though the holder still receives the warnings list.
    if(businessLocalInterfaces != null){
      processBusinessLocalInterfaces(businessLocalInterfaces, warnings);
    }
    
    //process business-remote elements
    Iterator businessRemoteInterfaces = XmlUtils.getChildrenByTagName(sessionElement, "business-remote"); //$NON-NLS-1$
    if(businessRemoteInterfaces != null){
      processBusinessRemoteInterfaces(businessRemoteInterfaces, warnings);
    }
    
    //process ejb3 service endpoint element
    Element endpoint = XmlUtils.getOptionalSingleChild(sessionElement, "service-endpoint"); //$NON-NLS-1$
    if(endpoint != null){
      // The endpoint interface is named by the element's text and, unlike the business-local ones,
      // is not marked local.
      BusinessInterface endpointInterface = 
        new BusinessInterfaceImpl(getSessionBeanImpl(), XmlUtils.getTextContent(endpoint) );
      BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(endpointInterface, endpoint);
      warnings.addAll(biBuilder.process());
      getSessionBeanImpl().setServiceEndpoint(biBuilder.getBusinessInterfaceImpl());
    }
    
  }
  
  /**
   * Build all business local interfaces for given session bean and add them to the model element. 
   */
  private void processBusinessLocalInterfaces(Iterator businessLocalInterfaces, List warnings) throws ModelException{
    // Gives the holder the shared warnings list before any add, so the holder has that list during
    // every add below.
    getSessionBeanImpl().getBusinessLocalHolder().setWarningStorage(warnings);
    while(businessLocalInterfaces.hasNext()){
      Element businessLocalInterfaceElement = (Element)businessLocalInterfaces.next();
      String businessLocalInterfaceName = XmlUtils.getTextContent(businessLocalInterfaceElement);
      BusinessInterfaceImpl businessLocalInterface = new BusinessInterfaceImpl(getSessionBeanImpl(), businessLocalInterfaceName);
      // Marking the interface local before the builder runs means it is already local when its
      // methods are built.
      businessLocalInterface.setLocal();
      BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(businessLocalInterface, businessLocalInterfaceElement);
      warnings.addAll(biBuilder.process());
      getSessionBeanImpl().getBusinessLocalHolder().add(biBuilder.getBusinessInterfaceImpl());
    }
  }
  
  /**
   * Build all remote interfaces for given session bean and add them to the model element. 
   */
  private void processBusinessRemoteInterfaces(Iterator businessRemoteInterfaces, List warnings) throws ModelException{
    // Same pattern as the local case, using the remote holder; these interfaces get no setLocal
    // call.
    getSessionBeanImpl().getBusinessRemoteHolder().setWarningStorage(warnings);
    while(businessRemoteInterfaces.hasNext()){
      Element businessRemoteInterfaceElement = (Element)businessRemoteInterfaces.next();
      String businessRemoteInterfaceName = XmlUtils.getTextContent(businessRemoteInterfaceElement);
      BusinessInterface businessRemoteInterface = new BusinessInterfaceImpl(getSessionBeanImpl(), businessRemoteInterfaceName);
      BusinessInterfaceBuilder biBuilder = new BusinessInterfaceBuilder(businessRemoteInterface, businessRemoteInterfaceElement);
      warnings.addAll(biBuilder.process());
      getSessionBeanImpl().getBusinessRemoteHolder().add(biBuilder.getBusinessInterfaceImpl());
    }
  }
  
}
