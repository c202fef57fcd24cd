/*
 * Applies ejb-j2ee-engine.xml metadata to a module that is already built. perform hands a
 * document, set once through setJ2eeEngineXml, to ModuleAdditinalMetadataBuilder and adds that
 * builder's warnings to the caller's list.
 */
package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.impl.ModelException;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Fills metadata from the engine-specific XML into an already built module 
 * using the ModuleAdditinalMetadataBuilder. 
 */
public class XMLAdditionalModelFiller {
  
  private Document ejbJ2EeEngineXml;
  private String modulName;
  boolean isSetEnigneXML = false;
  
  public XMLAdditionalModelFiller(String _modulName){
    modulName = _modulName;
  }
  
  public void perform(List warningsHolder, Module module) throws ModelException{
    // Without a document, perform adds nothing and leaves the module as it is.
    if(ejbJ2EeEngineXml != null){
      ModuleAdditinalMetadataBuilder moduleAdditinalBuilder = 
        new ModuleAdditinalMetadataBuilder(module, ejbJ2EeEngineXml.getDocumentElement());
      warningsHolder.addAll(moduleAdditinalBuilder.process());
    }
  }
  
  public void setJ2eeEngineXml(Document _ejbJ2EeEngineXml){
    // A second call fails only when assertions are enabled; otherwise the later document replaces
    // the earlier one.
    assert !isSetEnigneXML : "Engine xml of module " + modulName + " is already set.";
    ejbJ2EeEngineXml = _ejbJ2EeEngineXml;
    isSetEnigneXML = true;
  }

}
