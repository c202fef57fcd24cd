package com.sap.ejb3.model.builders.annotation;

/**
 * Helper class for working with class properties.
 */
final class ClassUtils {

	private static final char CHAR_DOT = '.';

	/**
	 * Extracts substring after last dot in the given <code>className</code>
	 * 
	 * @param className
	 * @return the part after the last dot, or the whole name if it has no dot
	 */
	public static final String getSuffixAfterLastDot(String className) {
		// Remove part of full qualified name prior to last dot (if any)
		int dotIndex = className.lastIndexOf(CHAR_DOT);
		// With "com.x.MyBean" the dot index is 5 and the result is "MyBean". A name ending in a
		// dot gives an empty string.
		if (dotIndex != -1) {
			className = className.substring(dotIndex + 1);
		}
		return className;
	}
}
