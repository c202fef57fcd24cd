package com.sap.ejb3.model.builders.annotation;

/**
 * Names of the class-level annotations that select the beans of a module.
 */
final class AnnotationFilters {

	static final String[] STATELESS = { "javax.ejb.Stateless" };

	static final String[] STATEFUL = { "javax.ejb.Stateful" };
}
