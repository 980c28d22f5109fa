package cymevel;

import PDSC.Apis;
import PDSC.Board;
import PDSC.Bundle;
import PDSC.Component;
import PDSC.Condition;
import PDSC.Device;
import PDSC.Example;
import PDSC.Generator;
import PDSC.PDSCElements;
import PDSC.Subfamily;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdatePDSCNodes {
	XPath xPath = XPathFactory.newInstance().newXPath();
	/**
	 * this method save all edited information to xml
	 * @param doc
	 * @param pdscelts
	 * @throws XPathExpressionException
	 */
	public void savePDSCElements(Document doc,PDSCElements pdscelts) throws XPathExpressionException {
		// The savers run in this order, and each one reads the document as the earlier ones left
		// it. The family and release blocks come first, then the sections that may create whole
		// nodes.
		saveFamily(doc,pdscelts);
		saveRelease(doc,pdscelts);
		saveSubfamilies(doc,pdscelts);
		saveBoards(doc,pdscelts);
		saveCondition(doc,pdscelts);
		saveExamples(doc,pdscelts);
		saveComponents(doc,pdscelts);
		saveGenerator(doc,pdscelts);
		saveApis(doc,pdscelts);
		
	}
	
	
	/**
	 * @param doc
	 * @param pdscelts
	 */
	private void saveApis(Document doc, PDSCElements pdscelts) {
		try {
			// for each Api node element
			Vector<Apis> apis = pdscelts.getApi();
			for (int i = 0; i < apis.size(); i++) {
				Apis api = apis.elementAt(i);
				// if the api has been modified
				if (api.getApisUpdate() == "true") {
					// get a reference of the api node by its Cclass and Cgroup
					String expression = "/package/apis/api[@Cclass='" + api.getCclass() + "' and @Cgroup='" + api.getCgroup() + "']";
					NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
					// the current node
					Node node = nodeList.item(0);
					// if a node has found
					if (nodeList.getLength() > 0 && node.getNodeType() == Node.ELEMENT_NODE) {
						// attributes
						saveCClass(node, api);
						saveCgroup(node, api);
						saveExclusive(node, api);
						// chils
						saveDescription(node, api,doc);
						saveApisFiles(node, api,doc);
						
					} else {
						// create the new node
						String exp = "/package/apis";
						NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
						Node ApisNode = nodeListnew.item(0);
						Node newNode = doc.createElement("api");
						((Element) newNode).setAttribute("Cclass",api.getCclass());
						((Element) newNode).setAttribute("Cgroup",api.getCgroup());
						((Element) newNode).setAttribute("exclusive",api.getExclusive());
						//child
						saveDescription(newNode,api,doc);
						saveApisFiles(newNode,api,doc);
						// The new api is filled before it is attached; its children are looked up
						// under it, so no api already in the file is changed.
						ApisNode.appendChild(newNode);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		
	}
	
	private void saveCClass(Node node, Apis api) {
		if (api.getCclass() != null) {
			Element eElement = (Element) node;
			eElement.setAttribute("Cclass",api.getCclass());
		}
		
	}
	private void saveCgroup(Node node, Apis api) {
		if (api.getCgroup()!= null) {
			Element eElement = (Element) node;
			eElement.setAttribute("Cgroup",api.getCgroup());
		}
		
	}
	private void saveExclusive(Node node, Apis api) {
		if (api.getExclusive()!= null) {
			Element eElement = (Element) node;
			eElement.setAttribute("exclusive",api.getExclusive());
		}
		
		
	}
	private void saveDescription(Node node, Apis api, Document doc) throws XPathExpressionException {
		if (api.getDescription() != null) {
			String expression = "description";
			// get a reference of the description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(node, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
				Node DescriptionNode = nodeList.item(0);
				Element elementDescription = (Element) DescriptionNode;
				elementDescription.setTextContent(api.getDescription());
			} else {
				Node newDescNode = doc.createElement("description");
                ((Element) newDescNode).setTextContent(api.getDescription());
                node.appendChild(newDescNode);
			}
		}
	}
	private void saveApisFiles(Node node, Apis api, Document doc) throws XPathExpressionException {
		//get all api files
		Map<String, Vector<String>> files = api.getFile();
		//iterate on the list of files
        Set<String> listKeys = files.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
        	String key = iterateur.next();
        	// Api files are keyed by category. Element 0 of the value is the file name.
        	String expression = "files/file[@category='"+key.toString()+"']";
        	NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(node, XPathConstants.NODESET));
            if (nodeList.getLength() > 0) {
            		// a file node already exists			
            		Node filenode = nodeList.item(0);
            		Element docElement = (Element) filenode;
            		docElement.setAttribute("category", key);
            		docElement.setAttribute("name", files.get(key).elementAt(0));
			} else {
				//file node is not found
				//create new files node and put the file node into it
				Node newfilesNode = doc.createElement("files");
				Node newfileNode = doc.createElement("file");
				((Element) newfileNode).setAttribute("category", key);
				((Element) newfileNode).setAttribute("name", files.get(key).elementAt(0));
				newfilesNode.appendChild(newfileNode);
				node.appendChild(newfilesNode);
        	}  
        }
	}
	/**
	 * @param doc
	 * @param pdscelts
	 */
	private void saveGenerator(Document doc, PDSCElements pdscelts) {
		// Exceptions from XPath are printed and swallowed here, so the remaining sections are
		// still saved.
		try {
			// if the generator has been updated
			Generator generator = pdscelts.getGenerator();
			if (generator.getGeneratorUpdate() == "true") {
				// The generator is located by id. The child savers below look up its own children.
				String expression = "/package/generators/generator[@id='" + generator.getId() + "']";
				// get a reference of the node by its Id
				NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
				// returns one node
				Node genNode = nodeList.item(0);
				// if a node has found or not
				if (nodeList.getLength() > 0 && genNode.getNodeType() == Node.ELEMENT_NODE) {
					// attribute
					saveId(genNode, generator);
					// childs
					saveDescription(genNode, generator, doc);
					saveCommand(genNode, generator, doc);
					saveWorkingDir(genNode, generator, doc);
					saveArguments(genNode, generator, doc);
					saveGPDSC(genNode, generator, doc);
				} else {
					// create a new node
					String exp = "/package/generators";
					NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
					Node generatorsNode = nodeListnew.item(0);
					Node newGenNode = doc.createElement("generator");
					//set attribute 
					((Element) newGenNode).setAttribute("id", generator.getId());
					//set its childs
					saveDescription(newGenNode, generator, doc);
					saveCommand(newGenNode, generator, doc);
					saveWorkingDir(newGenNode, generator, doc);
					saveArguments(newGenNode, generator, doc);
					saveGPDSC(newGenNode, generator, doc);
					generatorsNode.appendChild(newGenNode);	
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @param genNode
	 * @param generator
	 */
	private void saveId(Node genNode, Generator generator) {
		// if the id is not null
		if (generator.getId() != null) {
			// add it to the corrected attribute
			Element eElement = (Element) genNode;
			eElement.setAttribute("id", generator.getId());
		}
		
	}
	/**
	 * @param genNode
	 * @param generator
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDescription(Node genNode, Generator generator, Document doc) throws XPathExpressionException {
		if (generator.getDescription() != null) {
			String expression = "description";
			// get a reference of the description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(genNode, XPathConstants.NODESET));
			// if the node list is not empty
			if (nodeList.getLength() > 0) {
				Node DescriptionNode = nodeList.item(0);
				Element elementDescription = (Element) DescriptionNode;
				// update the node
				elementDescription.setTextContent(generator.getDescription());

			} else {
				// if dose not exist node
				Node newDescNode = doc.createElement("description");
				((Element) newDescNode).setTextContent(generator.getDescription());
				genNode.appendChild(newDescNode);
			}
		}
		
		
	}
	/**
	 * @param genNode
	 * @param generator
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveCommand(Node genNode, Generator generator, Document doc) throws XPathExpressionException {
		if (generator.getCommand() != null) {
			String expression = "command";
			// get a reference of the command node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(genNode, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
				Node node = nodeList.item(0);
				Element elementg = (Element) node;
				elementg.setTextContent(generator.getCommand());

			} else {
				// if dose not exist node
				Node newNode = doc.createElement("command");
				((Element) newNode).setTextContent(generator.getCommand());
				genNode.appendChild(newNode);

			}
		}
		
	}
	/**
	 * @param genNode
	 * @param generator
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveWorkingDir(Node genNode, Generator generator, Document doc) throws XPathExpressionException {
		if (generator.getWorkingDir() != null) {
			String expression = "workingDir";
			// get a reference of the workingDir node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(genNode, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
				Node node = nodeList.item(0);
				Element elementg = (Element) node;
				elementg.setTextContent(generator.getWorkingDir());

			} else {
				// if dose not exist node
				Node newNode = doc.createElement("workingDir");
				((Element) newNode).setTextContent(generator.getWorkingDir());
				genNode.appendChild(newNode);

			}
		}
		
	}
	/**
	 * @param genNode
	 * @param generator
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveArguments(Node genNode, Generator generator, Document doc) throws XPathExpressionException {
		//get all arguments 
		Vector<String> arguments = generator.getArgument();
		//itrerate on them
		for (int i = 0; i < arguments.size(); i++) {
			 // The string predicate is always true, so the expression selects the text of every
			 // argument of this generator. item(i) then picks the argument at position i, when
			 // there is one.
			 String expression = "arguments/argument/text()['"+i+"']";
			// get a reference of the argument text nodes
		  	 NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(genNode, XPathConstants.NODESET));
		  	 if (nodeList.getLength() > i) {
					Node node = nodeList.item(i);
					Node nodeA =node.getParentNode();
					Element argElement = (Element) nodeA;
				argElement.setTextContent(arguments.elementAt(i));
		  	 } else {
		  		String exp =  "arguments";
 					NodeList nList = (NodeList) xPath.compile(exp).evaluate(genNode, XPathConstants.NODESET);
 					if(nList.getLength()>0)
 					{
 						// New arguments go into the generator's arguments node, which is then
 						// moved to the end of genNode.
 						Node argsNode = nList.item(0);
 						Node argNode = doc.createElement("argument");
 						((Element) argNode).setTextContent(arguments.elementAt(i));
 						argsNode.appendChild(argNode);
	 					genNode.appendChild(argsNode);
 					}
 					else
 					{
 					// When no arguments node exists yet, each missing argument gets its own new
 					// arguments wrapper.
 					Node argsNode = doc.createElement("arguments");
					Node argNode = doc.createElement("argument");
					((Element) argNode).setTextContent(arguments.elementAt(i));
					argsNode.appendChild(argNode);
 					genNode.appendChild(argsNode);
 				}
		  	 }
		}
	
		
	}
	
	/**
	 * @param genNode
	 * @param generator
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveGPDSC(Node genNode, Generator generator, Document doc) throws XPathExpressionException {
		String expression = "gpdsc";
		NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(genNode, XPathConstants.NODESET));
		Vector<String> gpdsc = generator.getGpdsc();
		// Only the first gpdsc name is written. An empty vector leaves the file untouched.
		if (gpdsc.size() > 0) {
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			Element elementg = (Element) node;
			elementg.setAttribute("name",
					gpdsc.elementAt(0));
		} else {
			// if dose not exist node
			Node newNode = doc.createElement("gpdsc");
			((Element) newNode).setAttribute("name", gpdsc.elementAt(0));
			genNode.appendChild(newNode);
		}
		}
		
	}


	/**
	 * this method save fields under family node (features, book)
	 * @param doc
	 * @param pdscelts
	 */
	private void saveFamily(Document doc,PDSCElements pdscelts) {
		try {
			//get all family nodes
			String expression = "/package/devices/family";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			 //iterate on family elements
			for(int i=0; i<nodeList.getLength(); i++) {
				Node fNode = nodeList.item(i);
				//if a node has found
			 	if(fNode.getNodeType()==Node.ELEMENT_NODE ){
			 		//save feature of family
			 		saveFeature(doc, fNode,pdscelts);
			 		//save book of family
			 		saveDocument(doc, fNode,pdscelts);
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * this method saves a node book under family
	 * @param doc
	 * @param fNode
	 * @throws XPathExpressionException
	 */
	private void saveDocument(Document doc, Node fNode,PDSCElements pdscelts) throws XPathExpressionException {
		//get all book elements for a given family from xml
		Map<String, Vector<String>> documents = pdscelts.getFamily().getDocumet();
		//iterate on the list of books
        Set<String> listKeys = documents.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
        	String key = iterateur.next();
        	
        	// The path searches all families, and only the first match is compared with fNode.
        	String expression = "/package/devices/family/book[@name='"+key.toString()+"']";
        	NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
          //get corresponding book  node
            if (nodeList.getLength() > 0) {
            	//node corresponding book is found
            	Node docNode = nodeList.item(0);
            	// A book with this name may sit under another family. Only a match whose parent is
            	// fNode is updated. Otherwise this key is skipped for this family, and no new node
            	// is added.
            	if (!docNode.getParentNode().isSameNode(fNode)) {
					continue;
				}
            	Element docElement = (Element) docNode;
        		docElement.setAttribute("name", key);
				// update the title attribute
				docElement.setAttribute("title", documents.get(key).elementAt(0));
			} else {
				//node corresponding book is not found
				//create new book node , and put it under family
				Node newDocNode = doc.createElement("book");
				((Element) newDocNode).setAttribute("name", key);
				((Element) newDocNode).setAttribute("title", documents.get(key).elementAt(0));
				fNode.appendChild(newDocNode);
        	}  
		}
	}
	/**
	 * this method saves a node feature under family
	 * @param doc
	 * @param fNode
	 * @throws XPathExpressionException
	 */
	private void saveFeature(Document doc, Node fNode,PDSCElements pdscelts) throws XPathExpressionException {
		//get all feature elements for a given family from xml
		Map<String, Vector<String>> features = pdscelts.getFamily().getFeature();
        //iterate on the list of features
		Set<String> listKeysfeature = features.keySet(); 
        Iterator<String> iterateurFeature = listKeysfeature.iterator();
        while(iterateurFeature.hasNext()){
        	String key = iterateurFeature.next();
        	//get correspendant node using (type + family)
        	String expression = "/package/devices/family/feature[@type='"+key.toString()+"']";
        	NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
        	//if feature found
            if (nodeList.getLength() > 0) {
            	Node featureNode= nodeList.item(0);
            	//if feature is not under family
            	if (!featureNode.getParentNode().isSameNode(fNode)) {
					continue;
				}
            	//if feature is under family , so we update the new modified information
    			Element featureElement = (Element) featureNode;
				featureElement.setAttribute("type",key);
				// update the n and m attributes
            	featureElement.setAttribute("n",features.get(key).elementAt(0));
            	// A feature value is [n, m], and both elements must be present.
            	featureElement.setAttribute("m",features.get(key).elementAt(1));
			} else {
				//node is not found
				//feature is not under family
				//create new feature node and put it under family
				Node newfeatNode = doc.createElement("feature");
				((Element) newfeatNode).setAttribute("type", key);
				((Element) newfeatNode).setAttribute("n", features.get(key).elementAt(0));
				((Element) newfeatNode).setAttribute("m", features.get(key).elementAt(1));
				fNode.appendChild(newfeatNode);
        	}  
		}
	}
	/**
	 * this method save release nodes
	 * @param doc - pdsc file
	 * @param pdscelts - all pdsc fileds
	 * @throws XPathExpressionException
	 */
	private void saveRelease(Document doc,PDSCElements pdscelts) throws XPathExpressionException {
	
		//get list of release from xml
		Map<String, Vector<String>> releaseMap = pdscelts.getRelease().getRelease();
        Set<String> listKeys = releaseMap.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
        	String key = iterateur.next();
        	//get correspondent node by version 
        	String expression = "/package/releases/release[@version='"+key.toString()+"']";
        	NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
            if (nodeList.getLength() > 0) {
            	//node corriespond to aversion is found
            	Node relNode = nodeList.item(0);
            	Element releaseElement = (Element) relNode;
				releaseElement.setAttribute("version",key);
				// update the date attribute
            	releaseElement.setAttribute("date",releaseMap.get(key).elementAt(0));
				// update the text content
				releaseElement.setTextContent(releaseMap.get(key).elementAt(1));
        		
			} else {
				//node version does no node found
				//create new version and put it under releases
				String exp = "/package/releases";
				NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
				Node releasesNode = nodeListnew.item(0);
				Node newrelNode = doc.createElement("release");
				((Element) newrelNode).setAttribute("version", key);
				((Element) newrelNode).setAttribute("date", releaseMap.get(key).elementAt(0));
				((Element) newrelNode).setTextContent(releaseMap.get(key).elementAt(1));
				releasesNode.appendChild(newrelNode);
        	}  
		}
	}


	/**
	 * this method will save all fields under subfamily, device, variant
	 * @param doc
	 * @param pdscelts
	 */
	private void saveSubfamilies(Document doc, PDSCElements pdscelts) {
		try {
			// these vectors contains all subfamily element of all Family
			Vector<Subfamily> subfamVector = pdscelts.getSubfamilie();
			//iterate on all subfamilies elements
			for (int i = 0; i < subfamVector.size(); i++) {
				Subfamily subfam = subfamVector.elementAt(i);
				Vector<Device> devices = subfam.getDevices();
				// a subfamily without devices still takes one pass, for its own update
				for (int k = 0; k < Math.max(1, devices.size()); k++) {
					Device device = k < devices.size() ? devices.elementAt(k) : new Device();
					//at least one button Edit is pressed the id updated
					if (subfam.getSubfamilyUpdate() == "true" || device.getDeviceUpdate() == "true") {
						//get the correspendant subfamily node
						String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']";
						//NodeList matching the specified id ( usualy one )
						NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
						//the current subfamily node
						Node subfamilyNode = nodeList.item(0);
						//when node has been found 
						if (nodeList.getLength() > 0 && subfamilyNode.getNodeType() == Node.ELEMENT_NODE) {
							//save name attribute
							saveName(subfamilyNode,subfam);
							//save each single field
							saveClock(subfamilyNode,subfam,doc);
							saveSvd(subfamilyNode,subfam,doc);
							saveHeader(subfamilyNode,subfam,doc);
							saveDocuments(subfamilyNode,subfam,doc);
							saveFeatures(subfamilyNode,subfam,doc);
							saveMemories(subfamilyNode,subfam,doc);
							saveFlashAlgorithms(subfamilyNode,subfam,doc);
							//save devices of current subfamily
							saveDevices(subfamilyNode,subfam,doc);
						} 
						//when node has not been found 
						else {
							//create new subfamily node and add it
							String exp = "/package/devices/family";
							NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
							Node familyNode = nodeListnew.item(0);
							Node newSubfamilyNode = doc.createElement("subFamily");
							//add name attribute
							((Element) newSubfamilyNode).setAttribute("DsubFamily", subfam.getName());
							// The new subfamily is attached before its fields are saved, because
							// saveSvd, saveHeader and the other savers look up children through
							// document-wide paths.
							familyNode.appendChild(newSubfamilyNode);
							//save each single field
							saveClock(newSubfamilyNode,subfam,doc);
							saveSvd(newSubfamilyNode,subfam,doc);
							saveHeader(newSubfamilyNode,subfam,doc);
							saveDocuments(newSubfamilyNode,subfam,doc);
							saveFeatures(newSubfamilyNode,subfam,doc);
							saveMemories(newSubfamilyNode,subfam,doc);
							saveFlashAlgorithms(newSubfamilyNode,subfam,doc);
							//save devices of current subfamily
							saveDevices(newSubfamilyNode,subfam,doc);	
						}
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}
	/**
	 * this method saves the name of an existing subfamily node
	 * @param subfamilyNode
	 * @param subfam
	 * @throws XPathExpressionException
	 */
	private void saveName(Node subfamilyNode, Subfamily subfam) throws XPathExpressionException {
		if (subfam.getName() != null) {
			Element eElement = (Element) subfamilyNode;
			eElement.setAttribute("DsubFamily", subfam.getName());
		}
	}
	/**
	 * this method saves the clock of subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveClock(Node subfamilyNode, Subfamily subfam,Document doc) throws XPathExpressionException {
		if (subfam.getClock() != null) {
			// if the clock value is empty-> delete node clock
			if(!subfam.getClock().isEmpty()) {
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/processor";
			// The path is absolute, so it is resolved from the document root even though the
			// context is the subfamily node.
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(subfamilyNode, XPathConstants.NODESET);
			// update the node
			if (nodeList.getLength() > 0) {
				Node DclockNode = nodeList.item(0);
				Element DclockElement = (Element) DclockNode;
				DclockElement.setAttribute("Dclock",subfam.getClock());
			} else {
				// create node if not exist
				if(nodeList.getLength() <= 0 && !nodeList.equals(null)) {
				Node newprocNode = doc.createElement("processor");
				((Element) newprocNode).setAttribute("Dclock", subfam.getClock());
				subfamilyNode.appendChild(newprocNode);
				}
			}
			}
			else
			{
				String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/processor";
				NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(subfamilyNode, XPathConstants.NODESET);
				
				if (nodeList.getLength() > 0) {
					Node DclockNode =nodeList.item(0);
					DclockNode.getParentNode().removeChild(DclockNode);
				}
				
				
			}

		}
	}
	/**
	 * this method saves svd of subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveSvd(Node subfamilyNode, Subfamily subfam,Document doc) throws XPathExpressionException {
		if (subfam.getSvd() != null) {
			// if the svd value is empty-> delete node svd
			if(!subfam.getSvd().isEmpty()) {
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/debug";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			// update the node
			Node svdNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element svdElement = (Element)svdNode;
				// An existing debug node is updated only if it already carries an svd attribute.
				// Otherwise it is left unchanged.
				if (svdElement.hasAttribute("svd")) {
					svdElement.setAttribute("svd", subfam.getSvd());
				}
			} else {
				// create node if not exist
				Node newDebugNode = doc.createElement("debug");
				((Element) newDebugNode).setAttribute("svd", subfam.getSvd());
				subfamilyNode.appendChild(newDebugNode);

			}
			}
			else
			{
				String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/debug";
				NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
				Node svdNode = nodeList.item(0);
				if (nodeList.getLength() > 0) {
				svdNode.getParentNode().removeChild(svdNode);
				}
				
			}
		}
	}
	/**
	 * this method saves compile of subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveHeader(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		// if the header value is empty-> delete node compile
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/compile";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
        	// the vector header
        	Vector<String> header = subfam.getHeader();
			// update existing node
        	if (header.size() > 0) {
        	
        	// A header value is [header, define?]. An empty header removes the compile node, and
        	// define is set only when a second element exists.
        	if(!header.elementAt(0).equals("")) {
			if (nodeList.getLength() > 0 ) {
				Node compileNode = nodeList.item(0);
				Element headerElement = (Element) compileNode;
				// update both attributes header and define
				headerElement.setAttribute("header",header.elementAt(0));
				if (header.size()>1) {
					headerElement.setAttribute("define",header.elementAt(1));
				}
				
			} else {
				// create new node if node not exist
				Node newCompileNode = doc.createElement("compile");
				((Element) newCompileNode).setAttribute("header", header.elementAt(0));
				if (header.size()>1) {
					((Element) newCompileNode).setAttribute("define", header.elementAt(1));
				}
				
				subfamilyNode.appendChild(newCompileNode);

			}
        	}
        	else
        	{
        		if (nodeList.getLength() > 0) {
        		Node compileNode = nodeList.item(0);
        		compileNode.getParentNode().removeChild(compileNode);
        		}
        	}
        	}

	
		
	}
	/**
	 * this methdo saves the book for subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDocuments(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		//all book of subfamily were saved in the vector book
		 Map<String, Vector<String>> documents = subfam.getDocument();
		 //loop over books
		 Set<String> listKeys = documents.keySet(); 
	     Iterator<String> iterateur = listKeys.iterator();
	     //each book has a Key ( the name attribute)
	     while(iterateur.hasNext()){
	       	String key = iterateur.next();
	       	//get the corresendant node by name of current book 
	        String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/book[@name='"+key.toString()+"']";
	        NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
	        //node is found
	        if (nodeList.getLength() > 0) {
	        	Node docNode = nodeList.item(0);
	        	// node found is not under subfamil 
	        	if (!docNode.getParentNode().isSameNode(subfamilyNode)) {
					continue;
				}
	        	//update
        		Element docElement = (Element) docNode;
                // update name and title
        		docElement.setAttribute("name", key);
				docElement.setAttribute("title", documents.get(key).elementAt(0));
				
			} else {
				// create new node when node does not exist
				Node newDocNode = doc.createElement("book");
				((Element) newDocNode).setAttribute("name", key);
				((Element) newDocNode).setAttribute("title", documents.get(key).elementAt(0));
				subfamilyNode.appendChild(newDocNode);
        	}  
		}
	}
	/**
	 * this method saves feature for a subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFeatures(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		//get list of feature used by current subfamily
		Map<String, Vector<String>> features = subfam.getFeatures();
		Set<String> listKeysfeature = features.keySet(); 
	    Iterator<String> iterateurFeature = listKeysfeature.iterator();
	    //loop over feature
	    while(iterateurFeature.hasNext()){
	       	String key = iterateurFeature.next();
	       	//get corresponding node for the feature by its type
	       	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/feature[@type='"+key.toString()+"']";
	       	NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
	        //update existing node
	       	if (nodeList.getLength() > 0) {
	        		Node featureNode= nodeList.item(0);
	        		// A feature is updated only when it is a direct child of this subfamily node.
	        		if (!featureNode.getParentNode().isSameNode(subfamilyNode)) {
						continue;
					}
	    			Element featureElement = (Element) featureNode;
	                //set type
					featureElement.setAttribute("type", key);
            		// set n and m
            		featureElement.setAttribute("n",features.get(key).elementAt(0));
            		featureElement.setAttribute("m",features.get(key).elementAt(1));
				} 
	       	else {
					//create node feature if it does not exist
					Node newfeatNode = doc.createElement("feature");
					((Element) newfeatNode).setAttribute("type", key);
					((Element) newfeatNode).setAttribute("n", features.get(key).elementAt(0));
					((Element) newfeatNode).setAttribute("m", features.get(key).elementAt(1));
					subfamilyNode.appendChild(newfeatNode);
	       	}  
	    }
	}
	/**
	 * this method saves memory used by subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveMemories(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		//get all memory for current subfamily
		Map<String, Vector<String>> memoriesSubfam = subfam.getMemoriesSubfam();
		Set<String> listKeys = memoriesSubfam.keySet(); 
	    Iterator<String> iterateur = listKeys.iterator();
	    //loop over memory
	    while(iterateur.hasNext()){
	       	String key = iterateur.next();
	       	//get the correspondant memeory for the current subfamily
        	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/memory[@id='"+key.toString()+"']";
        	NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
        	//update node memory 
        	if (nodeList.getLength() > 0) {
            	Node mNode = nodeList.item(0);
            	
            	// A memory value is [start, size], matched by id. A match under another parent is
            	// skipped.
            	if (!mNode.getParentNode().isSameNode(subfamilyNode)) {
					continue;
				}
            	Element mElement = (Element) mNode;
            	//set the id
            	mElement.setAttribute("id",key);
            	//set start
            	mElement.setAttribute("start",memoriesSubfam.get(key).elementAt(0));
            	//set size
				mElement.setAttribute("size", memoriesSubfam.get(key).elementAt(1));
				
			} 
        	else {
					// create a node memory if it does not exist yes
					Node newmemNode = doc.createElement("memory");
					((Element) newmemNode).setAttribute("id", key);
					((Element) newmemNode).setAttribute("start", memoriesSubfam.get(key).elementAt(0));
					((Element) newmemNode).setAttribute("size", memoriesSubfam.get(key).elementAt(1));
					subfamilyNode.appendChild(newmemNode);
	        }  
		}
	}
	/**
	 * this method saves algorithom used by subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFlashAlgorithms(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		// get all algorithm used by current subfamily
		Map<String, Vector<String>> algorithmsSubfam = subfam.getAlgorithmsSubfam();
		Set<String> listKeys = algorithmsSubfam.keySet(); 
	    Iterator<String> iterateur = listKeys.iterator();
	    //loop over algorithm
	    while(iterateur.hasNext()){
	       String key = iterateur.next();
	       	//get correspondant node for the subfamily by name of algorithm
        	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/algorithm[@name='"+key.toString()+"']";
        	NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
        	//update algorithm node
        	if (nodeList.getLength() > 0) {
            	Node algorithmNode = nodeList.item(0);
            	// An algorithm value is [start, size], matched by name. Only direct children of
            	// this subfamily node are updated.
            	if (!algorithmNode.getParentNode().isSameNode(subfamilyNode)) {
					continue;
				}
            	Element algorithmElement = (Element) algorithmNode;
            	//set name
            	algorithmElement.setAttribute("name",key);
                //set start
            	algorithmElement.setAttribute("start",algorithmsSubfam.get(key).elementAt(0));
            	//set size
				algorithmElement.setAttribute("size", algorithmsSubfam.get(key).elementAt(1));
				
			} 
        	else {
					//create a new node for algorithm if it does not exists yet
					Node newalgoNode = doc.createElement("algorithm");
					((Element) newalgoNode).setAttribute("name", key);
					((Element) newalgoNode).setAttribute("start", algorithmsSubfam.get(key).elementAt(0));
					((Element) newalgoNode).setAttribute("size", algorithmsSubfam.get(key).elementAt(1));
					subfamilyNode.appendChild(newalgoNode);
        	}  
		}
	}
	/**
	 * this method saves device for current subfamily
	 * @param subfamilyNode
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDevices(Node subfamilyNode, Subfamily subfam, Document doc) throws XPathExpressionException {
		//get list of device belongs to current subfamily
		Vector<Device> devices = subfam.getDevices();
		for (int k = 0; k < devices.size(); k++) {
			//get the current device
			Device device = devices.elementAt(k);
			//if the edit button was pressed 
				if (device.getDeviceUpdate() == "true") {
					//get correspondent node for current device
					String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']";
					//NodeList matching the specified id ( usualy one )
					NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
					Node deviceNode = nodeList.item(0);
					if(nodeList.getLength() > 0) {
					saveName(deviceNode,device,subfam);
					saveDocuments(deviceNode,device,subfam,doc);
					saveSvddevice(deviceNode,device,subfam,doc);
					saveHeader(deviceNode,device,subfam,doc);
					saveMemories(deviceNode,device,subfam,doc);
					saveFlashAlgorithms(deviceNode,device,subfam,doc);
					saveFeature(deviceNode,device,subfam,doc);
					saveVariant(deviceNode,device,subfam,doc);
					
			}
			else {
					// create new node if not exist
					Node newDeviceNode = doc.createElement("device");
					((Element) newDeviceNode).setAttribute("Dname", device.getName());
					saveDocuments(newDeviceNode,device,subfam,doc);
					saveSvddevice(newDeviceNode,device,subfam,doc);
					saveHeader(newDeviceNode,device,subfam,doc);
					saveMemories(newDeviceNode,device,subfam,doc);
					saveFlashAlgorithms(newDeviceNode,device,subfam,doc);
					saveFeature(newDeviceNode,device,subfam,doc);
					saveVariant(newDeviceNode,device,subfam,doc);
					subfamilyNode.appendChild(newDeviceNode);
			}
				}
		}

	}
	/**
	 * this method saves name for current device in the corresponding device node
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 */
	private void saveName(Node deviceNode, Device device, Subfamily subfam) {
		if (device.getName() != null) {
			Element eElement = (Element) deviceNode;
			eElement.setAttribute("Dname", device.getName());
		}
	}
	/**
	 * this method saves svd for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveSvddevice(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		if (device.getSvd() != null) {
			// if the Svd value is empty-> delete node svd
					if(!device.getSvd().isEmpty()) {
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/debug";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			// update the node
			Node svdNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element svdElement = (Element) svdNode;
				if (svdElement.hasAttribute("svd")) {
					// update the svd attribute
					svdElement.setAttribute("svd", device.getSvd());
				}
			} else {
				// create a new node when svd for this node does not exist yet
				Node newsvdNode = doc.createElement("debug");
				((Element) newsvdNode).setAttribute("svd", device.getSvd());
				deviceNode.appendChild(newsvdNode);
			}
			}
			else
			{
				String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/debug";
				NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
				Node svdNode = nodeList.item(0);
				if (nodeList.getLength() > 0) {
				svdNode.getParentNode().removeChild(svdNode);
				}
			}
		}
	}
	/**
	 * this method saves compile for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveHeader(Node deviceNode, Device device, Subfamily subfam, Document doc) throws XPathExpressionException {
		// get the corresondent header
		Vector<String> header = device.getHeader();
		if (header.size() > 0) {
		// A non-empty header writes both header and define, so the device header vector must hold
		// two elements.
		if(!header.elementAt(0).isEmpty()) {
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/compile";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			// update the node
			Node compileNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element headerElement = (Element) compileNode;
				// update header and define
				headerElement.setAttribute("header", header.elementAt(0));
				headerElement.setAttribute("define", header.elementAt(1));
			} else {
				// create a node compile if it does not exist yet
				Node newCompileNode = doc.createElement("compile");
				((Element) newCompileNode).setAttribute("header", header.elementAt(0));
				((Element) newCompileNode).setAttribute("define", header.elementAt(1));
				deviceNode.appendChild(newCompileNode);
			}
		}
		
		else {
			
			String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/compile";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			// remove the node
			Node compileNode = nodeList.item(0);
				if (nodeList.getLength() > 0) {
					compileNode.getParentNode().removeChild(compileNode);
				}
				
			
		}
	}
	}
	/**
	 * this method saves book for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDocuments(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> documents = device.getDocument();
		Set<String> listKeys = documents.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
            String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/book[@name='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            // update the node
            if (nodeList.getLength() > 0) {
            	Node docNode = nodeList.item(0);
            	// A book is updated only when its parent is this device node. Otherwise the key is
            	// skipped.
            	if (!docNode.getParentNode().isSameNode(deviceNode)) {
					continue;
				}
            	Element docElement = (Element) docNode;
        		// name attribute
                docElement.setAttribute("name", key);
				//title attribute
				docElement.setAttribute("title", documents.get(key).elementAt(0));
				
			} else {
				// create doc node when doc node does not exist yet
				Node newDocNode = doc.createElement("book");
				((Element) newDocNode).setAttribute("name", key);
				((Element) newDocNode).setAttribute("title", documents.get(key).elementAt(0));
				deviceNode.appendChild(newDocNode);
        	}  
		}
	}
	/**
	 * this method saves memory for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveMemories(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> memories = device.getMemories();
		Set<String> listKeys = memories.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
            String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/memory[@id='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            // update the node
            if (nodeList.getLength() > 0) {
            	Node mNode = nodeList.item(0);
            	if (!mNode.getParentNode().isSameNode(deviceNode)) {
					continue;
				}
            	Element mElement = (Element) mNode;
            	mElement.setAttribute("id",key);
            	// update start attribute
            	mElement.setAttribute("start",memories.get(key).elementAt(0));
            	// update size attribute
				mElement.setAttribute("size", memories.get(key).elementAt(1));
				
			} else {
				// create memory node
					Node newmemNode = doc.createElement("memory");
					((Element) newmemNode).setAttribute("id", key);
					((Element) newmemNode).setAttribute("start", memories.get(key).elementAt(0));
					((Element) newmemNode).setAttribute("size", memories.get(key).elementAt(1));
					deviceNode.appendChild(newmemNode);
        	}  
		}
	}
	/**
	 * this saves algorithom for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFlashAlgorithms(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> algorithms = device.getAlgorithms();
		Set<String> listKeys = algorithms.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/algorithm[@name='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            // update the node
            if (nodeList.getLength() > 0) {
            	Node algorithmNode = nodeList.item(0);
            	if (!algorithmNode.getParentNode().isSameNode(deviceNode)) {
					continue;
				}
            	Element algorithmElement = (Element) algorithmNode;
            	algorithmElement.setAttribute("name",key);
            	// update start attribute
            	algorithmElement.setAttribute("start",algorithms.get(key).elementAt(0));
            	// update size attribute
				algorithmElement.setAttribute("size", algorithms.get(key).elementAt(1));
				
			} else {
				// create node algorithm
					Node newalgoNode = doc.createElement("algorithm");
					((Element) newalgoNode).setAttribute("name", key);
					((Element) newalgoNode).setAttribute("start", algorithms.get(key).elementAt(0));
					((Element) newalgoNode).setAttribute("size", algorithms.get(key).elementAt(1));
					deviceNode.appendChild(newalgoNode);
        	}  
		}
	}
	/**
	 * this method saves feature for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFeature(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> features = device.getFeatures();
		Set<String> listKeysfeature = features.keySet(); 
        Iterator<String> iterateurFeature = listKeysfeature.iterator();
        while(iterateurFeature.hasNext()){
           	String key = iterateurFeature.next();
        	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/feature[@type='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            // update the node
            if (nodeList.getLength() > 0) {
            	Node featureNode= nodeList.item(0);
            	if (!featureNode.getParentNode().isSameNode(deviceNode)) {
					continue;
				}
    			Element featureElement = (Element) featureNode;
                //type attribute
				featureElement.setAttribute("type", key);
				// update n and m
        		featureElement.setAttribute("n",features.get(key).elementAt(0));
        		featureElement.setAttribute("m",features.get(key).elementAt(1));
				
			} else {
				//create feature node if it does not exist yet
				Node newfeatNode = doc.createElement("feature");
				((Element) newfeatNode).setAttribute("type", key);
				((Element) newfeatNode).setAttribute("n", features.get(key).elementAt(0));
				((Element) newfeatNode).setAttribute("m", features.get(key).elementAt(1));
				deviceNode.appendChild(newfeatNode);
        	}  
		}
	}
	/**
	 * this method saves variant name for current device
	 * @param deviceNode
	 * @param device
	 * @param subfam
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveVariant(Node deviceNode, Device device, Subfamily subfam,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> variants = device.getVariants();
		Set<String> listKeys = variants.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	String expression = "/package/devices/family/subFamily[@DsubFamily='"+subfam.getName()+"']/device[@Dname='"+device.getName()+"']/variant[@Dvariant='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            // update the node
            if (nodeList.getLength() > 0) {
            	Node vNode = nodeList.item(0);
            	// A variant value is [feature type, n]. Only the first feature under the variant
            	// is updated; a variant without a feature gets a new one.
            	if (!vNode.getParentNode().isSameNode(deviceNode)) {
					continue;
				}
            	Element variantElement = (Element) vNode;
            	// Dvariant attribute
            	variantElement.setAttribute("Dvariant", key);
            	String exp = "feature";
            	NodeList nodeListfeat = (NodeList) xPath.compile(exp).evaluate(vNode, XPathConstants.NODESET);
            	Node featureNode= nodeListfeat.getLength() > 0 ? nodeListfeat.item(0) : vNode.appendChild(doc.createElement("feature"));
            	if (!featureNode.getParentNode().isSameNode(vNode)) {
					continue;
				}
            	//feature element
    			Element featureElement = (Element) featureNode;
                //type attribute
				featureElement.setAttribute("type",variants.get(key).elementAt(0));
				// n attribute
        		featureElement.setAttribute("n",variants.get(key).elementAt(1));
			} else {
				//create new node under devices
				Node newvariantNode = doc.createElement("variant");
				((Element) newvariantNode).setAttribute("Dvariant", key);
				//create new feature node under variant
				Node newvariantfeatureNode = doc.createElement("feature");
				((Element) newvariantfeatureNode).setAttribute("type",variants.get(key).elementAt(0));
				((Element) newvariantfeatureNode).setAttribute("n",variants.get(key).elementAt(1));
				newvariantNode.appendChild(newvariantfeatureNode);
				deviceNode.appendChild(newvariantNode);
        	}  
		}
	}
	/**
	 * this method is responsible for saving changes made in a Board section
	 * @param doc
	 * @param pdscelts
	 */
	private void saveBoards(Document doc, PDSCElements pdscelts) {
		try {
			// this vector conatins all boards of the package
			Vector<Board> boards = pdscelts.getBoards();
			//loop over boards
			for (int i = 0; i < boards.size(); i++) {
				Board board = boards.elementAt(i);
				//if the edit button was pressed for the current board
				if (board.getBoardUpdate() == "true") {
					//get the Corresponding by its name
					String expression = "/package/boards/board[@name='"+board.getName()+"']";
					//NodeList matching the specified id ( usually one )
					NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
					//save each single field
					Node boardNode = nodeList.item(0);
					if(nodeList.getLength() > 0) {
					saveName(boardNode,board);
					saveDescription(boardNode,board,doc);
					saveImage(boardNode,board,doc);
					saveMountedDevice(boardNode,board,doc);
					saveDebugInterface(boardNode,board,doc);
					saveDocuments(boardNode,board,doc);
					saveCompatibleDevice(boardNode,board,doc);
					saveFeature(boardNode,board,doc);	
				} 
					else {
					//create nodes when existing nodes are not found and add them to the xml file 
					String exp = "/package/boards";
					NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
					Node boardsNode = nodeListnew.item(0);
					Node newBoardNode = doc.createElement("board");
					//add attributes
					((Element) newBoardNode).setAttribute("name", board.getName());
					((Element) newBoardNode).setAttribute("orderForm",board.getOrderForm());
					((Element) newBoardNode).setAttribute("revision",board.getRevision());
					((Element) newBoardNode).setAttribute("salesContact",board.getSalesContact());
					((Element) newBoardNode).setAttribute("vendor",board.getVendor());
					//add child
					saveDescription(newBoardNode,board,doc);
					saveImage(newBoardNode,board,doc);
					saveMountedDevice(newBoardNode,board,doc);
					saveDebugInterface(newBoardNode,board,doc);
					saveDocuments(newBoardNode,board,doc);
					saveCompatibleDevice(newBoardNode,board,doc);
					saveFeature(newBoardNode,board,doc);
					boardsNode.appendChild(newBoardNode);
					}
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * this method saves the name of board
	 * @param boardNode
	 * @param board
	 */
	private void saveName(Node boardNode, Board board) {
		if (board.getName() !=null) {
			Element eElement = (Element) boardNode;
			eElement.setAttribute("name", board.getName());
		}
	}
	/**
	 * this method saves the description of board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDescription(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		if (board.getDescription() != null) {
			String expression = "/package/boards/board[@name='"+board.getName()+"']/description";
			// get a reference of the description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
			//description
			if (nodeList.getLength() > 0) {
				Node DescriptionNode = nodeList.item(0);
				Element elementDescription = (Element) DescriptionNode;
				elementDescription.setTextContent(board.getDescription());
			} else {
				//description does not exist 
				Node newDescNode = doc.createElement("description");
                ((Element) newDescNode).setTextContent(board.getDescription());
                boardNode.appendChild(newDescNode);
			}
		}
	}
	
	/**
	 * this method saves the image of board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveImage(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Vector<String> image = board.getImage();
		// An image value is [small, large], and both elements are required once the vector is
		// non-empty.
		if (image.size() > 0) {
			String expression = "/package/boards/board[@name='"+board.getName()+"']/image";
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			if (nodeList.getLength() > 0) {
			Node imgNode = nodeList.item(0);
			Element imgElement = (Element) imgNode;
			// update both attributes small and large
			imgElement.setAttribute("small",image.elementAt(0));
			imgElement.setAttribute("large",image.elementAt(1));
			} 
			else {
				//create image node
				Node newImgNode = doc.createElement("image");
				((Element) newImgNode).setAttribute("small", image.elementAt(0));
				((Element) newImgNode).setAttribute("large", image.elementAt(1));
				boardNode.appendChild(newImgNode);
			}
		}
	}
	/**
	 * this method is responsible for svaeing mounted deivce board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException - used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveMountedDevice(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Vector<String> mountedDevice = board.getMountedDevice();
		// A mounted device value is [deviceIndex, Dvendor, Dname], and all three are required.
		if (mountedDevice.size() > 0) {
			 String expression = "/package/boards/board[@name='"+board.getName()+"']/mountedDevice";
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
			Node imgNode = nodeList.item(0);
			Element imgElement = (Element) imgNode;
			imgElement.setAttribute("deviceIndex",mountedDevice.elementAt(0));
			imgElement.setAttribute("Dvendor",mountedDevice.elementAt(1));
			imgElement.setAttribute("Dname",mountedDevice.elementAt(2));
			} 
			else {
				//mountedDevice node does not not exist
				Node newmountedDeviceNode = doc.createElement("mountedDevice");
				((Element) newmountedDeviceNode).setAttribute("deviceIndex", mountedDevice.elementAt(0));
				((Element) newmountedDeviceNode).setAttribute("Dvendor", mountedDevice.elementAt(1));
				((Element) newmountedDeviceNode).setAttribute("Dname", mountedDevice.elementAt(2));
				boardNode.appendChild(newmountedDeviceNode);
			}
		}
	}


	/**
	 * this method saves changes made in Dbug interfcae section for a board 
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDebugInterface(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> debugInterfaces = board.getDebugInterface();
		Set<String> listKeys = debugInterfaces.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	// A debug interface is keyed by connector. Element 0 of the value is the adapter.
        	String expression = "/package/boards/board[@name='"+board.getName()+"']/debugInterface[@connector='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            //if the  node has been found
            if (nodeList.getLength() > 0) {
            	Node debugInterfaceNode = nodeList.item(0);
            	//upadte node
            	Element debugInterfaceElement = (Element) debugInterfaceNode;
				debugInterfaceElement.setAttribute("connector",key);
        		debugInterfaceElement.setAttribute("adapter",debugInterfaces.get(key).elementAt(0));	
			} else {
				//when the  node does not exist 
				//create a new node and add it as a child to boardNode
				Node newdebugInterfaceNode = doc.createElement("debugInterface");
				((Element) newdebugInterfaceNode).setAttribute("connector", key);
				((Element) newdebugInterfaceNode).setAttribute("adapter", debugInterfaces.get(key).elementAt(0));
				boardNode.appendChild(newdebugInterfaceNode);
			
        	}  
		}
	}
	/**
	 * this method saves changes made in book section for a board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDocuments(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> documents = board.getDocuments();
		Set<String> listKeys = documents.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	// A board book is keyed by title. Its value is [category, name].
        	String expression = "/package/boards/board[@name='"+board.getName()+"']/book[@title='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            //if the  node has been found
            if (nodeList.getLength() > 0) {
            	Node docNode = nodeList.item(0);
            	Element docElement = (Element) docNode;
        		// set the title attribute
                docElement.setAttribute("title", key);
                //category attribute
				docElement.setAttribute("category", documents.get(key).elementAt(0));
				//name attribute
				docElement.setAttribute("name", documents.get(key).elementAt(1));
				
			} else {
				
				//if a new node to be
				if (nodeList.getLength() <= 0 && !nodeList.equals(null)) {
				Node newDocNode = doc.createElement("book");
				((Element) newDocNode).setAttribute("title", key);
				((Element) newDocNode).setAttribute("category", documents.get(key).elementAt(0));
				((Element) newDocNode).setAttribute("name", documents.get(key).elementAt(1));
				boardNode.appendChild(newDocNode);
				}
        	}  
		}
	}
	/**
	 * this method saves changes made in compatible device section for a board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveCompatibleDevice(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> compatibleDevices = board.getCompatibleDevice();
		Set<String> listKeysfeature = compatibleDevices.keySet(); 
        Iterator<String> iterateurFeature = listKeysfeature.iterator();
        while(iterateurFeature.hasNext()){
           	String key = iterateurFeature.next();
        	// A compatible device is keyed by DsubFamily. Its value is [deviceIndex, Dvendor].
        	String expression = "/package/boards/board[@name='"+board.getName()+"']/compatibleDevice[@DsubFamily='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            //if the node has been found
            if (nodeList.getLength() > 0) {
            	Node compatibleDeviceNode = nodeList.item(0);
    			Element compatibleDeviceElement = (Element) compatibleDeviceNode;
                //subfamilyName attribute
				compatibleDeviceElement.setAttribute("DsubFamily", key);
				//index attribute
				compatibleDeviceElement.setAttribute("deviceIndex", compatibleDevices.get(key).elementAt(0));
        		//Dvendor attribute
				compatibleDeviceElement.setAttribute("Dvendor",compatibleDevices.get(key).elementAt(1));
				
			} else {
				//create a new whene the node does not exist yet
				//add it to boardNode as a child
				Node newcompatibleDeviceNode = doc.createElement("compatibleDevice");
				//subfamilyName attribute
				((Element) newcompatibleDeviceNode).setAttribute("DsubFamily", key);
				//index attribute
				((Element) newcompatibleDeviceNode).setAttribute("deviceIndex", compatibleDevices.get(key).elementAt(0));
				//Dvendor attribute
				((Element) newcompatibleDeviceNode).setAttribute("Dvendor",compatibleDevices.get(key).elementAt(1));
				boardNode.appendChild(newcompatibleDeviceNode);
				
        	}  
		}
	}
	/**
	 * this method saves changes made in features section for a board
	 * @param boardNode
	 * @param board
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFeature(Node boardNode, Board board, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> features = board.getFeature();
		Set<String> listKeysfeature = features.keySet(); 
        Iterator<String> iterateurFeature = listKeysfeature.iterator();
        while(iterateurFeature.hasNext()){
           	String key = iterateurFeature.next();
        	// A board feature value is [n, m, name], and all three are required.
        	String expression = "/package/boards/board[@name='"+board.getName()+"']/feature[@type='"+key.toString()+"']";				
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
            if (nodeList.getLength() > 0) {
            	Node featureNode= nodeList.item(0);
    			//update the existing feature element
    			Element featureElement = (Element) featureNode;
                // type attribute
				featureElement.setAttribute("type", key);
				// n attribute
				featureElement.setAttribute("n", features.get(key).elementAt(0));
				// m attribute
				featureElement.setAttribute("m",features.get(key).elementAt(1));
				// name attribute
				featureElement.setAttribute("name", features.get(key).elementAt(2));
				
			} else {
				//create a new node and add it as a child to boardNode
				Node newfeatNode = doc.createElement("feature");
				((Element) newfeatNode).setAttribute("type", key);
				((Element) newfeatNode).setAttribute("n", features.get(key).elementAt(0));
				((Element) newfeatNode).setAttribute("m", features.get(key).elementAt(1));
				((Element) newfeatNode).setAttribute("name", features.get(key).elementAt(2));
				boardNode.appendChild(newfeatNode);
				
        	}  
		}
	}
	/**
	 * this method saves changes made in conditions section
	 * @param doc
	 * @param pdscelts
	 */
	public void saveCondition(Document doc, PDSCElements pdscelts) {
        try {
        	//get all conditions of the xml file
    		Vector<Condition> conditions= pdscelts.getConditions();
    		//loop over conditions 
    		for(int i = 0; i <conditions.size(); i++) {
    			Condition condition = conditions.elementAt(i);
    			//when the edit button was pressed
    			if (condition.getConditionUpdate() == "true") {
    				//Get the corresponding node
    				String expression = "/package/conditions/condition[translate(@id,'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')='"+condition.getId().toUpperCase()+"']";			
                    //NodeList matching the specified id ( usualy one )
                    NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
                  //save each single field
                    Node conditionNode = nodeList.item(0);
                    if(nodeList.getLength() > 0) {
                    saveId(conditionNode,condition);
                    saveDescription(conditionNode,condition,doc);
                    saveAccepts(conditionNode,condition,doc);
                    saveRequires(conditionNode,condition,doc);
                    
                	}
                    else {
                    	//create new condition node and add them to xml file when existing nodes not found 
                    	String exp = "/package/conditions";
    					NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
    					Node conditionsNode = nodeListnew.item(0);
    					Node newConditionNode = doc.createElement("condition");
    					
    					//add attribute
    					((Element) newConditionNode).setAttribute("id", condition.getId());
    					//add childs
    					saveDescription(newConditionNode,condition,doc);
    					saveAccepts(newConditionNode,condition,doc);
    					saveRequires(newConditionNode,condition,doc);
    					conditionsNode.appendChild(newConditionNode);
        				
        			}  
        		}
        	}
        
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * this method saves the id of an existing condition node
	 * @param conditionNode
	 * @param condition
	 */
	private void saveId(Node conditionNode, Condition condition) {
		// Ids are written back unchanged, so a match made without regard to case keeps the case of
		// the edited value.
		if (condition.getId() != null) {
			Element eElement = (Element) conditionNode;
			eElement.setAttribute("id", condition.getId());
		}
	}
	/**
	 * @param conditionNode
	 * @param condition
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDescription(Node conditionNode, Condition condition, Document doc) throws XPathExpressionException {
		if (condition.getDescription() != null) {
			String expression = "description";
			// get a reference of the description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(conditionNode, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
				Node DescriptionNode = nodeList.item(0);
				Element elementDescription = (Element) DescriptionNode;
				elementDescription.setTextContent(condition.getDescription());

			} else {
				Node newDescNode = doc.createElement("description");
                ((Element) newDescNode).setTextContent(condition.getDescription());
                conditionNode.appendChild(newDescNode);
			}
		}
	}
	/**
	 * @param conditionNode
	 * @param condition
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveAccepts(Node conditionNode, Condition condition, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> accepts = condition.getAccept();
		Set<String> listKeys = accepts.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        int acceptCondcount =0;
        while(iterateur.hasNext()){
        	 String key = iterateur.next();
        	 // Dname entries come in two layouts. Three or more values mean [old Dname, new Dname,
        	 // new Dvendor], and the node is found by the old name. Shorter lists are [Dname,
        	 // Dvendor].
        	 if (key == "Dname") {
        		 // Accept lookups use paths relative to the condition node passed as context.
        		 String expression = "accept[@Dname='"+accepts.get(key).elementAt(0)+"']";
        		// get a reference of the node by its Dname
				NodeList nodeListDname = ((NodeList) xPath.compile(expression).evaluate(conditionNode, XPathConstants.NODESET));
				if (nodeListDname.getLength() > 0) {
        		Node node = nodeListDname.item(0);
				Element element = (Element) node;
				if(accepts.get(key).size()>2) {
					element.setAttribute("Dname",accepts.get(key).elementAt(1));
					if (element.hasAttribute("Dvendor")) {
						element.setAttribute("Dvendor",accepts.get(key).elementAt(2));
					}
					//update accepts arraylist to current values
					Vector<String> accept = new Vector<String>();
					accept.add(accepts.get(key).elementAt(1));
					accept.add(accepts.get(key).elementAt(2));
					// The Dname entry is collapsed to [new Dname, new Dvendor], so the next save
					// looks the node up by the name just written. Replacing the value of an
					// existing key is not a structural change, so the key-set iterator stays
					// valid.
					accepts.put(key, accept);
				} else {
					element.setAttribute("Dname",accepts.get(key).elementAt(0));
					if (element.hasAttribute("Dvendor")) {
						element.setAttribute("Dvendor",accepts.get(key).elementAt(1));
					}
				}
				
				}
				else {
					if (nodeListDname.getLength() <= 0 && !nodeListDname.equals(null)) {
						//create new node
						Node newNode = doc.createElement("accept");
						((Element) newNode).setAttribute("Dname", accepts.get(key).elementAt(0));
						((Element) newNode).setAttribute("Dvendor",accepts.get(key).elementAt(1));
						conditionNode.appendChild(newNode);
						
					}
				}
			} else if (key == "Tcompiler") {
			String expressionCond = "accept[@Tcompiler='"+accepts.get(key).elementAt(0)+"']";
			NodeList nodeListCond = ((NodeList) xPath.compile(expressionCond).evaluate(conditionNode, XPathConstants.NODESET));
			if (nodeListCond.getLength() > 0) {
			Node node = nodeListCond.item(0);
			Element element = (Element) node;
			if(accepts.get(key).size()>1) {
				element.setAttribute("Tcompiler",accepts.get(key).elementAt(1));
				//update accepts arraylist to current values
				Vector<String> accept = new Vector<String>();
				accept.add(accepts.get(key).elementAt(1));
				accepts.put(key, accept);
			}else {
				element.setAttribute("Tcompiler",accepts.get(key).elementAt(0));
			}
			}
			else {
				if (nodeListCond.getLength() <= 0 && !nodeListCond.equals(null)) {
					//create new node
					Node newNode = doc.createElement("accept");
					((Element) newNode).setAttribute("Tcompiler", accepts.get(key).elementAt(0));
					conditionNode.appendChild(newNode);
				}
				
				
			}
			}
			else if(key.equals("condition" + acceptCondcount)){
				String expressionTcomp = "accept[@condition='"+accepts.get(key).elementAt(0)+"']";
				NodeList nodeListTcomp = ((NodeList) xPath.compile(expressionTcomp).evaluate(conditionNode, XPathConstants.NODESET));
				if (nodeListTcomp.getLength() > 0) {
				Node node = nodeListTcomp.item(0);
				Element element = (Element) node;
				if(accepts.get(key).size()>1) {
					element.setAttribute("condition",accepts.get(key).elementAt(0));
					//update accepts arraylist to current values
					Vector<String> accept = new Vector<String>();
					accept.add(accepts.get(key).elementAt(0));
					accepts.put(key, accept);
				}else {
					element.setAttribute("condition",accepts.get(key).elementAt(0));
				}
				}
				else {
					if (nodeListTcomp.getLength() <= 0 && !nodeListTcomp.equals(null)) {
						//create new node
						Node newNode = doc.createElement("accept");
						((Element) newNode).setAttribute("condition", accepts.get(key).elementAt(0));
						conditionNode.appendChild(newNode);
						
					}
				}
				acceptCondcount++;
			}
        	 
        	 // The first value doubles as a kind marker here. For a "Csub" entry the map key is
        	 // the Csub value, element 1 is Cclass and element 2 is Cgroup. Every entry reaches
        	 // this test, whatever key branch it took above.
        	 if ( accepts.get(key).elementAt(0) == "Csub") {
     			String expressionCsub = "accept[@Csub='"+key+"']";
     			NodeList nodeListCsub = ((NodeList) xPath.compile(expressionCsub).evaluate(conditionNode, XPathConstants.NODESET));
     			if (nodeListCsub.getLength() > 0) {
     				Node node = nodeListCsub.item(0);
     				Element element = (Element) node;
     				element.setAttribute("Csub",key);
     				element.setAttribute("Cclass",accepts.get(key).elementAt(1));
     				element.setAttribute("Cgroup",accepts.get(key).elementAt(2));
     			
     			}
     			else {
     				if (nodeListCsub.getLength() <= 0 && !nodeListCsub.equals(null)) {
     					//create new node
     					Node newNode = doc.createElement("accept");
     					((Element) newNode).setAttribute("Csub", key);
     					((Element) newNode).setAttribute("Cclass", accepts.get(key).elementAt(1));
     					((Element) newNode).setAttribute("Cgroup", accepts.get(key).elementAt(2));
     					conditionNode.appendChild(newNode);
     				}
     			}
     		}
     		// For a "Cgroup" entry the map key is the Cgroup value and element 1 is Cclass. Only
     		// these two attributes are written.
     		if ( accepts.get(key).elementAt(0) == "Cgroup") {
     			String expressionCgroup = "accept[@Cgroup='"+key+"']";
     			NodeList nodeListCgroup = ((NodeList) xPath.compile(expressionCgroup).evaluate(conditionNode, XPathConstants.NODESET));
     			if (nodeListCgroup.getLength() > 0) {
     				Node node = nodeListCgroup.item(0);
     				Element element = (Element) node;
     				element.setAttribute("Cgroup",key);
     				element.setAttribute("Cclass",accepts.get(key).elementAt(1));
     				
     			}
     				else {
     					if (nodeListCgroup.getLength() <= 0 && !nodeListCgroup.equals(null)) {
         					//create new node
         					Node newNode = doc.createElement("accept");
         					((Element) newNode).setAttribute("Cgroup", key);
         					((Element) newNode).setAttribute("Cclass", accepts.get(key).elementAt(1));
         					conditionNode.appendChild(newNode);
         				}
     			}
     	
     		}

		}
	}
	/**
	 * @param conditionNode
	 * @param condition
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveRequires(Node conditionNode, Condition condition, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> requires = condition.getRequire();
		Set<String> listKeys = requires.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        int requireCondcount =0;
        while(iterateur.hasNext()){
        	 String key = iterateur.next();
        	// Keys are compared here with equals, so a "csub" key is routed through fillCsubNode.
        	// The "Dname" and "Tcompiler" tests below compare by reference instead.
        	// A "csub" entry always produces a require node with Cclass "Driver" and Cgroup "HAL".
        	// The Csub value is taken from element 0 of the entry.
        	if(key.equals("csub")) {
        		
        		// get a reference of the node by its Csub
        		fillCsubNode(doc,conditionNode,requires,key);
        	}
        	if (key == "Dname") {
       		 String expressionDname = "require[@Dname='"+requires.get(key).elementAt(0)+"']";
       		// get a reference of the node by its Dname
				NodeList nodeListDname = ((NodeList) xPath.compile(expressionDname).evaluate(conditionNode, XPathConstants.NODESET));
				if (nodeListDname.getLength() > 0) {
     		Node node = nodeListDname.item(0);
				Element element = (Element) node;
				// This follows the same rule as in saveAccepts. Three or more values are [old
				// Dname, new Dname, new Dvendor], and after the update the entry is collapsed to
				// [new Dname, new Dvendor].
				if(requires.get(key).size()>2) {
					// update Dname and Dvendor
					element.setAttribute("Dname",requires.get(key).elementAt(1));
					if (element.hasAttribute("Dvendor")) {
						element.setAttribute("Dvendor",requires.get(key).elementAt(2));
					}
					//update requires list to current values
					Vector<String> accept = new Vector<String>();
					accept.add(requires.get(key).elementAt(1));
					accept.add(requires.get(key).elementAt(2));
					requires.put(key, accept);
				} else {
					element.setAttribute("Dname",requires.get(key).elementAt(0));
					if (element.hasAttribute("Dvendor")) {
						element.setAttribute("Dvendor",requires.get(key).elementAt(1));
					}
				}
				
				}
				else {
					if (nodeListDname.getLength() <= 0 && !nodeListDname.equals(null)) {
						//create new node
						Node newNode = doc.createElement("require");
						((Element) newNode).setAttribute("Dname", requires.get(key).elementAt(0));
						((Element) newNode).setAttribute("Dvendor",requires.get(key).elementAt(1));
						conditionNode.appendChild(newNode);
						
					}
				}
			}
        	if (key == "Tcompiler") {
        	String expressionCond = "require[@Tcompiler='"+requires.get(key).elementAt(0)+"']";
        	NodeList nodeListCond = ((NodeList) xPath.compile(expressionCond).evaluate(conditionNode, XPathConstants.NODESET));
		if (nodeListCond.getLength() > 0) {
		Node node = nodeListCond.item(0);
		Element element = (Element) node;
		// Two or more values are [old Tcompiler, new]. After the update the entry shrinks to
		// [new], so the next lookup finds the renamed node.
		if(requires.get(key).size()>1) {
			element.setAttribute("Tcompiler",requires.get(key).elementAt(1));
			//update requires list to current values
			Vector<String> accept = new Vector<String>();
			accept.add(requires.get(key).elementAt(1));
			requires.put(key, accept);
		}else {
			element.setAttribute("Tcompiler",requires.get(key).elementAt(0));
		}
		}
		else {
			if (nodeListCond.getLength() <= 0 && !nodeListCond.equals(null)) {
				//create new node
				Node newNode = doc.createElement("require");
				((Element) newNode).setAttribute("Tcompiler", requires.get(key).elementAt(0));
				conditionNode.appendChild(newNode);
				
			}
			
			
		}
		}
        	// The require count works like the one in saveAccepts: "condition0" is handled first,
        	// then "condition1", and the count advances only on a match.
        	if(key.equals("condition"+requireCondcount)) {
        		//for each condition in the require section get the corresponding node
				String expressionTcomp = "require[@condition='"+requires.get(key).elementAt(0)+"']";
				NodeList nodeListTcomp = ((NodeList) xPath.compile(expressionTcomp).evaluate(conditionNode, XPathConstants.NODESET));
				if (nodeListTcomp.getLength() > 0) {
				Node node = nodeListTcomp.item(0);
				Element element = (Element) node;
				// update the condition attribute
				element.setAttribute("condition",requires.get(key).elementAt(0));
				}
				else {
					if (nodeListTcomp.getLength() <= 0 && !nodeListTcomp.equals(null)) {
						// create new node
						Node newNode = doc.createElement("require");
						((Element) newNode).setAttribute("condition", requires.get(key).elementAt(0));
						conditionNode.appendChild(newNode);
						
					}
				}
				requireCondcount++;
			}
        	// Csub and Cgroup entries follow the accept layout. The key is the attribute value,
        	// and the following elements hold Cclass and then Cgroup.
        	if ( requires.get(key).elementAt(0) == "Csub") {
       			String expressionCsub = "require[@Csub='"+key+"']";
       			NodeList nodeListCsub = ((NodeList) xPath.compile(expressionCsub).evaluate(conditionNode, XPathConstants.NODESET));
       			if (nodeListCsub.getLength() > 0) {
       				Node node = nodeListCsub.item(0);
       				Element element = (Element) node;
       				element.setAttribute("Csub",key);
       				element.setAttribute("Cclass",requires.get(key).elementAt(1));
       				element.setAttribute("Cgroup",requires.get(key).elementAt(2));
       			
       			}
       			else {
       				if (nodeListCsub.getLength() <= 0 && !nodeListCsub.equals(null)) {
       					//create new node
       					Node newNode = doc.createElement("require");
       					((Element) newNode).setAttribute("Csub", key);
       					((Element) newNode).setAttribute("Cclass", requires.get(key).elementAt(1));
       					((Element) newNode).setAttribute("Cgroup", requires.get(key).elementAt(2));
       					conditionNode.appendChild(newNode);
       				}
       			}
       		}
       		if ( requires.get(key).elementAt(0) == "Cgroup") {
       			String expressionCgroup = "require[@Cgroup='"+key+"']";
       			NodeList nodeListCgroup = ((NodeList) xPath.compile(expressionCgroup).evaluate(conditionNode, XPathConstants.NODESET));
       			if (nodeListCgroup.getLength() > 0) {
       				Node node = nodeListCgroup.item(0);
       				Element element = (Element) node;
       				element.setAttribute("Cgroup",key);
       				element.setAttribute("Cclass",requires.get(key).elementAt(1));
       				
       			}
       				else {
       					if (nodeListCgroup.getLength() <= 0 && !nodeListCgroup.equals(null)) {
           					//create new node
           					Node newNode = doc.createElement("require");
           					((Element) newNode).setAttribute("Cgroup", key);
           					((Element) newNode).setAttribute("Cclass", requires.get(key).elementAt(1));
           					conditionNode.appendChild(newNode);
           				}
       			}
       	
       		}
        	}
		
	}
	/**
	 * this methdo saves changes made in exemples section
	 * @param doc
	 * @param pdscelts
	 */
	public void saveExamples(Document doc, PDSCElements pdscelts) {
try {
			

			Vector<Example> examples = pdscelts.getExample();
			for(int k = 0; k<examples.size(); k++) {
				// get the current example
				Example exemple = examples.get(k);
				//if the edit button was pressed 
				if (exemple.getExempleUpdate() == "true") {
				// to get the aassocited node in the documnet
				String expression = "/package/examples/example[@folder='"+exemple.getFolder()+"'and @name='"+exemple.getName()+"']";
				//NodeList matching the specified id ( usualy one )
				NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
				//save each single field
				Node exmpNode = nodeList.item(0);
				if(nodeList.getLength() > 0) {
				
					// The package name is written before the example fields and only once, because
					// the flag is cleared straight afterwards.
					if (exemple.isPdscfromquickstep()) {
						//name pdsc file
						saveNamePDSCfile(exemple,doc);
						exemple.setPdscfromquickstep(false);
					}
				saveName(exmpNode,exemple);
				saveDoc(exmpNode,exemple);
				saveFolder(exmpNode,exemple);
				saveDescription(exmpNode,exemple,doc);
				saveBoard(exmpNode,exemple,doc);
				saveEnvironment(exmpNode,exemple,doc);
				saveAttributes(exmpNode,exemple,doc);
				saveToolchains(exmpNode,exemple,doc);
				saveFiles(exmpNode,exemple,doc);
				
				
		}
		else {
			//create new node when Example node does not exist yet
			
			String exp = "/package/examples";
			NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
			Node expNode = nodeListnew.item(0);
			Node newExmpNode = doc.createElement("example");
			((Element) newExmpNode).setAttribute("doc", exemple.getDoc());
			((Element) newExmpNode).setAttribute("folder", exemple.getFolder());
			((Element) newExmpNode).setAttribute("name", exemple.getName());
			if (exemple.isPdscfromquickstep()) {
				//name pdsc file
				saveNamePDSCfile(exemple,doc);
				exemple.setPdscfromquickstep(false);
			}
			saveDescription(newExmpNode,exemple,doc);
			saveBoard(newExmpNode,exemple,doc);
			saveEnvironment(newExmpNode,exemple,doc);
			saveAttributes(newExmpNode,exemple,doc);
			saveToolchains(newExmpNode,exemple,doc);
			saveFiles(newExmpNode,exemple,doc);
			expNode.appendChild(newExmpNode);	
		}
	}
					}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The package name is built from the board name plus the example name.
	 */
	private void saveNamePDSCfile(Example exemple, Document doc) throws XPathExpressionException {
		Vector<String> board = exemple.getBoard();
		// With no board, the prefix is the DSC file name with every occurrence of the example name
		// removed. With a board, the prefix is the board name, so board ["B1"] and example
		// "Blinky" give the package name "B1_Blinky".
		String bord="";
		if(!board.isEmpty()) {
			bord = board.elementAt(0);
		}
		else {
			bord = exemple.getNameDSCFile().replace(exemple.getName(), "");
		}
		// First of all check if there is a name node
		String exp = "/package/name";
		// NodeList matching the specified id ( usualy one )
		NodeList nodeListName = (NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET);
		Node nameNode = nodeListName.item(0);
		// if the name exist then update it
		if (nodeListName.getLength() > 0) {
			Element ename = (Element) nameNode;
			// The text of the package-level name element is replaced, so the last example or
			// component saved determines the package name.
			ename.setTextContent(bord + "_" + exemple.getName());
		} else {
			// else create a new node and add it to xml
			String express = "/package";
			NodeList nodeList = (NodeList) xPath.compile(express).evaluate(doc, XPathConstants.NODESET);
			Node pNode = nodeList.item(0);
			Node newnameNode = doc.createElement("name");
			((Element) newnameNode).setTextContent(bord + "_" + exemple.getName());
			pNode.appendChild(newnameNode);
		}
		
	}


	/**
	 * @param exmpNode
	 * @param exemple
	 */
	private void saveName(Node exmpNode,Example exemple) { 
		// the name is not updated because it is used to locate the node
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 */
	private void saveDoc(Node exmpNode, Example exemple) {
		if (exemple.getDoc() != null) {
			Element eExemple = (Element) exmpNode;
			eExemple.setAttribute("doc", exemple.getDoc());
		}
		
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 */
	private void saveFolder(Node exmpNode, Example exemple) {
		if (exemple.getFolder() != null) {
			Element eExemple = (Element) exmpNode;
			eExemple.setAttribute("folder", exemple.getFolder());
		}
		
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveDescription(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		if (exemple.getDescription() != null) {
			// A relative path, so only a description that is a direct child of this example is
			// matched.
			String expression = "description";
			// get a reference of the description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(exmpNode, XPathConstants.NODESET));
			Node DescriptionNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element edescription = (Element) DescriptionNode;
				edescription.setTextContent(exemple.getDescription());

			} else {
				Node newdescriptionNode = doc.createElement("description");
		        ((Element) newdescriptionNode).setTextContent(exemple.getDescription());
		        exmpNode.appendChild(newdescriptionNode);	
			} 
		}
		
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveBoard(Node exmpNode, Example exemple,Document doc) throws XPathExpressionException {
		Vector<String> board = exemple.getBoard();
		if(!board.isEmpty()) {
		String expression = "/package/examples/example[@folder='"+exemple.getFolder()+"'and @name='"+exemple.getName()+"']/board[@name='"+board.elementAt(0)+"']";
		NodeList nodeList =(NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
		if (nodeList.getLength() > 0) {
			Node boardNode = nodeList.item(0);
			Element boardElement = (Element) boardNode;
			boardElement.setAttribute("name",board.elementAt(0));
			if (board.size() > 1) {
			boardElement.setAttribute("vendor",board.elementAt(1));
			}
			if (board.size() > 2) {
				saveSetUp(exemple.getFolder(),exemple.getName(),board,boardNode,doc);
			}
		} 
		else {		
			Node newbordNode = doc.createElement("board");
			((Element) newbordNode).setAttribute("name", board.elementAt(0));
			if (board.size() > 1) {
				((Element) newbordNode).setAttribute("vendor", board.elementAt(1));
				}
			if (board.size() > 2) {
				// For a board node that has just been created, the lookup path in saveSetUp cannot
				// match yet, so every setup text is appended as a new description.
				saveSetUp(exemple.getName(),exemple.getName(),board,newbordNode,doc);
			}
			exmpNode.appendChild(newbordNode);
			}
		}
		
	}
	
	/**
	 * @param folder
	 * @param name
	 * @param board
	 * @param boardNode
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveSetUp(String folder, String name, Vector<String> board, Node boardNode, Document doc) throws XPathExpressionException {
		// Board values are laid out as [name, vendor, setup1, setup2, ...], and only the entries
		// from index 2 onwards are written as description texts. For example, a board vector of
		// size 4 runs twice and writes elements 2 and 3.
		for (int i = 0; i < board.size() - 2; i++) {
			String expressionSetup = "/package/examples/example[@folder='"+folder+"'and @name='"+name+"']/board[@name='"+board.elementAt(0)+"']/description";
			NodeList nodeListSetup =  ((NodeList) xPath.compile(expressionSetup).evaluate(doc, XPathConstants.NODESET));
			// The i-th description of the board matches the i-th setup entry. A new description is
			// appended when the board has no i-th description.
			Node node1 = nodeListSetup.item(i);
			if (nodeListSetup.getLength() > i) {
				Element setupElement = (Element) node1;
				setupElement.setTextContent(board.elementAt(i+2));
			} else {
				Node newsetupsNode = doc.createElement("description");
				((Element) newsetupsNode).setTextContent(board.elementAt(i+2));
				boardNode.appendChild(newsetupsNode);
			}
		}
		
	}


	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveEnvironment(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		Vector<String> environment = exemple.getEnvironment();
		// get a reference of the environment node
		if (environment.size() > 0) {
			// The environment is read as [name, load], and both values must be present. Only the
			// first project/environment under the example is updated.
			String expression = "project/environment";
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(exmpNode, XPathConstants.NODESET));
			Node environmentNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element environmentElement = (Element) environmentNode;
				// update both attributes name and load
				environmentElement.setAttribute("name",environment.elementAt(0));
				environmentElement.setAttribute("load",environment.elementAt(1));

			} else {
				// create new node with the updated value and will add to xml
				Node projNode = doc.createElement("project");
				Node enviNode = doc.createElement("environment");
				((Element) enviNode).setAttribute("name", environment.elementAt(0));
				((Element) enviNode).setAttribute("load", environment.elementAt(1));
				projNode.appendChild(enviNode);
				exmpNode.appendChild(projNode);
			}
		}
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveAttributes(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		// start by the categories and keywords and attributes
		Vector<String> category= exemple.getCategory();
		// Category and keyword lists of zero length leave the existing attribute children
		// untouched.
		Vector<String> keyword = exemple.getKeyword(); 
		Map<String, Vector<String>> components = exemple.getComponent();
		// get a reference of the nodes
		String expression = "attributes";
		NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(exmpNode, XPathConstants.NODESET));
		Node nodeatts = nodeList.item(0);
		// An existing attributes node is updated in place. A new one receives every category, then
		// every keyword, then every component, in that order.
		if (nodeList.getLength() > 0) {
		//if exist the attributes node
			if (category.size()>0){
			//update the category node if needed
				updateCategoryNode(category,nodeatts,doc);
			}
			if(keyword.size()>0 ) {
			   //update the keyword node if needed
				updatekeywordNode(keyword,nodeatts,doc);
			}
			//update component node if needed
			updateComponentsNode(components, nodeatts, doc);
		} else {
			//else if dose not exist create the new nodes and add them
			Node attNode = doc.createElement("attributes");
			for (int i = 0; i < category.size(); i++) {
				Node catNode = doc.createElement("category");
				((Element) catNode).setTextContent(category.elementAt(i));
				attNode.appendChild(catNode);	
			}
			for (int i = 0; i < keyword.size(); i++) {
				Node keyNode = doc.createElement("keyword");
				((Element) keyNode).setTextContent(keyword.elementAt(i));
				attNode.appendChild(keyNode);	
			}
			Set<String> listKeys = components.keySet(); 
			Iterator<String> iterateur = listKeys.iterator();
			while(iterateur.hasNext()){
			String key = iterateur.next();
			Node newcomponentNode = doc.createElement("component");
			// add the Cgroup
			((Element) newcomponentNode).setAttribute("Cgroup", key);
			
			// add the Cclass
			((Element) newcomponentNode).setAttribute("Cclass",components.get(key).elementAt(0));
			// add the Csub
			System.out.println(components.get(key).size());
			// A component value is [Cclass] or [Cclass, Csub], and Csub is set only when the
			// second element is present. The map key is the Cgroup.
			if (components.get(key).size() > 1) {
				((Element) newcomponentNode).setAttribute("Csub", components.get(key).elementAt(1));
			}
			attNode.appendChild(newcomponentNode);
			
		}	
				exmpNode.appendChild(attNode);
			
			
		}
		
	}


	/**
	 * @param category
	 * @param nodeatts
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void updateCategoryNode(Vector<String> category, Node nodeatts, Document doc) throws XPathExpressionException {
		for (int i = 0; i < category.size(); i++) {
			// Get a reference of the nodes
			String exp = "category/text()['"+i+"']";
			NodeList nodeListcat = ((NodeList) xPath.compile(exp).evaluate(nodeatts, XPathConstants.NODESET));
			if (nodeListcat.getLength() > i) {
				Node node = nodeListcat.item(i);
				Node nodeA =node.getParentNode();
				Element attElement = (Element) nodeA;
			attElement.setTextContent(category.elementAt(i));
			} else {
				//create the new node and added to xml
				Node catNode = doc.createElement("category");
				((Element) catNode).setTextContent(category.elementAt(i));
				// A new category is appended when the attributes node has no i-th category text.
				nodeatts.appendChild(catNode);
			}
		}
		
	}


	/**
	 * @param keyword
	 * @param nodeatts
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void updatekeywordNode(Vector<String> keyword, Node nodeatts, Document doc) throws XPathExpressionException {
		for (int i = 0; i < keyword.size(); i++) {
			// Get a reference of the nodes
			String exp = "keyword/text()['"+i+"']";
			NodeList nodeListkey = ((NodeList) xPath.compile(exp).evaluate(nodeatts, XPathConstants.NODESET));
			if (nodeListkey.getLength() > i) {
				Node node = nodeListkey.item(i);
				Node nodeA =node.getParentNode();
				Element attElement = (Element) nodeA;
				attElement.setTextContent(keyword.elementAt(i));
			} else {
				//create the new node and added to xml
				Node keyNode = doc.createElement("keyword");
				((Element) keyNode).setTextContent(keyword.elementAt(i));
				nodeatts.appendChild(keyNode);
			}
		}
	}

	/**
	 * @param components
	 * @param nodeatts
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void updateComponentsNode(Map<String, Vector<String>> components, Node nodeatts, Document doc) throws XPathExpressionException {
		 Set<String> listKeys = components.keySet(); 
	        Iterator<String> iterateur = listKeys.iterator();
	        while(iterateur.hasNext()){
	        	String key = iterateur.next();
        	// A component attribute is matched by Cgroup within this attributes node. Csub is
        	// written only when a second value exists.
        	String exp = "component[@Cgroup='" + key.toString() + "']";
        	// Get a reference of the nodes
 			NodeList nodeListcomp = ((NodeList) xPath.compile(exp).evaluate(nodeatts, XPathConstants.NODESET));
 			if (nodeListcomp.getLength() > 0) {
 				Node compNode = nodeListcomp.item(0);
 				Element compElement = (Element) compNode;
 				compElement.setAttribute("Cgroup", key);
				// update the Cclass attribute
				compElement.setAttribute("Cclass",components.get(key).elementAt(0));
				// update the Csub attribute
				System.out.println(components.get(key).size());
				if (components.get(key).size() > 1) {
					compElement.setAttribute("Csub", components.get(key).elementAt(1));
				}
 			} else {
 				Node newcomponentNode = doc.createElement("component");
				// add the Cgroup
				((Element) newcomponentNode).setAttribute("Cgroup", key);
				
				// add the Cclass
				((Element) newcomponentNode).setAttribute("Cclass",components.get(key).elementAt(0));
				// add the Csub
				System.out.println(components.get(key).size());
				if (components.get(key).size() > 1) {
					((Element) newcomponentNode).setAttribute("Csub", components.get(key).elementAt(1));
				}
				nodeatts.appendChild(newcomponentNode);
 			}
 		
 	}
		
	}


	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveToolchains(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> toolchains = exemple.getToolchains();
		Set<String> listKeys = toolchains.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	// A toolchain already present as an environment name is left as it is. A missing one
        	// is added under the first project child, or under a new project if there is none.
        	String exp = "project/environment[@name='" + key.toString() + "']";
			NodeList nodeList = ((NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET));
			if (nodeList.getLength() > 0) {
				Node comptoolch = nodeList.item(0);
				Element toolchainsElement = (Element) comptoolch;
				// update the name attribute of the toolchain
				toolchainsElement.setAttribute("name", key);
			} else {
				
				String expression = "project";
				// NodeList matching the specified id ( usualy one )
				NodeList nodeListtoolchains = (NodeList) xPath.compile(expression).evaluate(exmpNode, XPathConstants.NODESET);
				if (nodeListtoolchains.getLength() > 0) {
					Node toolchsNode = nodeListtoolchains.item(0);
					Node newtoolNode = doc.createElement("environment");
					((Element) newtoolNode).setAttribute("name", key);
					toolchsNode.appendChild(newtoolNode);
					// This call moves the existing project node to the end of the example. It does
					// not duplicate it.
					exmpNode.appendChild(toolchsNode);
				} else {
					Node newtoolsNode = doc.createElement("project");
					Node newtoolNode = doc.createElement("environment");
					((Element) newtoolNode).setAttribute("name", key);
					newtoolsNode.appendChild(newtoolNode);
					exmpNode.appendChild(newtoolsNode);

				}

			}
		}
	}
	/**
	 * @param exmpNode
	 * @param exemple
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFiles(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> files= exemple.getFiles();
		saveIncludeFiles(files,doc,exmpNode);
		saveSourceFiles(files,doc,exmpNode);
		saveSRCAsmFiles(files,doc,exmpNode);
		// Each file is handled by exactly one of these passes, according to its category: include,
		// source, sourceAsm, or anything else. Files with an empty category are skipped by all
		// four, and new file nodes are appended in this category order.
		saveOtherFiles(files,doc,exmpNode);
		
		
		
	}
	/**
	 * @param files
	 * @param doc
	 * @param exmpNode
	 * @throws XPathExpressionException
	 */
	private void saveSourceFiles(Map<String, Vector<String>> files, Document doc, Node exmpNode)
			throws XPathExpressionException {
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the files are not empty and their calegory is equal to source
			if (!files.get(key).elementAt(0).isEmpty() && files.get(key).elementAt(0).equals("source")) {
				// get a reference of the node of the file
				String exp = "files/file[@name='" + key.toString() + "']";
				// NodeList matching the specified id ( usualy one )
				NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET);
				if (nodeList.getLength() > 0) {
					// node of files have been found
					Node node = nodeList.item(0);
					Element elmt = (Element) node;
					// set the name of the file ( name attribute )
					elmt.setAttribute("name", key);
					// set the category of the file ( category attribute )
					elmt.setAttribute("category", files.get(key).elementAt(0));
				} else {
					// if the file node has not been found then create new one and add it to the
					// document
					String expression = "files";
					NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(exmpNode,
							XPathConstants.NODESET);
					if (nodeListFiles.getLength() > 0) {
						// files node has been found
						Node filesNode = nodeListFiles.item(0);
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						filesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(filesNode);
					} else {
						// if the files node has not been found then create new one and it to an
						// example node
						Node newfilesNode = doc.createElement("files");
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						newfilesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(newfilesNode);
					}

				}
			}
		}
	}
	
	private void saveSRCAsmFiles(Map<String, Vector<String>> files, Document doc, Node exmpNode)
			throws XPathExpressionException {
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the files are not empty and their calegory is equal to sourceAsm
			if (!files.get(key).elementAt(0).isEmpty() && files.get(key).elementAt(0).equals("sourceAsm")) {
				// get a reference of the node of the file
				String exp = "files/file[@name='" + key.toString() + "']";
				// NodeList matching the specified id ( usualy one )
				NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET);
				if (nodeList.getLength() > 0) {
					// node of files have been found
					Node node = nodeList.item(0);
					Element elmt = (Element) node;
					// set the name of the file ( name attribute )
					elmt.setAttribute("name", key);
					// set the category of the file ( category attribute )
					elmt.setAttribute("category", files.get(key).elementAt(0));
				} else {
					// if the file node has not been found then create new one and add it to the
					// document
					String expression = "files";
					NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(exmpNode,
							XPathConstants.NODESET);
					if (nodeListFiles.getLength() > 0) {
						// files node has been found
						Node filesNode = nodeListFiles.item(0);
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						filesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(filesNode);
					} else {
						// if the files node has not been found then create new one and it to an
						// example node
						Node newfilesNode = doc.createElement("files");
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						newfilesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(newfilesNode);
					}

				}
			}
		}
	}
	
	/**
	 * @param files
	 * @param doc
	 * @param exmpNode
	 * @throws XPathExpressionException
	 */
	private void saveOtherFiles(Map<String, Vector<String>> files, Document doc, Node exmpNode)
			throws XPathExpressionException {
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the files are not empty and their calegory is none of include, source and sourceAsm
			if (!files.get(key).elementAt(0).isEmpty() && !files.get(key).elementAt(0).equals("include") && !files.get(key).elementAt(0).equals("source")  && !files.get(key).elementAt(0).equals("sourceAsm")) {
				// get a reference of the node of the file
				String exp = "files/file[@name='" + key.toString() + "']";
				// NodeList matching the specified id ( usualy one )
				NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET);
				if (nodeList.getLength() > 0) {
					// node of files have been found
					Node node = nodeList.item(0);
					Element elmt = (Element) node;
					// set the name of the file ( name attribute )
					elmt.setAttribute("name", key);
					// set the category of the file ( category attribute )
					elmt.setAttribute("category", files.get(key).elementAt(0));
				} else {
					// if the file node has not been found then create new one and add it to the
					// document
					String expression = "files";
					NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(exmpNode,
							XPathConstants.NODESET);
					if (nodeListFiles.getLength() > 0) {
						// files node has been found
						Node filesNode = nodeListFiles.item(0);
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						filesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(filesNode);
					} else {
						// if the files node has not been found then create new one and it to an
						// example node
						Node newfilesNode = doc.createElement("files");
						Node newfileNode = doc.createElement("file");
						// set the name of the file ( name attribute )
						((Element) newfileNode).setAttribute("name", key);
						// set the category of the file ( category attribute )
						((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
						// get the file node as immediate child of file nodes
						newfilesNode.appendChild(newfileNode);
						// files node is added as direct child of the example node
						exmpNode.appendChild(newfilesNode);
					}

				}
			}
		}
	}
	/**
	 * @param files
	 * @param doc
	 * @param exmpNode
	 * @throws XPathExpressionException
	 */
	private void saveIncludeFiles(Map<String, Vector<String>> files, Document doc, Node exmpNode)
			throws XPathExpressionException {
		
			// get a list of all the files
			Set<String> listKeys = files.keySet();
			Iterator<String> iterateur = listKeys.iterator();
			while (iterateur.hasNext()) {
				// the name of the file is the key
				String key = iterateur.next();
				// if the files are not empty and their calegory is equal to include
				if (!files.get(key).elementAt(0).isEmpty() && files.get(key).elementAt(0).equals("include")) {
					// get a reference of the node for the current file
					String exp = "files/file[@name='" + key.toString() + "']";
					// NodeList matching the specified id ( usualy one )
					NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET);
					if (nodeList.getLength() > 0) {
						// node of files have been found
						Node node = nodeList.item(0);
						Element elmt = (Element) node;
						// set the name of the file ( name attribute )
						elmt.setAttribute("name", key);
						// set the category of the file ( category attribute )
						elmt.setAttribute("category", files.get(key).elementAt(0));
					} else {
						// if the files have not been found then create new one and add it to the
						// document
						String expression = "files";
						NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(exmpNode,
								XPathConstants.NODESET);
						if (nodeListFiles.getLength() > 0) {
							// files node has been found
							Node filesNode = nodeListFiles.item(0);
							Node newfileNode = doc.createElement("file");
							// set the name of the file ( name attribute )
							((Element) newfileNode).setAttribute("name", key);
							// set the category of the file ( category attribute )
							((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
							// get the file node as immediate child of file nodes
							filesNode.appendChild(newfileNode);
							// files node is added as direct child of the example node
							exmpNode.appendChild(filesNode);
						} else {
							// if the files node has not been found then create the new one and add it to an
							// example node
							Node newfilesNode = doc.createElement("files");
							Node newfileNode = doc.createElement("file");
							// set the name of the file ( name attribute )
							((Element) newfileNode).setAttribute("name", key);
							// set the category of the file ( category attribute )
							((Element) newfileNode).setAttribute("category", files.get(key).elementAt(0));
							// get the file node as immediate child of file nodes
							newfilesNode.appendChild(newfileNode);
							// files node is added as direct child of the example node
							exmpNode.appendChild(newfilesNode);
						}

					}
				}
			} 
		
	}
	private void setDefines(Node exmpNode, Example exemple, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> defines = exemple.getPreprocessor();
		Set<String> listKeys = defines.keySet(); 
        Iterator<String> iterateur = listKeys.iterator();
        while(iterateur.hasNext()){
           	String key = iterateur.next();
        	// Each preprocessor is matched by its define. Element 0 of the value supplies the
        	// board attribute.
        	String exp = "preprocessors/preprocessor[@define='" + key.toString() + "']";
			NodeList nodeList = ((NodeList) xPath.compile(exp).evaluate(exmpNode, XPathConstants.NODESET));
			//if the node has been found
			
			if (nodeList.getLength() > 0) {
				Node node = nodeList.item(0);
				Element elmt = (Element) node;
					elmt.setAttribute("define", key);
					elmt.setAttribute("board", defines.get(key).elementAt(0));
			}
		else {
			String expression = "preprocessors";
			// NodeList matching the specified id ( usualy one )
			NodeList nodeListpreproc = (NodeList) xPath.compile(expression).evaluate(exmpNode, XPathConstants.NODESET);
			if (nodeListpreproc.getLength() > 0) {
				Node preprocsNode = nodeListpreproc.item(0);
				Node newpreprocNodeNode = doc.createElement("preprocessor");
				((Element) newpreprocNodeNode).setAttribute("define", key);
				((Element) newpreprocNodeNode).setAttribute("board", defines.get(key).elementAt(0));
				preprocsNode.appendChild(newpreprocNodeNode);
				exmpNode.appendChild(preprocsNode);
			} else {
				Node newpreprocsNode = doc.createElement("preprocessors");
				Node newpreprocNode = doc.createElement("preprocessor");
				((Element) newpreprocNode).setAttribute("define", key);
				((Element) newpreprocNode).setAttribute("board", defines.get(key).elementAt(0));
				newpreprocsNode.appendChild(newpreprocNode);
				exmpNode.appendChild(newpreprocsNode);

			}
		}
        }
		
	}
	/**
	 *  This method is responsible for saving component sections modifications to the XML file
	 * @param doc
	 * @param pdscelts
	 * @throws XPathExpressionException
	 */
	public void saveComponents(Document doc, PDSCElements pdscelts) throws XPathExpressionException {
		//get the vector of components from the current PDSC (generator)
		Vector<Component> components= pdscelts.getComponents();
		//loop over components
		for(int i = 0; i <components.size(); i++) {
			//get the current component
			Component component = components.elementAt(i);
			//if use has edited the current component
			if (component.getComponentUpdate() == "true") {
				// The package name is written only once per quickstep origin, because the flag is
				// cleared immediately afterwards.
				if(component.isPdscfromquickstep()) {
					//name the pdsc file
					saveNamePDSCfileComp(component.getNameDSCFile(),doc);
					component.setPdscfromquickstep(false);
				}
				//check the group name of the current component to know whether it is a startup or a hal component
				if (component.getCgroup()!=null) {
				// The group decides the save path. A Cgroup equal to "STARTUP" in any case goes to
				// saveStartupComponent, and everything else, including a null group, goes to
				// saveHalComponent.
				if (component.getCgroup().toUpperCase().equals("STARTUP")) {
					//startup component
					saveStartupComponent(component,doc);
				} 
				else 
				{
					//quickstep belongs to hal, gpio , usart
					saveHalComponent(component,doc);
				}
			}
				else
				{//quickstep belongs to hal, gpio , usart
					saveHalComponent(component,doc);
				}
				// The update flag is cleared once the component has been written. The same
				// PDSCElements can then be saved again without rewriting this component until it
				// is edited.
				component.setComponentUpdate("false");
			}
		}
		
	}
	/**
	 * @param nameDSCFile: text of nameDscfile to add or udpate in the xml
	 * @param doc
	 * @throws XPathExpressionException 
	 */
	private void saveNamePDSCfileComp(String nameDSCFile, Document doc) throws XPathExpressionException {
		// First of all check if there is a name node
		String exp = "/package/name";
		// NodeList matching the specified id ( usualy one )
		NodeList nodeListName = (NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET);
		Node nameNode = nodeListName.item(0);
		// if the name exist then update it
		if (nodeListName.getLength() > 0) {
			Element ename = (Element) nameNode;
			ename.setTextContent(nameDSCFile);
		} else {
			// else create a new node and add it to xml
			String express = "/package";
			NodeList nodeList = (NodeList) xPath.compile(express).evaluate(doc, XPathConstants.NODESET);
			Node pNode = nodeList.item(0);
			Node newnameNode = doc.createElement("name");
			((Element) newnameNode).setTextContent(nameDSCFile);
			pNode.appendChild(newnameNode);
		}
	}


	/**
	 * this method will save sturtup component section modifications.
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveStartupComponent(Component component, Document doc) throws XPathExpressionException {
		//get a reference of the components nodes from the XML
		String expression = "/package/components/component[translate(@Cgroup,'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')='"+component.getCgroup().toUpperCase()+"']";
		NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
		// if nodes found; with none, one pass runs the else branch below to create the node
		for(int i = 0; i < Math.max(1, nodeList.getLength()); i++) {
			//get the current component as node element
			Node comNode = nodeList.item(i);
			//find this element (current) in the xml list of nodes
			if (nodeList.getLength() > 0 && comNode.getNodeType() == Node.ELEMENT_NODE) {
				//set the attribute values
				Element ElementCom = (Element) comNode;
				ElementCom.setAttribute("Cclass", component.getCclass());
				ElementCom.setAttribute("Csub", component.getCsub());
				ElementCom.setAttribute("Cgroup", component.getCgroup());	
				ElementCom.setAttribute("Cversion", component.getCversion());
				//optional values 
				if(component.getCondition() != null) {
					// add the value of the attribute condition to the crossponding node
                	ElementCom.setAttribute("condition",component.getCondition().trim());
				}
				//add desctipion
				saveDescription(comNode,component,doc);
				//add RTE_componnets_h
				setRTEComponents(comNode,component,doc);
				//files with category include
				saveFilesinc(comNode,component,doc);
				//files with category header
				saveFilesHead(comNode,component,doc);
				//files with category source and startup
				saveFilesStartupARM(comNode,component,doc);
				saveFilesStartupGCC(comNode,component,doc);
				saveFilesStartupIAR(comNode,component,doc);
				//files with category source and sytem
				saveFilesSystem(comNode,component,doc);
				//files with category source, header or include
				saveFilesHAL(comNode,component,doc);
				if (component.isPdscforfwpcomponent()) {
					savefilescompfw(comNode,component,doc);
					component.setPdscforfwpcomponent(false);
				}
			}
			else
			{
				//new component node is created when existing nodes are not found
				String exppress = "/package/components";
				NodeList nodeListnew = ((NodeList) xPath.compile(exppress).evaluate(doc, XPathConstants.NODESET));
				Node componentNode = nodeListnew.item(0);
				Node newcomponentNode = doc.createElement("component");
				((Element) newcomponentNode).setAttribute("Cclass", component.getCclass());
				((Element) newcomponentNode).setAttribute("Csub", component.getCsub());
				((Element) newcomponentNode).setAttribute("Cgroup", component.getCgroup());	
				((Element) newcomponentNode).setAttribute("Cversion", component.getCversion());
				//optional values 
				if(component.getCondition() != null) {
					// add the value of the attribute condition to the crossponding node
                	((Element) newcomponentNode).setAttribute("condition",component.getCondition().trim());
				}
				//add desctipion
				saveDescription(newcomponentNode,component,doc);
				//add RTE_componnets_h
				setRTEComponents(newcomponentNode,component,doc);
				//files with category include
				saveFilesinc(newcomponentNode,component,doc);
				//files with category header
				saveFilesHead(newcomponentNode,component,doc);
				//files with category source and startup
				saveFilesStartupARM(newcomponentNode,component,doc);
				saveFilesStartupGCC(newcomponentNode,component,doc);
				saveFilesStartupIAR(newcomponentNode,component,doc);
				//files with category source and sytem
				saveFilesSystem(newcomponentNode,component,doc);
				//files with category source, header or include
				saveFilesHAL(newcomponentNode,component,doc);
				
				if (component.isPdscforfwpcomponent()) {
					savefilescompfw(newcomponentNode,component,doc);
					component.setPdscforfwpcomponent(false);
				}
				//create new crossponding element to the current component and add it to components
				componentNode.appendChild(newcomponentNode);
			}
		}
		
	}
	
	private void savefilescompfw(Node comNode, Component component, Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// A file entry has the layout [category, version, condition, attr, select], and any
			// trailing values may be missing. For example, a list of size 3 sets only version and
			// condition, and missing values stay null so savefile leaves those attributes
			// untouched.
			String elm1=null,elm2=null,elm3=null,elm4=null;
			// optional attributes of the file
			if(files.get(key).size()>1) {
				 elm1= files.get(key).elementAt(1);
			}
			if(files.get(key).size()>2) {
				 elm2= files.get(key).elementAt(2);
		
			}
			if(files.get(key).size()>3) {
				 elm3= files.get(key).elementAt(3);
			}
			if(files.get(key).size()>4) {
				 elm4= files.get(key).elementAt(4);
			}
			
			savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3, elm4, doc);
		}
		
	}

	/**
	 *  this method will save HAL component section modifications.
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException 
	 */
	private void saveHalComponent(Component component, Document doc) throws XPathExpressionException {
		//get a reference of the components nodes from the XML
		//here we verify only according to Csub
		String expression = "/package/components/component[translate(@Csub,'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')='"+component.getCsub().toUpperCase()+"']";
		NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
		// if nodes found
		if (nodeList.getLength() > 0) {
			//get the current component
			Node comNode = nodeList.item(0);
			//set its values
			Element ElementCom = (Element) comNode;
			// update the Cclass attribute
			ElementCom.setAttribute("Cclass", component.getCclass());
			// update the Csub attribute
			ElementCom.setAttribute("Csub", component.getCsub());
			// update the Cgroup attribute
			if (component.getCgroup()!=null) {
				ElementCom.setAttribute("Cgroup",component.getCgroup());	
			}
			if (component.getCversion()!=null) {
				//update the Cversion attribute
				ElementCom.setAttribute("Cversion", component.getCversion());
			}
			
			//optional values 
			if(component.getCondition() != null) {
				// add the value of the attribute condition to the crossponding node
            	ElementCom.setAttribute("condition",component.getCondition().trim());
			}
			if(component.getDate() != null) {
				// add the value of the attribute date to the crossponding node
            	ElementCom.setAttribute("date",component.getDate());
			}
			//add desctipion
			saveDescription(comNode,component,doc);
			//add RTE_componnets_h
			setRTEComponents(comNode,component,doc);
			//files with category include
			saveFilesinc(comNode,component,doc);
			//files with category header
			saveFilesHead(comNode,component,doc);
			//files with category source and startup
			saveFilesStartupARM(comNode,component,doc);
			saveFilesStartupGCC(comNode,component,doc);
			saveFilesStartupIAR(comNode,component,doc);
			//files with category source and sytem
			saveFilesSystem(comNode,component,doc);
			//files with category source, header or include
			saveFilesHAL(comNode,component,doc);
			//remaining files of the component
			saveCFilesHAL(comNode,component,doc);
			if (component.isPdscforfwpcomponent()) {
				savefilescompfw(comNode,component,doc);
				component.setPdscforfwpcomponent(false);
			}
		} 
		else
		{
			//new component node is created when existing nodes are not found
			String exppress = "/package/components";
			NodeList nodeListnew = ((NodeList) xPath.compile(exppress).evaluate(doc, XPathConstants.NODESET));
			Node componentNode = nodeListnew.item(0);
			Node newcomponentNode = doc.createElement("component");
			((Element) newcomponentNode).setAttribute("Cclass", component.getCclass());
			((Element) newcomponentNode).setAttribute("Csub", component.getCsub());
			if (component.getCgroup()!=null) {
				((Element) newcomponentNode).setAttribute("Cgroup",component.getCgroup());
			}
			if (component.getCversion()!=null) {
				((Element) newcomponentNode).setAttribute("Cversion", component.getCversion());
			}
			//optional values
			if (component.getCondition()!=null) {
			((Element) newcomponentNode).setAttribute("condition", component.getCondition().trim());
			}
			if (component.getDate()!=null) {
				((Element) newcomponentNode).setAttribute("date", component.getDate());
			}
			
			//add desctipion
			saveDescription(newcomponentNode,component,doc);
			//add RTE_componnets_h
			setRTEComponents(newcomponentNode,component,doc);
			//files with category include
			saveFilesinc(newcomponentNode,component,doc);
			//files with category header
			saveFilesHead(newcomponentNode,component,doc);
			//files with category source and startup
			saveFilesStartupARM(newcomponentNode,component,doc);
			saveFilesStartupGCC(newcomponentNode,component,doc);
			saveFilesStartupIAR(newcomponentNode,component,doc);
			//files with category source and sytem
			saveFilesSystem(newcomponentNode,component,doc);
			//files with category source, header or include
			saveFilesHAL(newcomponentNode,component,doc);
			//remaining files of the component
			saveCFilesHAL(newcomponentNode,component,doc);
			
			if (component.isPdscforfwpcomponent()) {
				savefilescompfw(newcomponentNode,component,doc);
				component.setPdscforfwpcomponent(false);
			}
			//create new crossponding element to the current component and add it to components
			componentNode.appendChild(newcomponentNode);
		}
		
	}


	/**
	 * This method saves the file section of a component
	 * @param comNode
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveCFilesHAL(Node comNode, Component component, Document doc) throws XPathExpressionException {
		//get a reference of all files corresponding to a given component
		Map<String, Vector<String>> files = component.getFiles();
		Vector<String> cfileslist= new Vector<String>();
		// The files map is keyed by file name in every component saver.
		Set<String> listKeys = files.keySet();
		Iterator<String> it = listKeys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			// A [category, version, ...] value (the key is the file name) is saved with its
			// category; for other classes any other value is read as a list of file names.
			cfileslist= files.get(key);
			boolean categoryFirst = cfileslist.elementAt(0).equals("source")||cfileslist.elementAt(0).equals("header")||cfileslist.elementAt(0).equals("include");
			// Components of class "BSP Driver", "CMSIS Driver" or "Utilities" keep the stored
			// category of each file. Every other class writes each file name in the value list,
			// with a category derived from the extension in saveFileNew.
			if(!categoryFirst && !"BSP Driver".equals(component.getCclass()) && !"CMSIS Driver".equals(component.getCclass()) && !"Utilities".equals(component.getCclass())) {
				//update or create a file node for each entry of cfilelist
				saveFileNew(comNode,cfileslist,doc);
			}
			else {
				//BSP Driver, CMSIS Driver, Utilities and [category, ...] values: save the file with its category
				savefile(comNode, key, files.get(key).elementAt(0), null, null, null,null, doc);
			}
		}
		
	}


	private void saveFilesHAL(Node comNode, Component component, Document doc) throws XPathExpressionException {
		//get a reference of file under files node
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			String key = iterateur.next();
			// Files in the source, header and include categories are rewritten here with all their
			// optional attributes, so this overlaps the include and header passes.
			if(files.get(key).elementAt(0).equals("source")||files.get(key).elementAt(0).equals("header")||files.get(key).elementAt(0).equals("include")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
	}

	/**
	 * @param comNode
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void setRTEComponents(Node comNode, Component component, Document doc) throws XPathExpressionException {
		// A null RTE text leaves any existing RTE_Components_h untouched. There is no path here
		// that removes it.
		if (component.getRtecomponent()!=null) {		
		// Get a reference of the node
		String expression = "RTE_Components_h";
		// NodeList matching the specified id ( usualy one )
		NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(comNode, XPathConstants.NODESET);
		Node RTEComponentNode = nodeList.item(0);
		if (nodeList.getLength() > 0) {
			Element RTEComponentElement = (Element) RTEComponentNode;
			RTEComponentElement.setTextContent(component.getRtecomponent());
		} else {
			// create a new node RTE_Components_h when a node for this field is not found
			Node newRTEComponentNode = doc.createElement("RTE_Components_h");
			((Element) newRTEComponentNode).setTextContent(component.getRtecomponent());
			comNode.appendChild(newRTEComponentNode);	
		}
		}
		
	}

	

	/**
	 * @param comNode
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveAttributes(Node comNode, Component component, Document doc) throws XPathExpressionException {
		//start by categories and keyword
		Vector<String> category= component.getCategory();
		Vector<String> keyword = component.getKeywords();
		// Get a reference of the nodes
		String expression = "attributes";
		NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(comNode, XPathConstants.NODESET));
		Node nodeatts = nodeList.item(0);
					if (nodeList.getLength() > 0) {
					//if exist the attributes node
					if (category.size()>0){
					//update the category node if needed
						updateCategoryNode(category,nodeatts,doc);
					}
					if(keyword.size()>0 ) {
					   //update the keyword node if needed
						updatekeywordNode(keyword,nodeatts,doc);
					}
				} else {
					//else if dose not exist create the new nodes and add them
					Node attNode = doc.createElement("attributes");
					for (int i = 0; i < category.size(); i++) {
						Node catNode = doc.createElement("category");
						((Element) catNode).setTextContent(category.elementAt(i));
						attNode.appendChild(catNode);	
					}
					for (int i = 0; i < keyword.size(); i++) {
						Node keyNode = doc.createElement("keyword");
						((Element) keyNode).setTextContent(keyword.elementAt(i));
						attNode.appendChild(keyNode);	
					}
					comNode.appendChild(attNode);	
				}
		
	}
	/**
	 * @param comNode : parent of description
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveDescription(Node comNode, Component component,Document doc) throws XPathExpressionException {
		if (component.getDescription() != null) {
			// A relative path, so each component reads and writes only its own description child.
			String expression ="description";
			//this time we check the sub from comp node
			// Get a reference of description node
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(comNode, XPathConstants.NODESET));
			Node DescriptionNode = nodeList.item(0);
			if (nodeList.getLength() > 0) {
				Element edescription = (Element) DescriptionNode;
				edescription.setTextContent(component.getDescription());

			} else {
				//create a new node description if node is not found
				Node newdescriptionNode = doc.createElement("description");
		        ((Element) newdescriptionNode).setTextContent(component.getDescription());
		        comNode.appendChild(newdescriptionNode);	
			} 
		}
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesinc(Node comNode, Component component,Document doc) throws XPathExpressionException {
		//get a reference of the files of the component
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is equal to include
			if(files.get(key).elementAt(0).equals("include")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesHead(Node comNode, Component component,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is equal to header
			if(files.get(key).elementAt(0).equals("header")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesStartupARM(Node comNode, Component component,Document doc) throws XPathExpressionException {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is source and the file is an arm startup file
			if(files.get(key).elementAt(0).equals("source")&& key.toString().contains("/arm/startup")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesStartupGCC(Node comNode, Component component,Document doc) throws XPathExpressionException  {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is source and the file is a gcc startup file
			if(files.get(key).elementAt(0).equals("source")&& key.toString().contains("/gcc/startup")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesStartupIAR(Node comNode, Component component,Document doc) throws XPathExpressionException  {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is source and the file is an iar startup file
			if(files.get(key).elementAt(0).equals("source")&& key.toString().contains("/iar/startup")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3,elm4, doc);
			}
		}
		
	}
	/**
	 * @param comNode : parent of file section
	 * @param component
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void saveFilesSystem(Node comNode, Component component,Document doc) throws XPathExpressionException  {
		Map<String, Vector<String>> files = component.getFiles();
		Set<String> listKeys = files.keySet();
		Iterator<String> iterateur = listKeys.iterator();
		while (iterateur.hasNext()) {
			// get the key which is the name of file
			String key = iterateur.next();
			// if the file calegory is source and the file is a system file
			if(files.get(key).elementAt(0).equals("source")&& key.toString().contains("system")) {
				String elm1=null,elm2=null,elm3=null,elm4=null;
				if(files.get(key).size()>1) {
					 elm1= files.get(key).elementAt(1);
				}
				if(files.get(key).size()>2) {
					 elm2= files.get(key).elementAt(2);
				}
				if(files.get(key).size()>3) {
					 elm3= files.get(key).elementAt(3);
				}
				if(files.get(key).size()>4) {
					 elm4= files.get(key).elementAt(4);
				}
				savefile(comNode, key, files.get(key).elementAt(0), elm1, elm2, elm3, elm4,doc);
			}
		}
		
	}
	/**
	 * Updates or creates a file node for each file name of the collection passed as argument,
	 * the category is header for .h files and source otherwise
	 * @param comNode
	 * @param files
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void saveFileNew(Node comNode, Vector<String> files, Document doc) throws XPathExpressionException {
		for(int i=0;i<files.size();i++)
		{
		String filename = files.elementAt(i);
		String exp = "files/file[@name='" + filename + "']";
		// NodeList matching the specified id ( usually one )
		NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(comNode, XPathConstants.NODESET);
		if (nodeList.getLength() > 0) {
			// node of files have been found
			Node node = nodeList.item(0);
			Element elmt = (Element) node;
			// set the name of the file ( name attribute )
			elmt.setAttribute("name", files.elementAt(i));
			// set the category of the file ( category attribute )
			String category = "source";
			// The category comes from the extension alone. For example, "gpio.h" gives "header",
			// while "gpio.c" and a name with no extension such as "Makefile" give "source". Only a
			// lower-case "h" counts as a header.
			String ext= FilenameUtils.getExtension(files.elementAt(i));
			if(ext!=null && ext.equals("h")){
				category="header";
			}
			elmt.setAttribute("category", category);
		} else {
			// if the file node has not been found then create new one and add it to the
			// document
			String expression = "files";
			NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(comNode,	XPathConstants.NODESET);
			if (nodeListFiles.getLength() > 0) {
				// files node has been found
				Node filesNode = nodeListFiles.item(0);
				Node newfileNode = doc.createElement("file");
				// set the name of the file ( name attribute )
				((Element) newfileNode).setAttribute("name", filename);
				// set the category of the file ( category attribute )
				String category = "source";
				String ext= FilenameUtils.getExtension(files.elementAt(i));
				if(ext!=null && ext.equals("h")){
					category="header";
				}
				((Element) newfileNode).setAttribute("category", category); 
				// get the file node as immediate child of file nodes
				filesNode.appendChild(newfileNode);
				// files node is added as direct child of the component node
				comNode.appendChild(filesNode);
			} else {
				// if the files node has not been found then create new one and add it to the
				// component node
				Node newfilesNode = doc.createElement("files");
				Node newfileNode = doc.createElement("file");
				// set the name of the file ( name attribute )
				((Element) newfileNode).setAttribute("name", filename);
				// set the category of the file ( category attribute )
				String category = "source";
				String ext = FilenameUtils.getExtension(files.elementAt(i));
				if(ext!=null && ext.equals("h")){
					category="header";
				}
				((Element) newfileNode).setAttribute("category", category);
				// get the file node as immediate child of file nodes
				newfilesNode.appendChild(newfileNode);
				// files node is added as direct child of the component node
				comNode.appendChild(newfilesNode);
			}
		}
		}
	}


	/**
	 * this method saves the attributes of a file node, creating the node if needed
	 * (the 4 optional attributes are only set when not null)
	 *  we can use this method in all types of nodes 
	 * @param comNode:  parent of file section
	 * @param key : the name attribute of the file
	 * @param category: the category attribute
	 * @param elm1: the version attribute 
	 * @param elm2: the condition attribute 
	 * @param elm3: the attr attribute 
	 * @param elm4: the select attribute 
	 * @param doc
	 * @throws XPathExpressionException: used here to generate an exception in the case of an execution error of the XPath expression
	 */
	private void savefile(Node comNode, String key, String category, String elm1, String elm2, String elm3, String elm4, Document doc) throws XPathExpressionException {
		// The file is matched by name under this node's own files child. The same name under
		// another component does not match.
		String exp = "files/file[@name='" + key.toString() + "']";
		// NodeList matching the specified id ( usualy one )
		NodeList nodeList = (NodeList) xPath.compile(exp).evaluate(comNode, XPathConstants.NODESET);
		if (nodeList.getLength() > 0) {
			// node of files have been found
			Node node = nodeList.item(0);
			Element elmt = (Element) node;
			// set the name of the file ( name attribute )
			elmt.setAttribute("name", key);
			// set the category of the file ( category attribute )
			elmt.setAttribute("category", category);
			// Optional attributes are only ever added or overwritten, never removed. A null value
			// leaves any existing attribute as it is.
			if (elm1!=null) {
				//Version attribute of the file
				elmt.setAttribute("version", elm1);
			}
			if (elm2!=null) {
				// condition attribute of the file
				elmt.setAttribute("condition", elm2);
			}
			if (elm3!=null) {
				// Attr attribute of the file
				elmt.setAttribute("attr", elm3);
			}
			if (elm4!=null) {
				// Select attribute of the file
				elmt.setAttribute("select", elm4);
			}
			
		} else {
			// if the file node has not been found then create new one and add it to the
			// document
			String expression = "files";
			NodeList nodeListFiles = (NodeList) xPath.compile(expression).evaluate(comNode,
					XPathConstants.NODESET);
			// When a files node already exists, appending it again to comNode moves it to the end
			// of the parent's children rather than duplicating it.
			if (nodeListFiles.getLength() > 0) {
				// files node has been found
				Node filesNode = nodeListFiles.item(0);
				Node newfileNode = doc.createElement("file");
				// set the name of the file ( name attribute )
				((Element) newfileNode).setAttribute("name", key);
				// set the category of the file ( category attribute )
				((Element) newfileNode).setAttribute("category", category);
				// add other attribute if they exist
				if (elm1!=null) {
					//Version attribute of the file
					((Element) newfileNode).setAttribute("version", elm1);
				}
				if (elm2!=null) {
					// condition attribute of the file
					((Element) newfileNode).setAttribute("condition", elm2);
				}
				if (elm3!=null) {
					// Attr attribute of the file
					((Element) newfileNode).setAttribute("attr", elm3);
				}
				if (elm4!=null) {
					// Select attribute of the file
					((Element) newfileNode).setAttribute("select", elm4);
				}
				// get the file node as immediate child of file nodes
				filesNode.appendChild(newfileNode);
				// files node is added as direct child of the parent node
				comNode.appendChild(filesNode);
			} else {
				// create new node file and new node for files.
				Node newfilesNode = doc.createElement("files");
				Node newfileNode = doc.createElement("file");
				// set the name of the file ( name attribute )
				((Element) newfileNode).setAttribute("name", key);
				// set the category of the file ( category attribute )
				((Element) newfileNode).setAttribute("category", category);
				// add other attribute if they exist
				if (elm1!=null) {
					//Version attribute of the file
					((Element) newfileNode).setAttribute("version", elm1);
				}
				if (elm2!=null) {
					// condition attribute of the file
					((Element) newfileNode).setAttribute("condition", elm2);
				}
				if (elm3!=null) {
					// Attr attribute of the file
					((Element) newfileNode).setAttribute("attr", elm3);
				}
				if (elm4!=null) {
					// Select attribute of the file
					((Element) newfileNode).setAttribute("select", elm4);
				}
				// get the file node as immediate child of file nodes
				newfilesNode.appendChild(newfileNode);
				// files node is added as direct child of the parent node
				comNode.appendChild(newfilesNode);
			}
		}
		
	}


	/**
	 * @param pdscFiles: the list of Entity to add to the xml
	 * @param doc
	 */
	public void savePDSCForBoard(Vector<String> pdscFiles, Document doc) {
		try {
			for (int k = 0; k < pdscFiles.size(); k++) {
				// An entity is keyed by its SYSTEM value. A missing one is appended under examples
				// as an element named ENTITY.
				String expression = "/package/examples/ENTITY[@SYSTEM='"+pdscFiles.elementAt(k)+"']";
				// NodeList matching the specified id ( usualy one )
				NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
				// save each single field
				Node exmpNode = nodeList.item(0);
				if (nodeList.getLength() > 0) {
					saveInclude(exmpNode,pdscFiles.elementAt(k));
				}
				else {
					String exp = "/package/examples";
					NodeList nodeListnew = ((NodeList) xPath.compile(exp).evaluate(doc, XPathConstants.NODESET));
					Node expNode = nodeListnew.item(0);
					Node newExmpNode = doc.createElement("ENTITY");
					((Element) newExmpNode).setAttribute("SYSTEM", pdscFiles.elementAt(k));
					expNode.appendChild(newExmpNode);
					
				}

				}
			}catch (XPathExpressionException e) {
			e.printStackTrace();
		}				
	}
	/**
	 * 
	 * @param exmpNode
	 * @param pdscFile
	 */
	private void saveInclude(Node exmpNode, String pdscFile) {
		if (pdscFile != null) {
			Element eExemple =  (Element) exmpNode;
			eExemple.setAttribute("SYSTEM", pdscFile);
		}
	}
	private void fillCsubNode(Document doc, Node conditionNode, Map<String, Vector<String>> requires, Object key) throws XPathExpressionException {
		// The Csub value to match is element 0 of the "csub" entry, not the map key.
		String expressioncsub = "require[@Csub='"+requires.get(key).elementAt(0)+"']";
		NodeList nodeListCsub = ((NodeList) xPath.compile(expressioncsub).evaluate(conditionNode, XPathConstants.NODESET));
		if (nodeListCsub.getLength() > 0) {
			Node node = nodeListCsub.item(0);
			Element element = (Element) node;
			element.setAttribute("Cclass","Driver");
			element.setAttribute("Cgroup","HAL");
			element.setAttribute("Csub",requires.get(key).elementAt(0));
		}
		else {
			if (nodeListCsub.getLength() <= 0 && !nodeListCsub.equals(null)) {
				Node newNode = doc.createElement("require");
				((Element) newNode).setAttribute("Cclass","Driver");
				((Element) newNode).setAttribute("Cgroup", "HAL");
				((Element) newNode).setAttribute("Csub", requires.get(key).elementAt(0));
				conditionNode.appendChild(newNode);
			}
		}
	}


	/**
	 * sve components of bundle
	 * @param doc
	 * @param pdscelts
	 * @throws XPathExpressionException
	 */
	public void saveBundles(Document doc, PDSCElements pdscelts) throws XPathExpressionException {
		Vector<Bundle> bundles= pdscelts.getBundles();
		
		//loop trhoug all bundles
		for(int i =0;i<bundles.size();i++) {
			//get current bundle
			Bundle b = bundles.elementAt(i);
			//verify if the cureent bundle exist in th exml
			String expression = "/package/components/bundle[@Cbundle='"+b.getCbundle()+"']";
			//preform xpath search with cbundle name a an keyword
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
			// An existing bundle gets only its Cclass refreshed. Its child components are
			// reconciled by setBundleComponents using the bundle name.
			if (nodeList.getLength() > 0) {
				//bundle exists in the xml, update its values
				Node bNode = nodeList.item(0);
				Element bElement = (Element) bNode;
				bElement.setAttribute("Cclass",b.getCclass());
				//now we have to check the children of the current bundle
				setBundleComponents(b.getComponents(),b.getCbundle(),doc);
				
			}
			else
			{
				//here if we do not find the corresponding bundle we create a new one 
				String exppress = "/package/components";
				NodeList nodeListnew = ((NodeList) xPath.compile(exppress).evaluate(doc, XPathConstants.NODESET));
				Node bNode = nodeListnew.item(0);
				Node newbNode = doc.createElement("bundle");
				((Element) newbNode).setAttribute("Cbundle",b.getCbundle());
				((Element) newbNode).setAttribute("Cclass",b.getCclass());
				bNode.appendChild(newbNode);
				// The new bundle is appended before its components are saved. setBundleComponents
				// locates the bundle through an XPath on the document, so it must already be
				// attached.
				setBundleComponents(b.getComponents(),b.getCbundle(),doc);
			}
			
		}
		
		
	}


	/**
	 * save component sub childs of a bundle
	 * @param components
	 * @param cbundle
	 * @param doc
	 * @throws XPathExpressionException
	 */
	private void setBundleComponents(Vector<Component> components, String cbundle, Document doc) throws XPathExpressionException {
		//loop throwgh componnets
		for(int i =0;i<components.size();i++) {
			//get current component
			Component currentcompo = components.elementAt(i);
			String compogroup = currentcompo.getCgroup();
			String composubgroup = currentcompo.getCsub();
			//expression to chek if the bundle has the call component
			String expression = "/package/components/bundle[@Cbundle='"+cbundle+"']/component[@Cgroup='"+compogroup+"']";
			// Components whose Csub contains the marker "-nosub-" are matched by Cgroup inside the
			// bundle. All other components are matched by Csub. The marker value itself is never
			// written as a Csub attribute.
			if(!composubgroup.contains("-nosub-"))
					{
					expression = "/package/components/bundle[@Cbundle='"+cbundle+"']/component[@Csub='"+composubgroup+"']";
					}
			//apply xpath search
			NodeList nodeList = ((NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET));
			//if the current bundle has the current component
			if (nodeList.getLength() > 0) {
				//get the current node
				Node comNode = nodeList.item(0);
				//set its values
				Element ElementCom = (Element) comNode;
				// update the Csub attribute
				if(!currentcompo.getCsub().contains("-nosub-")) {
					ElementCom.setAttribute("Csub", currentcompo.getCsub());
				}
				// update the Cgroup attribute
				if (components.elementAt(i).getCgroup()!=null) {
					ElementCom.setAttribute("Cgroup",currentcompo.getCgroup());	
				}
				if (currentcompo.getCversion()!=null) {
					//update the Cversion attribute
					ElementCom.setAttribute("Cversion", currentcompo.getCversion());
				}
				
				//optional values 
				if(currentcompo.getCondition() != null) {
					// add the value of the attribute condition to the crossponding node
	            	ElementCom.setAttribute("condition",currentcompo.getCondition().trim());
				}
				if(currentcompo.getDate() != null) {
					// add the value of the attribute date to the crossponding node
	            	ElementCom.setAttribute("date",currentcompo.getDate());
				}
				//add desctipion
				saveDescription(comNode,currentcompo,doc);
				//add RTE_componnets_h
				setRTEComponents(comNode,currentcompo,doc);
				//files with category include
				saveFilesinc(comNode,currentcompo,doc);
				//files with category header
				saveFilesHead(comNode,currentcompo,doc);
				//files with category source and startup
				saveFilesStartupARM(comNode,currentcompo,doc);
				saveFilesStartupGCC(comNode,currentcompo,doc);
				saveFilesStartupIAR(comNode,currentcompo,doc);
				//files with category source and sytem
				saveFilesSystem(comNode,currentcompo,doc);
				//remaining files of the component
				saveCFilesHAL(comNode,currentcompo,doc);
				if (currentcompo.isPdscforfwpcomponent()) {
					savefilescompfw(comNode,currentcompo,doc);
					currentcompo.setPdscforfwpcomponent(false);
				}
			}
			else
			{
				//componnet not found ==> create it under the bundle
				String exppress = "/package/components/bundle[@Cbundle='"+cbundle+"']";
				NodeList nodeListnew = ((NodeList) xPath.compile(exppress).evaluate(doc, XPathConstants.NODESET));
				// The bundle node is looked up by Cbundle. The bundle must already be in the
				// document, which saveBundles guarantees by appending it first.
				Node componentNode = nodeListnew.item(0);
				Node newcomponentNode =  doc.createElement("component");
					// update the Csub attribute
					if(!currentcompo.getCsub().contains("-nosub-")) {
						((Element) newcomponentNode).setAttribute("Csub", currentcompo.getCsub());
					}
					// update the Cgroup attribute
					if (currentcompo.getCgroup()!=null) {
						((Element) newcomponentNode).setAttribute("Cgroup",currentcompo.getCgroup());	
					}
					if (currentcompo.getCversion()!=null) {
						//update the Cversion attribute
						((Element) newcomponentNode).setAttribute("Cversion", currentcompo.getCversion());
					}
					
					//optional values 
					if(currentcompo.getCondition() != null) {
						// add the value of the attribute condition to the crossponding node
		            	((Element) newcomponentNode).setAttribute("condition",currentcompo.getCondition().trim());
					}
					if(currentcompo.getDate() != null) {
						// add the value of the attribute date to the crossponding node
		            	((Element) newcomponentNode).setAttribute("date",currentcompo.getDate());
					}
					//add desctipion
					saveDescription(newcomponentNode,currentcompo,doc);
					//add RTE_componnets_h
					setRTEComponents(newcomponentNode,currentcompo,doc);
					//files with category include
					saveFilesinc(newcomponentNode,currentcompo,doc);
					//files with category header
					saveFilesHead(newcomponentNode,currentcompo,doc);
					//files with category source and startup
					saveFilesStartupARM(newcomponentNode,currentcompo,doc);
					saveFilesStartupGCC(newcomponentNode,currentcompo,doc);
					saveFilesStartupIAR(newcomponentNode,currentcompo,doc);
					//files with category source and sytem
					saveFilesSystem(newcomponentNode,currentcompo,doc);
					//remaining files of the component
					saveCFilesHAL(newcomponentNode,currentcompo,doc);
					if (currentcompo.isPdscforfwpcomponent()) {
						savefilescompfw(newcomponentNode,currentcompo,doc);
						currentcompo.setPdscforfwpcomponent(false);
					}
					//create new crossponding element to the current component and add it to components
					componentNode.appendChild(newcomponentNode);
			}
			
		}
		
	}

}
