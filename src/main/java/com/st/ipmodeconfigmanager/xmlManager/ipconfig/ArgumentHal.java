package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import org.w3c.dom.Node;

/**
 * An Argument read as a field of a struct Argument in an ipconfig file.
 */
public class ArgumentHal extends Argument
{
	public ArgumentHal(Node node)
	{
		// Adds no state of its own; the class alone marks the argument as a struct field.
		super(node);
	}
}
