package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.ModelElementIdentity;
import com.sap.ejb3.model.builders.ModelElementBuilder;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Superclass for all XML builders what XML builders process data from ejb-jar.xml. 
 * 
 */
abstract class ModelElementXMLBuilder extends ModelElementBuilder{
  
  private Element xmlElement;
  private ModelElement parentElement;
  
  private ModelElementIdentity parentIdentity;
  private String modelElementUniqueName;
  
  private ModuleImpl annotationModule;
  
  /**
   * Every constructor goes through initXMLElement, so each builder holds a DOM element and a
   * default name.
   */
  ModelElementXMLBuilder(Element _xmlElement){
    initXMLElement(_xmlElement);
  }
  
  private void initXMLElement(Element _xmlElement){
    assert _xmlElement != null : "xmlElement=null";
    xmlElement = _xmlElement;
    setName("XML builder of DOM element " + xmlElement.getNodeName());
  }
  
  /** The builder will work directly with built element specified by parentIdentity and modelElementUniqueName. */
  ModelElementXMLBuilder(Element _xmlElement, ModelElementIdentity _parentIdentity, String _modelElementUniqueName, ModuleImpl _annotationModule){
    // The name from initXMLElement is replaced below. The built element itself is set later by the
    // subclass, as ModuleBuilder does.
    this(_xmlElement);
    assert _parentIdentity != null : "parentIdentity=null";
    assert _modelElementUniqueName != null : "modelElementUniqueName=null";
    assert _annotationModule != null : "_annotationModule=null";
    setName("XML builder of ModelElement " + _parentIdentity + '*' + _modelElementUniqueName + //$NON-NLS-1$
            " represented with " + _xmlElement.getNodeName() + " DOM element."); //$NON-NLS-1$ //$NON-NLS-2$
    parentIdentity = _parentIdentity;
    modelElementUniqueName = _modelElementUniqueName;
  }
  
  /** The builder will work with newly built element which is child of specified parent then */
  ModelElementXMLBuilder(Element _xmlElement, ModelElement _parentElement){
    // No element exists yet here; the subclass creates it and calls setModelElement, as
    // MethodBuilder does.
    super(_parentElement, false);
    initXMLElement(_xmlElement);
    assert _parentElement != null : "parentElement=null";
    setName("XML builder of " + _parentElement + " ModelElement's child represented with " + _xmlElement.getNodeName() + " DOM element."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    parentElement = _parentElement; 
  }
  
  /** The builder will work directly with the built element specified here */
  ModelElementXMLBuilder(ModelElement builtElement, Element _xmlElement){
    super(builtElement);
    initXMLElement(_xmlElement);
    assert builtElement != null : "builtElement=null";
    setName("XML builder of " + builtElement + " ModelElement represented with " + _xmlElement.getNodeName() + " DOM element."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
  
  Element getXMLElement(){
    return xmlElement;
  }
  
  
  /**
   * Extracts metadata from build xml element and fills them in built ModelElement.
   * Created model elements have to reflect annotations available for them. 
   *  
   * @param xmlElement   the DOM representation of the XML
   * @param warnings returned warnings
   * @throws ModelException
   */
  abstract void importMetadataFromEJBJarXml(Element xmlElement, List warnings) throws ModelException;

  /**
   * Each call uses a fresh warnings list, filled from this builder's own XML element.
   */
  public List process() throws ModelException {
    List warnings = new ArrayList();
    importMetadataFromEJBJarXml(getXMLElement(), warnings);
    return warnings;
  }
  
}
