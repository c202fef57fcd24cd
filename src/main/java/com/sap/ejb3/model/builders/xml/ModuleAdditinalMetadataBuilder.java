package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.BeanImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 *  This class adds additional metadata to application model. 
 *  It processes ejb-j2ee-engine.xml not ejb-jar.xml. 
 */
public class ModuleAdditinalMetadataBuilder extends ModelElementXMLBuilder {

  /**
   * Works on an existing module and reads the engine-specific XML, not ejb-jar.xml.
   */
  ModuleAdditinalMetadataBuilder(ModelElement builtElement, Element _xmlElement) {
    super(builtElement, _xmlElement);
  }
  
  ModuleImpl getModuleImpl(){
    return (ModuleImpl)getBuiltModelElement();
  }
  
  /**
   * Overridden so that the engine XML is processed. importMetadataFromEJBJarXml does nothing for
   * this builder.
   */
  public List process() throws ModelException {
    List<String> warnings = new ArrayList<String>();
    importMetadataFromAdditionalXml(getXMLElement(), warnings);
    return warnings;
  }
  
  /**
   * Extracts metadata from the additional xml element and fills them in the built module.
   */
  void importMetadataFromAdditionalXml(Element ejbJ2eeEngineElement, List<String> warnings) throws ModelException {
    processBeansAdditionalMetadata(ejbJ2eeEngineElement, warnings);
  }

  @Override
  void importMetadataFromEJBJarXml(Element brieflyDescribedElement, List warnings) throws ModelException {
    //empty here
  }
  
  private void processBeansAdditionalMetadata(Element ejbJ2eeEngineElement, List<String> warnings) throws ModelException{
    // Without enterprise-beans the module stays unchanged and no warnings are produced.
    Element enterpriseBeansElement = XmlUtils.getOptionalSingleChild(ejbJ2eeEngineElement, "enterprise-beans"); //$NON-NLS-1$
    if(enterpriseBeansElement != null){
      Iterator<Element> enterpriseBeans = XmlUtils.getChildrenByTagName(enterpriseBeansElement, "enterprise-bean"); //$NON-NLS-1$
      while(enterpriseBeans.hasNext()){
        Element enterpriseBean = enterpriseBeans.next();
        String beanName = XmlUtils.getTextContent(XmlUtils.getMandatorySingleChild(enterpriseBean, "ejb-name")); //$NON-NLS-1$
        //get bean itself
        BeanImpl bean = null;
        // An unknown bean name becomes a warning rather than an error, so the remaining beans are
        // still processed.
        try{
          bean = getModuleImpl().getBeanImpl(beanName);
        }catch(ModelException me){
          //add warning for metadata of an unknown bean
          String message = "There is metadata defined for bean " + beanName + " (module is " + getModuleImpl() +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                           ") in the additinal xml but such bean is not declared neither in the ejb-jar.xml nor via @Stateless, @Stateful and @MDB annotations in the bean class."; //$NON-NLS-1$
          warnings.add(message);
        }
        //set metadata: beanJNDI
        if(bean != null){
          // jndi-name is optional; the setter is called even when it is absent.
          String jndiName = XmlUtils.getTextContent(XmlUtils.getOptionalSingleChild(enterpriseBean, "jndi-name")); //$NON-NLS-1$
          bean.setAbsoluteBeanJNDIName(jndiName);
        }
      }//while(enterpriseBeans.hasNext())
    }//if(enterpriseBeansElement != null)
    
  }

}
