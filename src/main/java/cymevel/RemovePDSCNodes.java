/*
 * Deletes nodes from an XML package document, editing the DOM in place, according to deletion
 * lists held in a PDSCElements object. removePDSCNOdes stores the document and elements in static
 * fields, then runs the family, release, subfamily, board and condition passes in a fixed order;
 * every helper reads those fields instead of taking them as parameters. Each pass builds an XPath
 * query rooted at /package for each deleted name, quotes the name with literal, evaluates the
 * query as a node set and detaches every match from its parent. Subfamily work goes down into
 * per-device work, where queries are narrowed by both the subFamily and the device attributes.
 */
package cymevel;

import PDSC.Device;
import PDSC.PDSCElements;
import PDSC.Subfamily;

import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemovePDSCNodes  {
	/**
	 * One evaluator per instance; a fresh expression is compiled from it for every deleted name.
	 */
	XPath xPath = XPathFactory.newInstance().newXPath();
	/**
	 * Static, and written at the start of removePDSCNOdes; no helper takes a document or elements
	 * argument, so these must be set before any helper runs.
	 */
	static  Document currentDoc;
	static PDSCElements currentPdscElts;
	
	/** The XPath string literal for value; one holding an apostrophe is joined with concat(). */
	private static String literal(String value) {
		// Example: ab gives 'ab', while ab'c gives concat('ab',"'",'c'), where each apostrophe
		// becomes a double-quoted piece between single-quoted pieces.
		if(!value.contains("'")) return "'"+value+"'";
		return "concat('"+value.replace("'", "',\"'\",'")+"')";
	}

	/**
	 * A name with no match in the document costs one query and changes nothing, so stale or
	 * repeated entries in the lists are harmless.
	 */
	public void removePDSCNOdes(Document doc,PDSCElements pdscelts) throws XPathExpressionException {
		currentDoc = doc;
		currentPdscElts = pdscelts;
		// The family pass runs first and may remove whole subFamily nodes; the subfamily pass
		// below then finds nothing under those nodes.
		if(pdscelts.getFamily().elementFamilyDeleted.existElementFamilyDeleted) removeFamilyElementNodes();
        if(pdscelts.getRelease().elementReleseDeleted.existElementReleaseDeleted) removeReleaseElementNodes();
        // Unguarded because each Subfamily and Device carries its own flag, which is checked
        // inside.
        removeSubfamiliesElements();
        // Boards and conditions sit outside the devices tree and are matched only by name and id,
        // so their place in this order does not change what they remove.
        if(pdscelts.elementDeleted.existBoardsDeleted) removeBoardsNodes();
        if(pdscelts.elementDeleted.existconditionsDeleted) removeConditionsNodes();
	}
	/**
	 * Removes each condition under /package/conditions whose id is listed. An
	 * XPathExpressionException propagates out of removePDSCNOdes, and removals already made stay
	 * in the document.
	 */
	private void removeConditionsNodes() throws XPathExpressionException {
		final Vector<String> conditionsDeleted = currentPdscElts.elementDeleted.getConditionsDeleted();
		if(!conditionsDeleted.isEmpty()) {
			for(int i=0;i<conditionsDeleted.size();i++) {
				String nodeName = conditionsDeleted.elementAt(i);
				String query = "/package/conditions/condition[@id="+literal(nodeName)+"]";
				// The expression is compiled per name because the name is part of the query text.
				Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
				NodeList nodes = (NodeList) result;
				for(int j=0;j<nodes.getLength();j++) {
					Node node = nodes.item(j);
					// Detached from its own parent, so the node is removed wherever the query
					// matched it.
					node.getParentNode().removeChild(node);
				}
			}
		}
	}
	/**
	 * Removes each board under /package/boards whose name attribute is listed. Errors propagate to
	 * the caller, as in removeConditionsNodes.
	 */
	private void removeBoardsNodes() throws XPathExpressionException {
			final Vector<String> boardsDeleted = currentPdscElts.elementDeleted.getBoardsDeleted();
			if(!boardsDeleted.isEmpty()) {
				for(int i=0;i<boardsDeleted.size();i++) {
					String nodeName = boardsDeleted.elementAt(i);
					String query = "/package/boards/board[@name="+literal(nodeName)+"]";
					Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
					NodeList nodes = (NodeList) result;
					for(int j=0;j<nodes.getLength();j++) {
						Node node = nodes.item(j);
						node.getParentNode().removeChild(node);
					}
				}
			}
	}
	/**
	 * Removes subFamily nodes before family books and features. An exception from book or feature
	 * removal is printed here and skips the rest of this method, while removePDSCNOdes continues;
	 * removeSubfamilyNodes catches its own exceptions.
	 */
	private void removeFamilyElementNodes() {
		try {
			final Vector<String> documentsDeleted = currentPdscElts.getFamily().elementFamilyDeleted.getFamilyDocumentsDeleted();
	        final Vector<String> featuresDeleted = currentPdscElts.getFamily().elementFamilyDeleted.getFamilyFeaturesDeleted();
	        final Vector<String> subFamilyNodeDeleted = currentPdscElts.getFamily().elementFamilyDeleted.getSubfamiliesNodeDeleted();
	        if(!subFamilyNodeDeleted.isEmpty()) {
	        	removeSubfamilyNodes(subFamilyNodeDeleted);
	        }
	        if(!documentsDeleted.isEmpty()) {
	        	removeFamilyDocuments(documentsDeleted);
	        }
	        if(!featuresDeleted.isEmpty()) {
	        	removeFamilyFeatures(featuresDeleted);
	        }
		}
		catch(XPathExpressionException e) {e.printStackTrace();}
	}
	/**
	 * Matches only book elements that are direct children of family; books inside subFamily or
	 * device nodes fall outside this path.
	 */
	private void removeFamilyDocuments(Vector<String> documentsDeleted) throws XPathExpressionException {
		for(int i=0;i<documentsDeleted.size();i++) {
			String documentName = documentsDeleted.elementAt(i);
			String query = "/package/devices/family/book[@name="+literal(documentName)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}
	}
	/**
	 * Matches only feature elements that are direct children of family, selected by their type
	 * attribute.
	 */
	private void removeFamilyFeatures(Vector<String> featuresDeleted) throws XPathExpressionException {
		for(int i=0;i<featuresDeleted.size();i++) {
			String featureType = featuresDeleted.elementAt(i);
			String query = "/package/devices/family/feature[@type="+literal(featureType)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}
	}
	/**
	 * Removes release nodes by their version attribute. An XPath error is printed and ends only
	 * this pass.
	 */
	private void removeReleaseElementNodes() {
		 try {
			 final Vector<String> releaseDeleted = currentPdscElts.getRelease().elementReleseDeleted.getReleaseDeleted();
	        if(!releaseDeleted.isEmpty()) {
	        		for(int i=0;i<releaseDeleted.size();i++) {
	        			String nodeName = releaseDeleted.elementAt(i);
	        			// Example: version 1.2.0 gives
	        			// /package/releases/release[@version='1.2.0'].
	        			String query = "/package/releases/release[@version="+literal(nodeName)+"]";
						Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
						NodeList nodes = (NodeList) result;
						for(int j=0;j<nodes.getLength();j++) {
							Node node = nodes.item(j);
							node.getParentNode().removeChild(node);
						}
					}

	        	}
		}
		 catch(XPathExpressionException e) {e.printStackTrace();}
	}
	
	/**
	 * Visits each Subfamily in order. A subfamily is processed when its own flag is set or when
	 * any of its devices is flagged, since device deletions are reached only through
	 * removeSubfamilyElement.
	 */
	private void removeSubfamiliesElements() throws XPathExpressionException {
		Subfamily subfam;
		Vector<Subfamily> subfamVector = currentPdscElts.getSubfamilie();
		for(int i=0;i< subfamVector.size();i++) {
			subfam = subfamVector.elementAt(i);
			Vector<Device> devices  = subfam.getDevices();
			for(int k=0;k<devices.size();k++) {
				Device subfamDevice  =  devices.elementAt(k);
				// Runs removeSubfamilyElement once per qualifying device, so one subfamily can be
				// processed several times; repeat passes find the nodes already gone and remove
				// nothing. A subfamily with no devices is processed once after this loop.
				if(subfam.elementSubfamilyDeleted.existElementDeleted || subfamDevice.elementDeviceDeleted.existElementDeleted) removeSubfamilyElement(subfam);
			}
			if(devices.isEmpty() && subfam.elementSubfamilyDeleted.existElementDeleted) removeSubfamilyElement(subfam);
		}	
	}

	/**
	 * Applies one subfamily's lists, then its devices' lists. Device nodes are removed first, so
	 * later per-device queries for a removed device match nothing. Documents, features, algorithms
	 * and memories are matched under the subFamily whose DsubFamily equals subfam.getName().
	 */
	private void removeSubfamilyElement(Subfamily subfam) throws XPathExpressionException {
		final 	Vector<String> documentsDeleted = subfam.elementSubfamilyDeleted.getDocumentsDeleted();
		final Vector<String> featuresDeleted = subfam.elementSubfamilyDeleted.getFeaturesDeleted();
		final Vector<String> algorithmsDeleted = subfam.elementSubfamilyDeleted.getAlgorithmsDeleted();
		final Vector<String> memoriesDeleted = subfam.elementSubfamilyDeleted.getMemoriesDeleted();
		final Vector<String> devicesNodeDeleted = subfam.elementSubfamilyDeleted.getDevicesNodeDeleted();
		if(!devicesNodeDeleted.isEmpty()) {
        	removeDeviceNodes(devicesNodeDeleted);
        }
		if(!documentsDeleted.isEmpty()) {
			removeDocuments(documentsDeleted,subfam.getName());
		}
		if(!featuresDeleted.isEmpty()) {
			removeFeatures(featuresDeleted,subfam.getName());
		}
		if(!algorithmsDeleted.isEmpty()) {
			removeAlgorithms(algorithmsDeleted,subfam.getName());
		}
		if(!memoriesDeleted.isEmpty()) {
			removeMemories(memoriesDeleted,subfam.getName());
		}
		// Runs even when all of this subfamily's own lists are empty; that is how deletions
		// flagged only on devices are applied.
		removeDevicesElements(subfam);
	}

	/**
	 * Subfamily-level overload: it matches book children of the named subFamily only, while the
	 * three-argument overload handles books under a device.
	 */
	private void removeDocuments(Vector<String> documentsDeleted,String subFamilyName) throws XPathExpressionException {
		for(int i=0;i<documentsDeleted.size();i++) {
			String documentName = documentsDeleted.elementAt(i);
			// Example: subfamily S1 and book B give
			// /package/devices/family/subFamily[@DsubFamily='S1']/book[@name='B'].
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subFamilyName)+"]/book[@name="+literal(documentName)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}
	}
	/**
	 * Removes feature children of the named subFamily by type. Features directly under family or
	 * under a device are not matched.
	 */
	private void removeFeatures(Vector<String> featuresDeleted,String subFamilyName) throws XPathExpressionException {
		for(int i=0;i<featuresDeleted.size();i++) {
			String featureType = featuresDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subFamilyName)+"]/feature[@type="+literal(featureType)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Removes algorithm children of the named subFamily by name.
	 */
	private void removeAlgorithms(Vector<String> algorithmsDeleted,String subFamilyName) throws XPathExpressionException {
		for(int i=0;i<algorithmsDeleted.size();i++) {
			String algoName = algorithmsDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subFamilyName)+"]/algorithm[@name="+literal(algoName)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Removes memory children of the named subFamily by id.
	 */
	private void removeMemories(Vector<String> memoriesDeleted,String subFamilyName) throws XPathExpressionException {
		for(int i=0;i<memoriesDeleted.size();i++) {
			String memId = memoriesDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subFamilyName)+"]/memory[@id="+literal(memId)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Only devices whose flag is set have their lists applied. The subfamily name is passed down,
	 * so a device with the same Dname in another subFamily is untouched by these steps.
	 */
	private void removeDevicesElements(Subfamily subfam) throws XPathExpressionException {
		Device device;
		Vector<Device> devices = subfam.getDevices();
		for(int k=0;k<devices.size();k++) {
			device = devices.elementAt(k);
			if(device.elementDeviceDeleted.existElementDeleted) removeDeviceElement(device,subfam.getName());
		}
		
	}
	/**
	 * Applies five lists in a fixed order. Each list is guarded, so an empty list compiles no
	 * query. Every query pins the subFamily by DsubFamily and the device by Dname before it
	 * selects the child.
	 */
	private void removeDeviceElement(Device device,String subfamNodeName) throws XPathExpressionException {
		
		Vector<String> documentsDeleted = device.elementDeviceDeleted.getDocumentsDeleted();
		Vector<String> featuresDeleted = device.elementDeviceDeleted.getFeaturesDeleted();
		Vector<String> algorithmsDeleted = device.elementDeviceDeleted.getAlgorithmsDeleted();
		Vector<String> memoriesDeleted = device.elementDeviceDeleted.getMemoriesDeleted();
		Vector<String> variantsDeleted = device.elementDeviceDeleted.getVariantsDeleted();
		if(!documentsDeleted.isEmpty()) {
			removeDocuments(documentsDeleted,device.getName(),subfamNodeName);
		}
		if(!featuresDeleted.isEmpty()) {
			removeFeatures(featuresDeleted,device.getName(),subfamNodeName);
		}
		if(!algorithmsDeleted.isEmpty()) {
			removeAlgorithms(algorithmsDeleted,device.getName(),subfamNodeName);
		}
		if(!memoriesDeleted.isEmpty()) {
			removeMemories(memoriesDeleted,device.getName(),subfamNodeName);
		}
		if(!variantsDeleted.isEmpty()) {
			removeVariants(variantsDeleted,device.getName(),subfamNodeName);
		}
		
	}
	private void removeDocuments(Vector<String> documentsDeleted,String deviceName,String subfamNodeName) throws XPathExpressionException {
		for(int i=0;i<documentsDeleted.size();i++) {
			String documentName = documentsDeleted.elementAt(i);
			// Example: subfamily S1, device D1 and book B give
			// /package/devices/family/subFamily[@DsubFamily='S1']/device[@Dname='D1']/book[@name='B'].
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamNodeName)+"]/device[@Dname="+literal(deviceName)+"]/book[@name="+literal(documentName)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}
	}
	/**
	 * Device-level overload: it removes feature children of one device by type.
	 */
	private void removeFeatures(Vector<String> featuresDeleted,String deviceName,String subfamNodeName) throws XPathExpressionException {
		for(int i=0;i<featuresDeleted.size();i++) {
			String featureType = featuresDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamNodeName)+"]/device[@Dname="+literal(deviceName)+"]/feature[@type="+literal(featureType)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Device-level overload: it removes algorithm children of one device by name.
	 */
	private void removeAlgorithms(Vector<String> algorithmsDeleted,String deviceName,String subfamNodeName) throws XPathExpressionException {
		for(int i=0;i<algorithmsDeleted.size();i++) {
			String algoName = algorithmsDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamNodeName)+"]/device[@Dname="+literal(deviceName)+"]/algorithm[@name="+literal(algoName)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Device-level overload: it removes memory children of one device by id.
	 */
	private void removeMemories(Vector<String> memoriesDeleted,String deviceName,String subfamNodeName) throws XPathExpressionException {
		for(int i=0;i<memoriesDeleted.size();i++) {
			String memId = memoriesDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamNodeName)+"]/device[@Dname="+literal(deviceName)+"]/memory[@id="+literal(memId)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Removes variant children of one device by their Dvariant attribute, with everything nested
	 * inside each variant.
	 */
	private void removeVariants(Vector<String> variantsDeleted,String devicename,String subfamNodeName) throws XPathExpressionException {
		for(int i=0;i<variantsDeleted.size();i++) {
			String Dvariant = variantsDeleted.elementAt(i);
			String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamNodeName)+"]/device[@Dname="+literal(devicename)+"]/variant[@Dvariant="+literal(Dvariant)+"]";
			Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for(int j=0;j<nodes.getLength();j++) {
				Node node = nodes.item(j);
				node.getParentNode().removeChild(node);
			}
		}	
	}
	/**
	 * Removes whole subFamily nodes, with all their devices and children, by DsubFamily. An XPath
	 * error is printed and stops the remaining names, and the caller goes on to book and feature
	 * removal.
	 */
	private void removeSubfamilyNodes(Vector<String> subFamilyNodeDeleted) {
		 try {
			for(int i=0;i<subFamilyNodeDeleted.size();i++) {
					String subfamName = subFamilyNodeDeleted.elementAt(i);
					String query = "/package/devices/family/subFamily[@DsubFamily="+literal(subfamName)+"]";
					Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
					NodeList nodes = (NodeList) result;
					for(int j=0;j<nodes.getLength();j++) {
						Node node = nodes.item(j);				
						node.getParentNode().removeChild(node);
					}				

			}
		}
		catch(XPathExpressionException e) {e.printStackTrace();}
		
	}
	/**
	 * Matches device nodes by Dname under every subFamily, not only the subfamily whose list named
	 * them, so a device of that name anywhere under family is removed. An error is printed and
	 * stops the remaining names.
	 */
	private void removeDeviceNodes(Vector<String> devicesNodeDeleted) {
		try {
			for(int i=0;i<devicesNodeDeleted.size();i++) {
				String deviceName = devicesNodeDeleted.elementAt(i);
				String query = "/package/devices/family/subFamily/device[@Dname="+literal(deviceName)+"]";
				Object result = xPath.compile(query).evaluate(currentDoc, XPathConstants.NODESET);
				NodeList nodes = (NodeList) result;
				for(int j=0;j<nodes.getLength();j++) {
					Node node = nodes.item(j);				
					node.getParentNode().removeChild(node);
				}				

		}
	}
	catch(XPathExpressionException e) {e.printStackTrace();}
	}
		
}
