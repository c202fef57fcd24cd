package com.sap.ejb3.model.builders.mergers;

import com.sap.ejb3.model.impl.ModelElementImpl;
import com.sap.ejb3.model.impl.ModelException;

import java.util.List;

/**
 * Base class for merging a model element collected from the deployment descriptor with the
 * one collected from the annotations. The merge result is the deployment descriptor element.
 * 
 */
public abstract class ModelElementMerger implements Merger
{
  
  /**
   * These are package-visible fields. Subclass getters cast them to the concrete element types
   * they expect.
   */
  ModelElementImpl xmlModelElement;
  ModelElementImpl annotationModelElement;
  
  public ModelElementMerger(ModelElementImpl _xmlModelElement,
      ModelElementImpl _annotationModelElement)
  {
    xmlModelElement = _xmlModelElement;
    annotationModelElement = _annotationModelElement;
  }

  /**
   * Only the annotation side can be replaced. The descriptor element, and therefore the merge
   * result, is fixed at construction.
   */
  protected void setAnnotationModelElementImpl(ModelElementImpl _annotationModelElement){
    annotationModelElement = _annotationModelElement;
  }
  
  ModelElementImpl getXMLModelElementImpl() {
    return xmlModelElement;
  }

  ModelElementImpl getAnnotationModelElementImpl() {
    return annotationModelElement;
  }

  /**
   * The result is the descriptor element itself, so mergers change the descriptor model in place
   * instead of building a copy.
   */
  ModelElementImpl getMergeResult()
  {
    return xmlModelElement;
  }
  
  /**
   * The main merge operation.
   * 
   * @return List of warnings encountered during merging process.
   */
  public abstract List process() throws ModelException;
}
