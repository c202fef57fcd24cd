package com.sap.ejb3.model.builders.annotation;

import com.sap.lib.javalang.annotation.AnnotationRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for reading annotation members. They accept a null annotation or a missing
 * attribute instead of failing.
 */
public class AnnotationUtils {

	/**
	 * Returns the members of the array attribute <code>arrayAttributeName</code> of the <code>annotation</code>.
	 * 
	 * @param annotation is the annotation. Can be <code>null</code> and then an empty set will be returned.
	 * @param arrayAttributeName is the name of the array attribute that members will be returned.
	 * 
	 * @return a set with the members of the array. Empty set will be returned when no array attribute 
	 *          with the given name or no attribute at all is found.
	 */
	final static Set getAnnotationArrayAtributeAsStringSet(AnnotationRecord annotation, String arrayAttributeName)
    {
		// Duplicate strings collapse into one entry, and iteration order does not follow the
		// declaration order of the array.
		final Set result = new HashSet();
        
        if (annotation != null)
        {
            final AnnotationRecord.Member arrayAttribute = annotation.getMember(arrayAttributeName);

            if (arrayAttribute != null)
            {
                // Reached only when the member exists. Each element is read as a string, whatever
                // its declared type.
                AnnotationRecord.Member[] array = arrayAttribute.getMemberArrayValue();

                for (int i = 0; i < array.length; i++)
                {
                    AnnotationRecord.Member currentMember = array[i];
                    String currentValue = currentMember.getStringValue();
                    result.add(currentValue);
                }
            }
        }
        
        return result;
    }
	
	/**
	 * Returns the value of the String attribute <code>attributeName</code> of the <code>nullable annotation</code>.
	 * 
	 * @param annotation is the annotation. Can be <code>null</code>.
	 * @param attributeName is the name of the attribute of type String that value will be returned.
	 * 
	 * @return value of the String attribute <code>attributeName</code> or <code>null</code> when 
	 *         ( the <code>annotation</code> is <code>null</code> or 
	 *           the <code>annotation</code> does not define such attribute or the value of such attribute is defaulted ).
	 */
	final static String getAnnotationStringAttribute( AnnotationRecord annotation, String attributeName )
	{
		// The cast throws ClassCastException when the attribute holds a value that is not a
		// String.
		return (String) getAnnotationObjectAttribute( annotation, attributeName );
	}
	
	/**
	 * Returns the value of the attribute <code>attributeName</code> of the <code>nullable annotation</code>.
	 * 
	 * @param annotation is the annotation. Can be <code>null</code>.
	 * @param attributeName is the name of the attribute that value will be returned.
	 * 
	 * @return value of the attribute <code>attributeName</code> or <code>null</code> when 
	 *         ( the <code>annotation</code> is <code>null</code> or 
	 *           the <code>annotation</code> does not define such attribute or the value of such attribute is defaulted ).
	 */
	final static Object getAnnotationObjectAttribute( AnnotationRecord annotation, String attributeName )
	{
		Object result = null;
		
		AnnotationRecord.Member attribute = annotation != null ? annotation.getMember(attributeName) : null;
		
		if (attribute != null)
		{
			// A defaulted value is reported as null, so callers cannot tell a defaulted attribute
			// from an absent one.
			if (!attribute.isValueDefaulted())
			{
				result = attribute.getMemberValue();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Adds the <code>message</code> to the <code>warnings</code>.
	 * @param warnings list the message is added to
	 * @param message the warning text
	 */
	public static void processMissingClassMetadataAsWarning( List warnings, String message )
	{
		// Missing class metadata does not stop the build. It only adds a warning.
		warnings.add(message);
	}
}
