/*
 * Key for a method by name and parameter type names in order, so the same method declared in a
 * class and in its supertype shares one entry. equals compares both, and hashCode sums their
 * hashes, so equal keys hash alike.
 */
package com.sap.ejb3.model.builders.annotation.bcaextension;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Identifies a method by its name and parameter types, whichever class declares it.
 */
public class MethodIdentifier implements Serializable {

	private String name;
	private String[] parameters;

	public MethodIdentifier(String _name, String[] _parameters) {
		name = _name;
		parameters = _parameters;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MethodIdentifier) {
			MethodIdentifier other = (MethodIdentifier) obj;
			return name.equals(other.name) && Arrays.equals(parameters, other.parameters);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return name.hashCode() + Arrays.hashCode(parameters);
	}
}
