package com.sap.ejb3.model.builders.mergers;

import com.sap.ejb3.model.impl.ModelException;

import java.util.List;

/**
 * Merger is an interface for merging the data collected from the deployment descriptor and from 
 * the annotations.
 * 
 */
public interface Merger
{
  /**
   * The main merge operation.
   * 
   * @return List of warnings encountered during merging process.
   */
  public List process() throws ModelException;
}
