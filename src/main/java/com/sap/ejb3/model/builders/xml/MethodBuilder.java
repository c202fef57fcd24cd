/*
 * Turns a method element of ejb-jar.xml into a new MethodImpl under a parent element. It reads a
 * mandatory method-name and an optional list of method-param values, and derives the method's
 * identity from both.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.LowLevelModelElementIdentity;
import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.impl.LowLevelModelElementIdentityImpl;
import com.sap.ejb3.model.impl.MethodImpl;
import com.sap.ejb3.model.impl.ModelElementImpl;
import com.sap.ejb3.model.impl.ModelException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds a method model element from a method definition element of ejb-jar.xml.
 */
public class MethodBuilder extends ModelElementXMLBuilder {

  MethodBuilder(Element _xmlElement, ModelElement parent) {
    super(_xmlElement, parent);
  }

  MethodImpl getMethod(){
    return (MethodImpl)getBuiltModelElement();
  }
  
  @Override
  public List process() throws ModelException {
    // Same steps as the inherited process: the import fills a fresh warnings list, which is then
    // returned.
    List warnings = new ArrayList();
    importMetadataFromEJBJarXml(getXMLElement(), warnings);
    return warnings;
  }

  @Override
  void importMetadataFromEJBJarXml(Element methodDefinition, List warnings) throws ModelException {
    //get name
    String methodName = XmlUtils.getTextContent(XmlUtils.getMandatorySingleChild(methodDefinition, "method-name")); //$NON-NLS-1$
    
    //get params
    List<String> params = null;
    Element methodParamsElement = XmlUtils.getOptionalSingleChild(methodDefinition, "method-params"); //$NON-NLS-1$
    // params stays null when method-params is absent, which is different from the empty list
    // produced by an empty method-params element.
    if(methodParamsElement != null){
      params = new ArrayList<String>();
      Iterator methodParamsIterator = XmlUtils.getChildrenByTagName(methodParamsElement, "method-param"); //$NON-NLS-1$
      while(methodParamsIterator.hasNext()){
        Element methodParamElement = (Element)methodParamsIterator.next();
        String param = XmlUtils.getTextContent(methodParamElement);
        params.add(param);
      }
    }
    
    //create new model element
    String methodIdentityString = ModelElementImpl.getSingleStringIdentifier(new String[]{methodName, (params == null? "WITHOUT_PARAMETERS" : params.toString())} ); //$NON-NLS-1$
    // The identity sits under the parent's identity, with a string built from the name and either
    // WITHOUT_PARAMETERS or params.toString(). For method foo with params int and java.lang.String
    // that part is [int, java.lang.String]. An empty method-params element gives [], so it gets a
    // different identity from a missing one.
    LowLevelModelElementIdentity methodIdentity = new LowLevelModelElementIdentityImpl(getParentElement().getModelElementIdentity(), methodIdentityString); 
    MethodImpl method = new MethodImpl(getParentElement(), methodIdentity);
    
    //fill in values
    method.setMethodName(methodName);
    method.setParams(params);
    
    // Makes the new method the built element that getMethod casts, so callers read it after
    // process has run.
    setModelElement(method);
  }
  
  
  
}
