/*
 * Models one argument of an IP config function and converts it between an XML DOM "Argument"
 * element and Java fields. The Node constructor reads the element's attributes into fields, keeps
 * the defaults for any that are absent, and builds child arguments recursively. addNode writes the
 * fields back as a new "Argument" element, recursing into children only for structs. A second Node
 * constructor takes an IP name and a documentation path for Doxygen input. equals and hashCode
 * cover most fields and treat the child argument and possible value lists as unordered, and the
 * compliance flag marks unnamed arguments, which the Node constructor uses to drop bad children.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to generate Argument tag for an IP config function node.
 */

public class Argument
{
	// Logger
	static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * An empty name makes both Node constructors mark the argument non-compliant.
	 */
	protected String				sName						= "";
	
	protected String						comment					= "";
	
	/**
	 * The code acts on three values: "simple" (the default, which writes OptimizationCondition),
	 * "array" (which writes ArraySize) and "struct" (which writes child arguments).
	 */
	protected String				genericType					= "simple";
	
	protected String				sTypeName					= "";
	
	/**
	 * Kept as text and never parsed; it is written out only when the generic type is "array".
	 */
	protected String				arraySize					= "0";
	
	protected String				sContext					= "";
	
	protected String				sMinValue					= "";
	
	protected String				sMaxValue					= "";
	
	/**
	 * Written out only when the generic type is "simple"; other types drop it on output.
	 */
	protected String				optimizationCondition		= "equal";
	
	protected String				parameterName				= "";
	
	/**
	 * Not written by addNode and not part of equals or hashCode; it shows up only in toString and
	 * dump.
	 */
	protected String				parameterDescription		= "";
	
	// Note : the looking for this list will be done by name !!
	protected List<Argument>		argumentList				= new ArrayList<>();

	/**
	 * Filled only by the addPossibleValue methods, not written by addNode, yet compared by equals
	 * as an unordered collection.
	 */
	protected List<PossibleValue>	m_PossibleValueList			= new ArrayList<>();
	
	// Indicate if address of parameter is needed ... !
	// Typically, this is used for struct !!!
	protected boolean				bAddressOf					= false;
	
	/**
	 * Starts true and becomes false when the name is empty or the Doxygen node is not an element.
	 */
	protected boolean				bCompliant = true;
	
	/**
	 * Excluded from equals and hashCode, so two arguments that differ only here compare equal.
	 */
	protected boolean				m_bAdded					= false;

	/**
	 * The three-argument constructor replaces this default with the generic type.
	 */
	protected String				sType						= "uint32_t";
	
	protected String				m_sIpName					= "";
	
	/**
	 * Holds the IP name with one trailing "Ex" removed, for example "TIMEx" becomes "TIM".
	 */
	protected String				sIpNameNoEx                  = "";
	
	// Folder where to find the DOxygen documentation
	protected String				doxyLibPath                  = "";
	
	protected String				doxyStructFileName           = "";

	/**
	 * Written as the Cast attribute only when non-empty.
	 */
	protected String				cast = "";
	

	//=======================
	// Constructors
	//=======================
	public Argument()
	{
		
	}
	
	// For simple type !
	public Argument(String genericType, String typeName, String name)
	{
		this.genericType = genericType;
		// sType takes the generic type, not the type name: ("simple", "uint8_t", "x") gives sType
		// "simple" and sTypeName "uint8_t".
		this.sType = genericType;
		this.sName = name;
		this.sTypeName = typeName;
	}
	
	// Thsi is used to process DOxygen Asset XML !
	public Argument(Node node, String sIpName, String sDOxyLibPath)
	{
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			m_sIpName = sIpName;
			// Because endsWith is checked first, lastIndexOf finds the trailing "Ex", so substring
			// cuts exactly that suffix, while a name such as "ExTIM" stays unchanged.
			if (m_sIpName.endsWith("Ex"))
			{
				sIpNameNoEx = m_sIpName.substring(0,m_sIpName.lastIndexOf("Ex"));
			}
			else
			{
				sIpNameNoEx = sIpName;
			}
			
			doxyLibPath = sDOxyLibPath;
			processDOxygenNode(node);			

			if (sName.isEmpty())
			{
				// There is no name, this function argument is not good enough !
				bCompliant = false;
			}	
		}
		else
		{
			// Non-element nodes such as text or comments are rejected without reading anything.
			bCompliant = false;
		}
	}
	
	// Construct an Argument from ipconfig file !
	public Argument(Node node)
	{	
		// Every attribute is optional, and an absent one leaves the field default in place.
		NamedNodeMap nodeMap = node.getAttributes();	
		if (nodeMap.getNamedItem("Name") != null)
		{
			sName = nodeMap.getNamedItem("Name").getNodeValue();
		}
		
		// Without a Name, no other attribute or child is read and the argument is non-compliant.
		if(!sName.isEmpty())
		{
			if (nodeMap.getNamedItem("Comment") != null)
			{
				comment = nodeMap.getNamedItem("Comment").getNodeValue();
			}
						
			
			// If this Argument is associated to a 'struct' parameter or not !
			if (nodeMap.getNamedItem("GenericType") != null)
			{
				genericType = nodeMap.getNamedItem("GenericType").getNodeValue();
			}
			
			// Type name of the argument !
			if (nodeMap.getNamedItem("TypeName") != null)
			{
				sTypeName = nodeMap.getNamedItem("TypeName").getNodeValue();
			}
			
			// Size if 'genericType' is 'array' ...
			if (nodeMap.getNamedItem("ArraySize") != null)
			{
				arraySize = nodeMap.getNamedItem("ArraySize").getNodeValue();
			}

			if (nodeMap.getNamedItem("AddressOf") != null)
			{
				// Only the exact lowercase "true" sets the flag; any other value leaves it false.
				if (nodeMap.getNamedItem("AddressOf").getNodeValue().equals("true"))
				{
					bAddressOf = true;
				}
			}		
			
			if (nodeMap.getNamedItem("OptimizationCondition") != null)
			{
				optimizationCondition = nodeMap.getNamedItem("OptimizationCondition").getNodeValue();
			}
			
			if (nodeMap.getNamedItem("Context") != null)
			{
				sContext = nodeMap.getNamedItem("Context").getNodeValue();
			}
			
			if (nodeMap.getNamedItem("ParameterName") != null)
			{
				parameterName = nodeMap.getNamedItem("ParameterName").getNodeValue();
			}
			
			if (nodeMap.getNamedItem("Added") != null)
			{
				// parseBoolean ignores case, so "TRUE" gives true and anything else gives false,
				// which is looser than the AddressOf check above.
				m_bAdded = Boolean.parseBoolean(nodeMap.getNamedItem("Added").getNodeValue());
			}
			
			if (nodeMap.getNamedItem("Cast") != null)
			{
				cast = nodeMap.getNamedItem("Cast").getNodeValue();
			}

			
			NodeList	subNodeList		= node.getChildNodes();
			int			subNodeListLength = subNodeList.getLength();
			
			// Only direct children named "Argument" are taken, and whitespace text nodes fail the
			// name test because DOM names them "#text".
			for (int count = 0; count < subNodeListLength; ++count)
			{
				Node	subNode		= subNodeList.item(count);
				String subNodeName	= subNode.getNodeName();
				
				if (subNodeName.equals("Argument"))
				{
					// Add the argument, this is a filed for struct/union or array !!
					Argument argument = new ArgumentHal(subNode);
					if (argument.isCompliant())
					{
						argumentList.add(argument);
					}
				}
			}			
		}
		else
		{
			bCompliant = false;
		}		
	}
	
	private void processDOxygenNode(Node node)
	{
		
	
	}
	
	/**
	 * <b>addNode</b> creates a new tag for a ipconfig function parameter.
	 * 
	 * @param document
	 * @return Node
	 */
	public	Node	addNode(Document document)
	{
		// Attribute names match those the Node constructor reads, so the element can be read back;
		// Name and GenericType are always written, even when empty.
		Element elementNode = document.createElement("Argument");
		
		elementNode.setAttribute("Name", sName);
		elementNode.setAttribute("GenericType", genericType);
		
		if (!comment.isEmpty())
		{
			elementNode.setAttribute("Comment", comment);
		}
		
		if (!parameterName.isEmpty())
		{
			elementNode.setAttribute("ParameterName", parameterName);
		}
		
		if (!cast.isEmpty())
		{
			elementNode.setAttribute("Cast", cast);
		}

		if (!sTypeName.isEmpty())
		{
			elementNode.setAttribute("TypeName", sTypeName);
		}
		
		if (isAdded())
		{
			elementNode.setAttribute("Added", "true");
						
		}
		
		if (genericType.equals("array"))
		{
			elementNode.setAttribute("ArraySize", arraySize);
		}
				
		// AddressOf is always written, as "true" or "false", unlike the optional attributes around
		// it.
		if (bAddressOf)
		{
			elementNode.setAttribute("AddressOf", "true");
		}
		else
		{
			elementNode.setAttribute("AddressOf", "false");
		}		
		
		if (genericType.equals("simple"))
		{
			elementNode.setAttribute("OptimizationCondition", optimizationCondition);
		}
		
		if (!sContext.isEmpty())
		{
			elementNode.setAttribute("Context", sContext);
		}
		
		int		argumentListSize = argumentList.size();
		Node	node;
		
		// Only a struct writes its children, in list order, and a struct with no children yields
		// an element without child nodes.
		if (genericType.equals("struct") && argumentListSize > 0)
		{
			for (int index = 0; index < argumentListSize; index++)
			{
				node = argumentList.get(index).addNode(document);
				
				elementNode.appendChild(node);
			}
		}
		
		node = elementNode;
		
		return (node);
	}
	
	public boolean	isCompliant()
	{
		return (bCompliant);
	}
	
	public void setName(String sNameField)
	{
		sName = sNameField;
	}
	
	/**
	 * Compares every string field, both flags and both lists; parameterDescription and m_bAdded
	 * play no part.
	 */
	public boolean equals(Object obj)
	{
		boolean bEqual = false;
		
		if (this == obj)
        {
            return true;
        }
		
		if (obj == null)
        {
            return false;
        }
		
		if (getClass() != obj.getClass())
        {
            return false;
        }
		
        Argument other = (Argument) obj;     
		
        if (!sName.equals(other.sName))
        {
        	return false;
        }
              
        if (!comment.equals(other.comment))
        {
        	return false;
        }

        if (!genericType.equals(other.genericType))
        {
        	return false;
        }

        if (!sTypeName.equals(other.sTypeName))
        {
        	return false;
        }

        if (!arraySize.equals(other.arraySize))
        {
        	return false;
        }

        if (!sContext.equals(other.sContext))
        {
        	return false;
        }

        if (!sMinValue.equals(other.sMinValue))
        {
        	return false;
        }
        
        if (!sMaxValue.equals(other.sMaxValue))
        {
        	return false;
        }
        
        if (!optimizationCondition.equals(other.optimizationCondition))
        {
        	return false;
        }
        
        if (!sType.equals(other.sType))
        {
        	return (false);
        }
        
        if (!m_sIpName.equals(other.m_sIpName))
        {
        	return (false);
        }
        
        if (!sIpNameNoEx.equals(other.sIpNameNoEx))
        {
        	return (false);
        }
        
        if (!doxyLibPath.equals(other.doxyLibPath))
        {
        	return (false);
        }
        
        if (bAddressOf != other.bAddressOf)
        {
        	return (false);
        }
        
        if (bCompliant != other.bCompliant)
        {
        	return (false);
        }
        
        if (!parameterName.equals(other.parameterName))
        {
        	return (false); 
        }
        
        if (!cast.equals(other.cast))
        {
        	return (false); 
        }       
        
        
    	// The size checks come first, so the matching below walks only this side; with equal sizes
    	// and each partner used once, the lists must hold the same elements with the same counts.
    	if (argumentList.size() != other.argumentList.size())
    	{
    		return(false);
    	}
        
    	if (m_PossibleValueList.size() != other.m_PossibleValueList.size())
    	{
    		return(false);
    	}
    	
    	// Child arguments are matched regardless of order: each child needs its own equal partner
    	// in the other list, and a partner once matched is not used again.
    	int	size = argumentList.size();
    	boolean[] matched = new boolean[size];
    	for (int i = 0; i < size; ++i)
    	{
    		Argument arg1 = argumentList.get(i);
    		// For example, [A, A] against [A, B]: the first A takes index 0, the second A skips
    		// index 0 as matched and fails on B, so equals returns false.
    		for (int j = 0; j < size; ++j)
    		{
    			bEqual = !matched[j] && arg1.equals(other.argumentList.get(j));
    			if (bEqual)
    			{
    				matched[j] = true;
    				break;
    			}
    		}
    		if (!bEqual)
    		{
    			return(false);
    		}
    	}
    	
    	size = m_PossibleValueList.size();
    	matched = new boolean[size];
    	for (int i = 0; i < size; ++i)
    	{
    		PossibleValue v1 = m_PossibleValueList.get(i);
    		for (int j = 0; j < size; ++j)
    		{
    			bEqual = !matched[j] && v1.equals(other.m_PossibleValueList.get(j));
    			if (bEqual)
    			{
    				matched[j] = true;
    				break;
    			}
    		}
    		if (!bEqual)
    		{
    			return(false);
    		}
    	}
        
        return (true);		
	}

	/**
	 * Uses the same fields as equals, so equal arguments give equal hashes.
	 */
	public int hashCode() 
	{
		int iPrime = 31;
		int iResult = 1;

		// The lists are hashed as sets, so the hash does not depend on element order, as equals does not.
		iResult = iPrime * iResult + ((argumentList == null) ? 0 : new HashSet<>(argumentList).hashCode());
		// Duplicates collapse in the set, so [A, A] and [A] hash alike; that is allowed because
		// equals already separates them by size.
		iResult = iPrime * iResult + ((m_PossibleValueList == null) ? 0 : new HashSet<>(m_PossibleValueList).hashCode());
		iResult = iPrime * iResult + (bAddressOf ? 1231 : 1237);
		iResult = iPrime * iResult + (bCompliant ? 1231 : 1237);
		iResult = iPrime * iResult + ((arraySize == null) ? 0 : arraySize.hashCode());
		iResult = iPrime * iResult + ((comment == null) ? 0 : comment.hashCode());
		iResult = iPrime * iResult + ((sContext == null) ? 0 : sContext.hashCode());
		iResult = iPrime * iResult + ((doxyLibPath == null) ? 0 : doxyLibPath.hashCode());
		iResult = iPrime * iResult + ((genericType == null) ? 0 : genericType.hashCode());
		iResult = iPrime * iResult + ((m_sIpName == null) ? 0 : m_sIpName.hashCode());
		iResult = iPrime * iResult + ((sIpNameNoEx == null) ? 0 : sIpNameNoEx.hashCode());
		iResult = iPrime * iResult + ((sMaxValue == null) ? 0 : sMaxValue.hashCode());
		iResult = iPrime * iResult + ((sMinValue == null) ? 0 : sMinValue.hashCode());
		iResult = iPrime * iResult + ((sName == null) ? 0 : sName.hashCode());
		iResult = iPrime * iResult + ((optimizationCondition == null) ? 0 : optimizationCondition.hashCode());
		iResult = iPrime * iResult + ((parameterName == null) ? 0 : parameterName.hashCode());
		iResult = iPrime * iResult + ((cast == null) ? 0 : cast.hashCode());
		iResult = iPrime * iResult + ((sType == null) ? 0 : sType.hashCode());
		iResult = iPrime * iResult + ((sTypeName == null) ? 0 : sTypeName.hashCode());
		return iResult;
	}
	
	public String getName()
	{
		return(sName);
	}
	
	public void setParameterName(String sName)
	{
		parameterName = sName;
	}
	
	public String getParameterName()
	{
		return(parameterName);
	}
	
	public void setCast(String sCast)
	{
		cast = sCast;
	}
	
	public String getCast()
	{
		return(cast);
	}
	
	public void	setParameterDescription(String sParameterDescription)
	{
		parameterDescription = sParameterDescription;
	}
	
	public String getParameterDescription()
	{
		return(parameterDescription);
	}
	
	public void setComment(String sCommentField)
	{
		comment = sCommentField;
	}
	
	public String getComment()
	{
		return(comment);
	}
	
	public void setGenericType(String sTypeField)
	{
		genericType = sTypeField;
	}
	
	public String getGenericType()
	{
		return(genericType);
	}

	public void setTypeName(String sNameField)
	{
		sTypeName = sNameField;
	}
	
	public String getTypeName()
	{
		return(sTypeName);
	}
		
	public void setArraySize(String sSizeField)
	{
		arraySize = sSizeField;
	}
	
	public String getArraySize()
	{
		return(arraySize);
	}
	
	public void setPointer(boolean bPointer)
	{
		bAddressOf = bPointer;
	}
	
	public boolean isPointer()
	{
		return(bAddressOf);
	}
		
	public void setOptimizationCondition(String sValueField)
	{
		optimizationCondition = sValueField;
	}
	
	public String getOptimizationCondition()
	{
		return(optimizationCondition);
	}
	

	public void setContext(String sContextField)
	{
		sContext = sContextField;
	}
	
	public String getContext()
	{
		return(sContext);
	}
	
	public int sizeOfPossibleValueList()
	{
		return(m_PossibleValueList.size());
	}
	
	/**
	 * The index must be from 0 to size minus 1, and List.get throws an unchecked exception
	 * otherwise, unlike getArgument.
	 */
	public PossibleValue getPossibleValue(int index)
	{
		return(m_PossibleValueList.get(index));
	}

	
	public void setMinValue(String sValueField)
	{
		sMinValue = sValueField;
	}
	
	public String getMinValue()
	{
		return(sMinValue);
	}
	
	public void setMaxValue(String sValueField)
	{
		sMaxValue = sValueField;
	}
	
	public String getMaxValue()
	{
		return(sMaxValue);
	}

	public boolean isAdded()
	{
		return(m_bAdded);
	}
	
	public void setAdded(boolean bValue)
	{
		m_bAdded = bValue;
	}

	public boolean addArgument(Argument argument)
	{
		return(argumentList.add(argument));
	}
	
	public int sizeOfArgumentList()
	{
		return (argumentList.size());
	}
	
	public Argument getArgument(int index) throws Exception
	{
		// With three children, index 3 throws an Exception with the message "Invalid index : 3".
		if (index < 0 || index >= argumentList.size())
		{
			throw new Exception("Invalid index : " + index);
		}
		
		return(argumentList.get(index));
	}
	
	/** 
	 * This method is used to obtain the index of an Argument based on its name.
	 * 
	 * @return if index is found return its according to list, else -1 will be returned.
	 */
	public int indexOfArgument(String name)
	{
		int index = -1;
		
		// The loop stops at the first match, so duplicate names return the lowest index, and a
		// missing name or an empty list returns -1.
		for (int count = 0; index == -1 && count < argumentList.size(); count++)
		{
			if (name.equals(argumentList.get(count).getName()))
			{
				index = count;
			}
		}
		
		return(index);
	}

	public void addPossibleValue(List<PossibleValue> possibleValueList)
	{
		// The old list object is emptied, and then the caller's list itself becomes the stored
		// list, so later changes by the caller show up here.
		m_PossibleValueList.clear();
		m_PossibleValueList = possibleValueList;
	}
	
	public void addPossibleValueString(List<String> possibleValueStringList)
	{
		// Rebuilds the list in the given order, wrapping each string in a new PossibleValue; an
		// empty input leaves an empty list.
		m_PossibleValueList.clear();
		for (int count = 0; count < possibleValueStringList.size(); count++)
		{
			m_PossibleValueList.add(new PossibleValue(possibleValueStringList.get(count)));	
		}
	}

	public void setType(String sTypeField)
	{
		sType = sTypeField;
	}
	
	public String getType()
	{
		return(sType);
	}
	
	
	public String toString()
	{
		int i = 0;
		
		// The header shows only the name, generic type, description and minimum value.
		String s = ("********** Argument ************* m_sName : " + sName +
					       " m_sGenericType : " + genericType + " m_sParameterDescription : " + parameterDescription +
					       " m_sMinValue : " + sMinValue);
		
		String s1 = "";
		
		for (PossibleValue p : m_PossibleValueList)
		{
			// Possible values are numbered from 0 and joined with no separator other than these
			// markers.
			s1 = s1 + "********** PossibleValue i : " + i + " ****************";
			i++;	  
			s1 = s1 + p.toString();
		}
		
		return(s + s1 );
	}
	
	public void dump()
	{
		int i = 0;
		
		LOGGER.info("********** Argument *************");
		// Logs the toString text first, then repeats the fields one per line, then hands each
		// possible value to its own dump.
		LOGGER.info(this.toString());
		LOGGER.info("m_sName : " + sName);
		LOGGER.info("m_sGenericType : " + genericType);
		LOGGER.info("m_sParameterDescription : " + parameterDescription);
	    LOGGER.info("m_sParameterName : " + parameterName);
		LOGGER.info("cast : " + cast);
	    LOGGER.info("m_sMinValue : " + sMinValue);
	    
	    for (PossibleValue p : m_PossibleValueList)
	    {
	    	LOGGER.info("********** PossibleValue i : " + i + " ****************");
	    	i++;
	    	p.dump();
	    }
		

	}

}
