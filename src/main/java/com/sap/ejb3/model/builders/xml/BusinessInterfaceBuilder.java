/*
 * Fills a business interface model element with methods taken from annotation metadata, not from
 * XML. The class named by the interface is looked up, and its inheritance hierarchy is processed.
 * Each method found in that hierarchy is then built and added to the interface's method holder.
 * The XML element supplies no data here.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.builders.annotation.bcaextension.InheritanceInvolvedClassMembersInfo;
import com.sap.ejb3.model.impl.BusinessInterfaceImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.lib.javalang.element.MethodInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class BusinessInterfaceBuilder extends ModelElementXMLBuilder{
  
  BusinessInterfaceBuilder(ModelElement buildElement, Element xmlElement){
    super(buildElement, xmlElement);
  }
  
  BusinessInterfaceImpl getBusinessInterfaceImpl(){
    return (BusinessInterfaceImpl)getBuiltModelElement();
  }

  @Override
  void importMetadataFromEJBJarXml(Element xmlElement, List warnings) throws ModelException {
    //process xml element - no information
    
    //process class annotations -> get method annotations + in super interfaces
    InheritanceInvolvedClassMembersInfo inheritanceInvolvedClassMembersInfo = 
      new InheritanceInvolvedClassMembersInfo(
          getBusinessInterfaceImpl().getAnnotationsMetadata().getClass(
              getBusinessInterfaceImpl().getBusinessInterfaceName()),
              getBusinessInterfaceImpl().getAnnotationsMetadata());
    // Runs before the method map is read and may add entries to the shared warnings list.
    inheritanceInvolvedClassMembersInfo.processHierarchy(warnings);
    Map methodInfosById = inheritanceInvolvedClassMembersInfo.getAllMethodsInHierarchy(); 
    
    Iterator<MethodInfo> methodsIt = methodInfosById.values().iterator();
    while(methodsIt.hasNext()){
      MethodInfo method = methodsIt.next(); 
      // Uses the annotation package's MethodBuilder, written fully qualified because this package
      // has its own class of that name. Its warnings join the same list, and the method it builds
      // is added to the holder.
      com.sap.ejb3.model.builders.annotation.MethodBuilder methodBuilder =  new com.sap.ejb3.model.builders.annotation.MethodBuilder(getBusinessInterfaceImpl(), method);
      warnings.addAll(methodBuilder.process());
      getBusinessInterfaceImpl().getBusinessInterfaceMethodsHolder().add(methodBuilder.getMethodImpl());
    }
    
  }

  
  
}
