package com.sap.ejb3.model.builders.annotation;

import com.sap.ejb3.model.ModelElement;
import com.sap.ejb3.model.builders.ModelElementBuilder;
import com.sap.lib.javalang.annotation.AnnotationRecord;
import com.sap.lib.javalang.element.ElementInfo;
import com.sap.lib.javalang.tool.ReadResult;

/**
 * Parent for model element builders providing processing of annotations.
 * Relevant parent for all builder classes within this package.
 */
public abstract class ModelElementAnnotationBuilder extends ModelElementBuilder {

	/**
	 * This is null for builders made with the (parent, boolean) constructor, and
	 * getAnnotationsMetadata then returns null.
	 */
	private ReadResult annotationsMetadata;
	/**
	 * Set only by the constructor that takes an annotation, from that annotation's owner. It is
	 * null otherwise.
	 */
	private ElementInfo relatedClassElement;
	private AnnotationRecord relatedAnnotation;

	/**
	 * @param parent
	 * @param constructorSeparator
	 */
	ModelElementAnnotationBuilder(ModelElement parent, boolean constructorSeparator) {
		super(parent, constructorSeparator);
	}

	/**
	 * Constructor for top level builders. This only top level builders do not have model element argument.
	 * 
	 * @param _annotationsMetadata
	 */
	ModelElementAnnotationBuilder(ReadResult _annotationsMetadata) {
		super();
		// These asserts run only when assertions are enabled. Without them a null argument is
		// stored as is.
		assert _annotationsMetadata != null : "_annotationsMetadata=null";
		annotationsMetadata = _annotationsMetadata;
	}

	/**
	 * @param builtElement
	 * @param _annotationsMetadata
	 */
	ModelElementAnnotationBuilder(ModelElement builtElement, ReadResult _annotationsMetadata) {
		super(builtElement);
		assert _annotationsMetadata != null : "_annotationsMetadata=null";
		annotationsMetadata = _annotationsMetadata;
	}

	/**
	 * 
	 * @param builtElement
	 * @param _annotationsMetadata
	 * @param _relatedAnnotation
	 */
	ModelElementAnnotationBuilder(ModelElement builtElement, ReadResult _annotationsMetadata,
		AnnotationRecord _relatedAnnotation) {
		super(builtElement);
		assert _annotationsMetadata != null : "_annotationsMetadata=null";
		annotationsMetadata = _annotationsMetadata;
		assert _relatedAnnotation != null : "_relatedAnnotation=null";
		relatedAnnotation = _relatedAnnotation;
		if (relatedAnnotation != null) {
			relatedClassElement = relatedAnnotation.getOwner();
		}
	}

	/**
	 * @return the annotationsMetadata
	 */
	ReadResult getAnnotationsMetadata() {
		return annotationsMetadata;
	}

	/**
	 * This element might be bean class or another bean related class e.g. data class for bean. Ability to decide these
	 * properties based of type of annotation which is related to the class.
	 * 
	 * @return the relatedClassElement
	 */
	ElementInfo getRelatedClassElement() {
		return relatedClassElement;
	}

	/**
	 * Annotation related to RelatedClassElement. It might be data class marker annotation.
	 * 
	 * @return the relatedAnnotation
	 */
	AnnotationRecord getRelatedAnnotation() {
		return relatedAnnotation;
	}

}
