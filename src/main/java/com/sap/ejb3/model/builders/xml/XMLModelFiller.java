package com.sap.ejb3.model.builders.xml;

import com.sap.ejb3.model.Module;
import com.sap.ejb3.model.impl.ApplicationIdentityImpl;
import com.sap.ejb3.model.impl.ModelException;
import com.sap.ejb3.model.impl.ModuleImpl;
import com.sap.lib.javalang.tool.ReadResult;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Collects the DOM documents and the annotation model for one module, then builds the module tree
 * in perform. The setters must be called before perform, because perform reads the fields as they
 * are at that moment.
 */
public class XMLModelFiller {

  private Document ejbJarXml, ejbJ2EeEngineXml;

  private ApplicationIdentityImpl applicationIdentity;

  private String modulName;

  private ModuleImpl module;

  private ModuleImpl annotationModule;

  private ReadResult annotationsMetadata;

  boolean isSetEnigneXML = false;

  public XMLModelFiller(ApplicationIdentityImpl _applicationIdentity, String _modulName,
      ReadResult _annotationsMetadata) {
    applicationIdentity = _applicationIdentity;
    modulName = _modulName;
    annotationsMetadata = _annotationsMetadata;
  }

  /**
   * Build the model information from ejb-jar.xml where possible
   * 
   * @param warningsHolder list to which warnings about ejb-jar.xml content can be added
   * @return The model element module as the root of the model tree
   * @throws ModelException
   */
  public Module perform(List warningsHolder) throws ModelException {

    // Without ejb-jar.xml an empty module is still built and given the same annotation module and
    // metadata, so perform never returns null.
    if (ejbJarXml != null) {
      ModuleBuilder moduleBuilder = new ModuleBuilder(ejbJarXml.getDocumentElement(),
          applicationIdentity, modulName, annotationModule);
      // annotationModule stays null if setAnnotationModel was never called, and it is passed on as
      // it is.
      moduleBuilder.getModuleImpl().setAnnotatedModuleImpl(annotationModule);
      moduleBuilder.getModuleImpl().setAnnotationsMetadata(annotationsMetadata);

      // warningsHolder must be non-null and modifiable whenever ejb-jar.xml is set.
      warningsHolder.addAll(moduleBuilder.process());

      module = moduleBuilder.getModuleImpl();
    } else {
      module = new ModuleImpl(applicationIdentity, modulName);
      module.setAnnotatedModuleImpl(annotationModule);
      module.setAnnotationsMetadata(annotationsMetadata);
    }

    return module;
  }

  /**
   * Set the DOM document of the ejb-jar.xml for this module
   * 
   * @param _ejbJar the DOM document
   */
  public void setEjbJarXml(Document _ejbJar) {
    ejbJarXml = _ejbJar;
  }

  /**
   * Set the DOM document of the engine xml for this module
   * 
   * @param _ejbJ2EeEngineXml the DOM document
   */
  public void setJ2eeEngineXml(Document _ejbJ2EeEngineXml) {
    // The engine xml may be set only once. With assertions enabled, a second call fails here.
    assert !isSetEnigneXML : "Engine xml of module " + modulName + " is already set.";
    ejbJ2EeEngineXml = _ejbJ2EeEngineXml;
    isSetEnigneXML = true;
  }

  /**
   * Pass the model elements built from annotations available for this module
   * 
   * @param annModule the annotation model module
   */
  public void setAnnotationModel(ModuleImpl annModule) {
    annotationModule = annModule;
  }

  public ReadResult getAnnotationsMetadata() {
    return annotationsMetadata;
  }
}
