/*
 * Generates a component description XML file (the .pdsc written into the component folder) for one
 * firmware component. The constructor picks a specialised Component subclass from the component's
 * name. generateComponentPDSC then copies a template next to the component, parses it and fills in
 * name, description, required packs, url and release text. setComponents turns every bundle, group
 * and sub into component or bundle elements with file entries. While doing so,
 * addConditionToComponent records condition ids in conditionsMap and storeFileInComponentsMap
 * fills fileComponentMapping. setConditions must run after that to turn conditionsMap into
 * condition elements before the DOM is written back and reformatted.
 */
package generators;

import Utility.Functions;
import Utility.XMLFormater;

import prirerio.BSP;
import prirerio.Component;
import prirerio.Device;
import prirerio.EmbeddedWizard;
import prirerio.STemWin;
import prirerio.SubComponent;
import prirerio.SubSubComponent;
import prirerio.TouchGFX;
import prirerio.USB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pack.Pack;

import parsers.HALDependenciesDBParser;
import parsers.PacksDbParser;

public class ComponentLanraZo {
	/**
	 * Component folder; the output pdsc is written directly inside it, and its last path segment
	 * names the header that setConditions reads for device lists.
	 */
	private String cmpPath = "";
	/**
	 * Standard component root; getPathFromBSP searches its "Components" subfolder for BSP
	 * dependency files.
	 */
	private String standardCmpPath = "";
	/**
	 * Base folder that every file path is relativized against for the "name" attributes;
	 * addConditionToComponent prepends it again to reopen those files.
	 */
	private String fwPath = "";
	/**
	 * Empty until generateComponentPDSC sets the output path; at the end of populatePDSC it is
	 * replaced by whatever XMLFormater.prettyFormat returns, and that value is what the caller
	 * receives.
	 */
	private String cmpPDSC = "";

	private URL url_template_PDSCComponent = null; 
	private URL url_packs_db = null;
	private URL url_hal_dependencies_db = null;

	private Component componentObject = null;
	/**
	 * Keyed by file path relative to fwPath; each value holds "Cclass", "Cgroup", and optionally
	 * "Csub" and "cBundle" (lower-case c). A path stored twice keeps only the last entry.
	 */
	private HashMap<String, HashMap<String, String>> fileComponentMapping = new HashMap<String, HashMap<String, String>>();
	/**
	 * Condition id to requirement list. Each requirement is a four-element vector: class, group,
	 * sub, version. A null list means setConditions derives everything from the id itself, and a
	 * null element inside a list means a compiler requirement taken from the id. Components
	 * producing the same id share one entry, and the last put wins.
	 */
	private HashMap<String, Vector<Vector<String>>> conditionsMap = new HashMap<String, Vector<Vector<String>>>();
	
	/**
	 * One XPath instance is reused for every lookup against cmpXmlDocument.
	 */
	XPath xPath =  XPathFactory.newInstance().newXPath();
	FileInputStream f_cmpPDSC;
	DocumentBuilderFactory builderFactory;
	DocumentBuilder builder;
	/**
	 * Only valid after populatePDSC has parsed the copied template; setComponents and
	 * setConditions edit this same DOM.
	 */
	Document cmpXmlDocument;
	String standardCmpName;
	/**
	 * Null unless the package-private setters are called; used only when a required pack resolves
	 * to "external".
	 */
	private String devicespackversion;
	private String boardspackversion;
	/**
	 * Filled by populatePDSC from the component's dependencies before setComponents runs, and
	 * copied into Board Support requirements; both stay empty when no dependency key matches, and
	 * an empty version leaves out the Cversion attribute.
	 */
	String halDepVersion = "";
	String bspCommonVersion = "";

	/**
	 * A plain Component is built first only to read its name and standard name, then replaced by a
	 * subclass. The order of tests matters: exact names first, then the
	 * "HAL_Driver"/"CMSIS-Device" substrings, then a standard name of "BSP", then a "USB"
	 * substring. So a name containing both "HAL_Driver" and "USB" becomes a Device. If nothing
	 * matches, the plain Component is kept.
	 */
	public ComponentLanraZo(String cmpPath, String standardCmpPath, String fwPath, URL cmpPdscTemplate, URL packs_db, URL hal_dependencies) throws IOException {
		this.cmpPath = cmpPath;
		this.standardCmpPath = standardCmpPath;
		this.fwPath = fwPath;

		this.url_template_PDSCComponent = cmpPdscTemplate;
		this.url_packs_db = packs_db;
		this.url_hal_dependencies_db = hal_dependencies;

		this.componentObject = new Component(cmpPath, standardCmpPath);
		
		if (componentObject.getName().equals("EmbeddedWizard")) {
			this.componentObject = new EmbeddedWizard(cmpPath, standardCmpPath);
		} else if (componentObject.getName().equals("TouchGFX")) {
			this.componentObject = new TouchGFX(cmpPath, standardCmpPath);
		} else if (componentObject.getName().equals("STemWin")) {
			this.componentObject = new STemWin(cmpPath, standardCmpPath);
		} else if (componentObject.getName().contains("HAL_Driver") || componentObject.getName().contains("CMSIS-Device")) {
			this.componentObject = new Device(cmpPath, standardCmpPath);
		} else if (componentObject.getStandardCmpName().equals("BSP")) {
			this.componentObject = new BSP(cmpPath, standardCmpPath);
		} else if (componentObject.getName().contains("USB")) {
			this.componentObject = new USB(cmpPath, standardCmpPath);
		}
		
		// Read from the final object; used for the pack lookup and by getComponentDescription.
		this.standardCmpName = componentObject.getStandardCmpName();
	}

	/**
	 * Entry point, called once per instance. It builds the XML parser, lets the component explore
	 * itself, copies the template to the output path and fills it. Because populatePDSC only
	 * prints file and parse errors, a path is returned even when filling stopped early.
	 */
	public String generateComponentPDSC() throws ParserConfigurationException, IOException, SAXException, XPathExpressionException, TransformerException {
		this.builderFactory =  DocumentBuilderFactory.newInstance();

		// Create Document Builder
		this.builder = builderFactory.newDocumentBuilder();

		componentObject.exploreComponent();

		// The output name is a fixed vendor prefix, the component name and ".pdsc", placed
		// directly in cmpPath.
		String outPdscName = "STMicroelectronics." + componentObject.getName() + ".pdsc";
		this.cmpPDSC = cmpPath + File.separator + outPdscName;

		// copyURLToFile overwrites any earlier output, so every run starts again from the
		// unmodified template.
		FileUtils.copyURLToFile(url_template_PDSCComponent, new File(cmpPDSC));

		populatePDSC();

		return cmpPDSC;
	}

	/**
	 * Fills the template in document order. The steps run in this sequence: definition,
	 * requirements, url, release, dependency versions, components, conditions, save. Every XPath
	 * lookup takes item(0) only, so the template must contain each of these elements. If one is
	 * missing, item(0) is null and the next call throws a NullPointerException, which is not among
	 * the caught exception types. XPath and transformer exceptions propagate to the caller.
	 */
	private void populatePDSC() throws ParserConfigurationException, SAXException, XPathExpressionException, TransformerConfigurationException, TransformerException
	{
		try {
			// parse template pdsc file into DOM Component	
			this.f_cmpPDSC = new FileInputStream(new File(cmpPDSC));

			this.cmpXmlDocument = builder.parse(f_cmpPDSC);
			// The stream is closed right after parsing; the same file is overwritten at the end by
			// the transformer.
			f_cmpPDSC.close();

			// Definition block
			// -- - name
			String path2Name = "/package/name";

			NodeList nameNodes = (NodeList) xPath.compile(path2Name).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node nameNode = nameNodes.item(0);
			nameNode.setTextContent(componentObject.getName());

			// -- - description
			String path2Description = "/package/description";

			NodeList descriptionNodes = (NodeList) xPath.compile(path2Description).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node descriptionNode = descriptionNodes.item(0);
			descriptionNode.setTextContent(componentObject.getComponentDescription());
	
			// Config block
			PacksDbParser packsDbParser = new PacksDbParser(url_packs_db);
			// This component's own pack record supplies both the list of required packs and the
			// url written below.
			Pack cmpPack = packsDbParser.getPack(this.standardCmpName, cmpPath);

			String path2Requirements = "/package/requirements";

			NodeList requirementsNodes = (NodeList) xPath.compile(path2Requirements).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node requirementsNode = requirementsNodes.item(0);

			// A single packages element gathers all required packs and is appended to requirements
			// even when no requirement resolves.
			Node packagesNode = cmpXmlDocument.createElement("packages");

			for (String require: cmpPack.getRequirements()) {
				Node packageNode = cmpXmlDocument.createElement("package");

				// A null standard path skips that requirement entirely. The value "external"
				// switches to the lookup keyed by the board and device pack versions from the
				// setters.
				String stdCmpPath = LanraZo.getStandardComponentPath(require);

				if (stdCmpPath != null) {
					Pack pack;

					if (!stdCmpPath.equals("external")) {
						pack = packsDbParser.getPack(require, stdCmpPath);
					}
					else {
						pack = packsDbParser.getPack(require, this.boardspackversion, this.devicespackversion);
					}

					((Element) packageNode).setAttribute("name", pack.getName());
					((Element) packageNode).setAttribute("vendor", "STMicroelectronics");
					((Element) packageNode).setAttribute("version", pack.getVersion());

					packagesNode.appendChild(packageNode);
				}
			}

			requirementsNode.appendChild(packagesNode);

			// -- - url
			String path2Url = "/package/url";

			NodeList urlNodes = (NodeList) xPath.compile(path2Url).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node urlNode = urlNodes.item(0);
			urlNode.setTextContent(cmpPack.getUrl());

			// Release block
			String path2Release = "/package/releases/release";

			NodeList releaseNodes = (NodeList) xPath.compile(path2Release).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node releaseNode = releaseNodes.item(0);
			// Overwrites the version attribute of the first release element, so the template must
			// already carry that attribute.
			releaseNode.getAttributes().getNamedItem("version").setTextContent(componentObject.getVersion());

			// Only release element 0 is used. With no releases, the template's date and text are
			// left untouched.
			if (!componentObject.getReleaseNotes().getFWReleases().isEmpty()) {
				releaseNode.getAttributes().getNamedItem("date").setTextContent(componentObject.getReleaseNotes().getFWReleases().elementAt(0).getDate());

				// Each section starts with a banner; Contents and Known Limitation are appended
				// only when non-null. setTextContent below replaces any existing children of the
				// release element.
				String textContent =  "\n================\nMain Changes:\n================" + componentObject.getReleaseNotes().getFWReleases().elementAt(0).getMainChanges() + "\n";
				if (componentObject.getReleaseNotes().getFWReleases().elementAt(0).getContents() != null) {
					textContent += "\n================\nContents:\n================" + componentObject.getReleaseNotes().getFWReleases().elementAt(0).getContents() + "\n";
				}
				if (componentObject.getReleaseNotes().getFWReleases().elementAt(0).getKnownLimitation() != null) {
					textContent += "\n================\nKnown Limitation:\n================" + componentObject.getReleaseNotes().getFWReleases().elementAt(0).getKnownLimitation() + "\n";
				}

				releaseNode.setTextContent(textContent);
			}

			// ===================== Components definition block===============================

			// -----------Dependencies--------------
			for (String dep : componentObject.getDependencies().keySet()) {
				// These versions must be known before setComponents, because
				// addConditionToComponent copies them into Board Support requirements. If several
				// keys match, the last one in the map's iteration order wins.
				if (dep.contains("HAL_Driver")) {
					this.halDepVersion = componentObject.getDependencies().get(dep);
				} else if (dep.contains("BSP Common")) {
					this.bspCommonVersion = componentObject.getDependencies().get(dep);					
				}
			}
			
			// -----------Components--------------
			setComponents();

            // -----------Conditions--------------
			setConditions();
			
			// save changes
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Written only after setConditions has added its elements to the same DOM. The file is
			// then reformatted, and the returned path replaces cmpPDSC.
			transformer.transform(new DOMSource(cmpXmlDocument), new StreamResult(new File(cmpPDSC)));
			cmpPDSC = XMLFormater.prettyFormat(cmpPDSC); // Make the pdsc well formatted
		} catch (FileNotFoundException e) {
			// File and parse errors are only printed; the method then returns normally with the
			// file partly or not at all written.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Each key of the subcomponent map becomes either top-level components or one bundle. For
	 * "NO_BUNDLE", components carry Cclass and optional Cversion themselves. Any other key becomes
	 * a bundle element that carries Cbundle, Cclass and Cversion, and its child components carry
	 * only Cgroup and Csub. A group with sub-subcomponents yields one component per sub; otherwise
	 * it yields one component for the group.
	 */
	private void setComponents() throws XPathExpressionException, IOException {
		String path2components = "/package/components";

		NodeList componentsNodes = (NodeList) xPath.compile(path2components).evaluate(cmpXmlDocument, XPathConstants.NODESET);
		Node componentsNode = componentsNodes.item(0);

		for (String bundleName : componentObject.getSubComponentsMap().keySet()) {
			String cclassName = componentObject.getName();
			String cversion = componentObject.getVersion();
			if (bundleName.equals("NO_BUNDLE")) {
				for (SubComponent grp : componentObject.getSubComponentsMap().get(bundleName)) {
					if (grp.getSubSubComponents().isEmpty()) {
						Node cmpNode = cmpXmlDocument.createElement("component");

						((Element) cmpNode).setAttribute("Cgroup", grp.getName());
						((Element) cmpNode).setAttribute("Cclass", cclassName);
						// An empty component version leaves out Cversion; addConditionToComponent
						// then uses an empty version for its requirements.
						if (!componentObject.getVersion().equals("")) {
							((Element) cmpNode).setAttribute("Cversion", cversion);
						}

						Node descriptionNode = cmpXmlDocument.createElement("description");
						descriptionNode.setTextContent(grp.getName());
						cmpNode.appendChild(descriptionNode);

						Node filesNode = cmpXmlDocument.createElement("files");

						for (String file : grp.getFiles()) {
							Node fileNode = cmpXmlDocument.createElement("file");
							
							// For example, fwPath "/fw" and file "/fw/Drivers/a.c" give
							// "Drivers/a.c". A file outside fwPath is left unrelativized by
							// URI.relativize, so getPath yields its absolute path.
							String relativePath = new File(fwPath).toURI().relativize(new File(file).toURI()).getPath();
							((Element) fileNode).setAttribute("name", relativePath);
							String cat = getFileCategory(file);
							((Element) fileNode).setAttribute("category", cat);

							filesNode.appendChild(fileNode);

							// The component's attributes are set before this call, because
							// storeFileInComponentsMap reads Cclass, Cgroup and Csub back from the
							// node.
							storeFileInComponentsMap(relativePath, cmpNode, null);
						}

						cmpNode.appendChild(filesNode);
						// Called only after the files are appended, because the condition rules
						// inspect the component's file elements, and the Board Support rule may
						// append further files.
						addConditionToComponent(cmpNode, null);

						componentsNode.appendChild(cmpNode);
					} else {
						for (SubSubComponent sub : grp.getSubSubComponents()) {
							Node cmpNode = cmpXmlDocument.createElement("component");

							((Element) cmpNode).setAttribute("Cgroup", grp.getName());
							((Element) cmpNode).setAttribute("Csub", sub.getName());
							((Element) cmpNode).setAttribute("Cclass", cclassName);
							if (!componentObject.getVersion().equals("")) {
								((Element) cmpNode).setAttribute("Cversion", cversion);
							}

							Node descriptionNode = cmpXmlDocument.createElement("description");
							// The description joins group and sub with a space, e.g. group "G" and
							// sub "S" give "G S".
							descriptionNode.setTextContent(grp.getName() + " " + sub.getName());
							cmpNode.appendChild(descriptionNode);
							Node filesNode = cmpXmlDocument.createElement("files");

							for (String file : sub.getFiles()) {
								Node fileNode = cmpXmlDocument.createElement("file");
								
								String relativePath = new File(fwPath).toURI().relativize(new File(file).toURI()).getPath();
								((Element) fileNode).setAttribute("name", relativePath);
								String cat = getFileCategory(file);
								((Element) fileNode).setAttribute("category", cat);

								filesNode.appendChild(fileNode);

								storeFileInComponentsMap(relativePath, cmpNode, null);
							}

							cmpNode.appendChild(filesNode);
							addConditionToComponent(cmpNode, null);

							componentsNode.appendChild(cmpNode);
						}
					}
				}
			} else {
				Node bundleNode = cmpXmlDocument.createElement("bundle");
				((Element) bundleNode).setAttribute("Cbundle", bundleName);
				((Element) bundleNode).setAttribute("Cclass", cclassName);
				if (!componentObject.getVersion().equals("")) {
					((Element) bundleNode).setAttribute("Cversion", cversion);
				}

				Node bundleDescriptionNode = cmpXmlDocument.createElement("description");
				// Every bundle gets the same description, derived from the last segment of cmpPath
				// and from standardCmpName.
				String bundleDescr = this.getComponentDescription(new File(cmpPath).getName());
				bundleDescriptionNode.setTextContent(bundleDescr);
				bundleNode.appendChild(bundleDescriptionNode);

				Node bundleDocNode = cmpXmlDocument.createElement("doc");
				bundleDocNode.setTextContent("path_to_this_bundle_doc");
				bundleNode.appendChild(bundleDocNode);

				for (SubComponent grp : componentObject.getSubComponentsMap().get(bundleName)) {
					if (grp.getSubSubComponents().isEmpty()) {
						Node cmpNode = cmpXmlDocument.createElement("component");
						((Element) cmpNode).setAttribute("Cgroup", grp.getName());

						Node descriptionNode = cmpXmlDocument.createElement("description");
						descriptionNode.setTextContent(grp.getName());
						cmpNode.appendChild(descriptionNode);

						Node filesNode = cmpXmlDocument.createElement("files");

						for (String file : grp.getFiles()) {
							Node fileNode = cmpXmlDocument.createElement("file");
							
							String relativePath = new File(fwPath).toURI().relativize(new File(file).toURI()).getPath();
							((Element) fileNode).setAttribute("name", relativePath);
							String cat = getFileCategory(file);
							((Element) fileNode).setAttribute("category", cat);

							filesNode.appendChild(fileNode);

							// Passing the bundle makes the mapping take Cclass and cBundle from
							// it, since bundle children carry no Cclass.
							storeFileInComponentsMap(relativePath, cmpNode, bundleNode);
						}

						cmpNode.appendChild(filesNode);
						// The condition is attached to the component, not to the bundle, but its
						// class and version are read from the bundle.
						addConditionToComponent(cmpNode, bundleNode);
						bundleNode.appendChild(cmpNode);
					} else {
						for (SubSubComponent sub : grp.getSubSubComponents()) {
							Node cmpNode = cmpXmlDocument.createElement("component");

							((Element) cmpNode).setAttribute("Cgroup", grp.getName());
							((Element) cmpNode).setAttribute("Csub", sub.getName());

							Node descriptionNode = cmpXmlDocument.createElement("description");
							descriptionNode.setTextContent(grp.getName() + " " + sub.getName());
							cmpNode.appendChild(descriptionNode);

							Node filesNode = cmpXmlDocument.createElement("files");

							for (String file : sub.getFiles()) {
								Node fileNode = cmpXmlDocument.createElement("file");
								
								String relativePath = new File(fwPath).toURI().relativize(new File(file).toURI()).getPath();
								((Element) fileNode).setAttribute("name", relativePath);
								String cat = getFileCategory(file);
								((Element) fileNode).setAttribute("category", cat);

								filesNode.appendChild(fileNode);

								storeFileInComponentsMap(relativePath, cmpNode, bundleNode);
							}

							cmpNode.appendChild(filesNode);
							addConditionToComponent(cmpNode, bundleNode);

							bundleNode.appendChild(cmpNode);
						}
					}
				}

				// The bundle is attached only after all its components, including their
				// conditions, are complete.
				componentsNode.appendChild(bundleNode);
			}
		}
	}

	/**
	 * Records which class, group, optional sub and optional bundle a file belongs to. Class comes
	 * from the bundle when one is given, otherwise from the component. An existing entry for the
	 * same path is replaced.
	 */
	private void storeFileInComponentsMap(String relativeFilePath, Node cmpNode, Node bundleNode) {
		HashMap<String, String> data = new HashMap<String, String>();
		String className = "";

		if (bundleNode != null) {
			String bundleName = bundleNode.getAttributes().getNamedItem("Cbundle").getTextContent();
			
			data.put("cBundle", bundleName);
			className = bundleNode.getAttributes().getNamedItem("Cclass").getTextContent();
		} else {
			className = cmpNode.getAttributes().getNamedItem("Cclass").getTextContent();
		}

		data.put("Cclass", className);

		String groupName = cmpNode.getAttributes().getNamedItem("Cgroup").getTextContent();
		
		data.put("Cgroup", groupName);

		if (cmpNode.getAttributes().getNamedItem("Csub") != null) {
			String subName = cmpNode.getAttributes().getNamedItem("Csub").getTextContent();
			
			data.put("Csub", subName);
		}

		this.fileComponentMapping.put(relativeFilePath, data);
	}
	
	/**
	 * Picks one rule, tested in this order: a fixed bundle name with group "libtouchgfx"; class
	 * "STemWin"; class "Board Support"; a group containing "CMSIS"; class "USB"; class "Device".
	 * Only the first match applies, and a component matching none gets no condition. The rule puts
	 * a condition attribute on the component or on individual file elements, and registers the id
	 * in conditionsMap for setConditions.
	 */
	private void addConditionToComponent(Node cmpNode, Node bundleNode) throws IOException, XPathExpressionException {
		String conditionName = "";
		Vector<Vector<String>> conditionRequirements = null;

		// Get component information: Cgroup, Csub, Cclass, and cBundle (if any)
		String cbundleName = "";
		String cclassName = "";
		String cversion = "";
		
		// get cBundle
		if (bundleNode != null) {
			// Class and version come from the bundle when present, because setComponents puts them
			// only there for bundled components.
			cbundleName = bundleNode.getAttributes().getNamedItem("Cbundle").getTextContent();
			
			//get Cclass
			cclassName = bundleNode.getAttributes().getNamedItem("Cclass").getTextContent();

			if (bundleNode.getAttributes().getNamedItem("Cversion") != null) {
				cversion = bundleNode.getAttributes().getNamedItem("Cversion").getTextContent();
			}
		} else {
			cclassName = cmpNode.getAttributes().getNamedItem("Cclass").getTextContent();
			
			if (cmpNode.getAttributes().getNamedItem("Cversion") != null) {
				cversion = cmpNode.getAttributes().getNamedItem("Cversion").getTextContent();
			}
		}

		// get Cgroup
		String cgroupName = cmpNode.getAttributes().getNamedItem("Cgroup").getTextContent();

		// get Csub
		String csubName = "";
		if (cmpNode.getAttributes().getNamedItem("Csub") != null) {
			csubName = cmpNode.getAttributes().getNamedItem("Csub").getTextContent();
		}

		if (cbundleName.equals("STM32Cube_TouchGFX")) {
			if (cgroupName.equals("libtouchgfx")) {
				// Each library file gets its own condition built from its path. The toolchain is
				// the folder one level up; the core is the folder two levels up.
				NodeList fileNodes = ((Element) cmpNode).getElementsByTagName("file");

				for (int i = 0; i < fileNodes.getLength(); i++) {
					Node fileNode = fileNodes.item(i);

					String fileName = ((Element) fileNode).getAttribute("name");
					String toolchain = Functions.getFileName(Functions.getParent(fileName)).toUpperCase();

					if (toolchain.equals("KEIL")) {
						toolchain = "ARMCC";
					}

					String cpuCore = Functions.getFileName(Functions.getParent(Functions.getParent(fileName))).toUpperCase();

					// Process cpu core name as mentioned in the device family pack PDSC attribute <processor Dcore="Cortex-M4" .../>
					cpuCore = cpuCore.replaceAll("CORTEX_", "C");

					// For example, core folder "cortex_m4" upper-cased to "CORTEX_M4" becomes
					// "CM4", and toolchain folder "keil" becomes "ARMCC", giving id "CM4_ARMCC".
					conditionName = cpuCore + "_" + toolchain;
					((Element) fileNode).setAttribute("condition", conditionName);
					
					// The null list makes setConditions decode the id. "CM4" has every "C"
					// replaced by "Cortex-", giving Dcore "Cortex-M4", and the text after the last
					// underscore becomes Tcompiler.
					conditionsMap.put(conditionName, null);
				}
			}
		} else if (cclassName.equals("STemWin")) {
			conditionRequirements = new Vector<Vector<String>>();
			
			// Dependency-1 (Required component: STemWin OS)
			Vector<String> os = new Vector<String>();
			
			// The required OS component: class "STemWin", group "OS", no sub, and this component's
			// version.
			os.add("STemWin");
			os.add("OS");
			os.add(""); // No sub here
			os.add(cversion); // Version of STemWin

			// Three library prefixes are handled alike. A group containing "NOTOS" gets an id such
			// as "C_GCC" with an empty list, so its condition has only a description. Otherwise,
			// sub "X" gives "Lib OS X_GCC" with a null entry, which setConditions turns into
			// Tcompiler from the second underscore part, plus the OS requirement.
			if (cgroupName.startsWith("LibGCC_")) {
				if (cgroupName.contains("NOTOS")) {
					conditionName = "C_GCC";
				} else {
					conditionName = "Lib OS " + csubName + "_GCC";
					conditionRequirements.add(null); // null entry adds the compiler requirement
					conditionRequirements.add(os);
				}
			} else if (cgroupName.startsWith("LibKeil_")) {
				if (cgroupName.contains("NOTOS")) {
					conditionName = "C_ARMCC";
				} else {
					conditionName = "Lib OS " + csubName + "_ARMCC";
					conditionRequirements.add(null); // null entry adds the compiler requirement
					conditionRequirements.add(os);
				}
			} else if (cgroupName.startsWith("LibIAR_")) {
				if (cgroupName.contains("NOTOS")) {
					conditionName = "C_IAR";
				} else {
					conditionName = "Lib OS " + csubName + "_IAR";
					conditionRequirements.add(null); // null entry adds the compiler requirement
					conditionRequirements.add(os);
				}
			}

			// A group matching none of the prefixes leaves the name empty, and no condition is
			// set.
			if (conditionName != "") {
				((Element) cmpNode).setAttribute("condition", conditionName);				
				conditionsMap.put(conditionName, conditionRequirements);
			}
		} else if (cclassName.equals("Board Support")) {
			String fileContainingDependencies = "";

			// The dependency list is read from a source file named after the group and sub. For
			// example, group "STM32F4-Discovery" with sub "LCD" looks for
			// "stm32f4_discovery_lcd.c", and sub "COMMON" looks for "stm32f4_discovery.c"; a short
			// suffix is mapped as in BSP ("_DISCO" to "_DISCOVERY"). If several files match, the
			// last one wins.
			if (csubName != "") {				
				// Only files in the "source" category are compared against the expected board file
				// name.
				NodeList fileNodes = ((Element) cmpNode).getElementsByTagName("file");

				for (int i = 0; i < fileNodes.getLength(); i++ ) {
					Node fileNode = fileNodes.item(i);

					if (fileNode.getAttributes().getNamedItem("category").getTextContent().equals("source")) {
						String file = this.fwPath + Functions.separator + fileNode.getAttributes().getNamedItem("name").getTextContent();

						if (csubName.equals("COMMON")) {
							if (Functions.getFileName(file).equals(BSP.getBoardFileName(cgroupName.replaceAll("-", "_")).toLowerCase() + ".c")) {
								fileContainingDependencies = file;
							}
						} else {
							if (Functions.getFileName(file).equals(BSP.getBoardFileName(cgroupName.replaceAll("-", "_")).toLowerCase() + "_" + csubName.toLowerCase() + ".c")) {
								fileContainingDependencies = file;
							}
						}
					}
				}
			}

			// Without a matching file, or when it lists no dependencies, the component gets no
			// condition.
			if (!fileContainingDependencies.equals("")) {
				Vector<String> dependencies = getDependenciesFromSourceFile(fileContainingDependencies);
				
				if (!dependencies.isEmpty()) {
					// For example, bundle "B" and sub "LCD" give "B BSP LCD"; an unbundled
					// component gives " BSP LCD".
					conditionName = cbundleName + " BSP " + csubName; 
					Node filesNode = ((Element) cmpNode).getElementsByTagName("files").item(0);
					conditionRequirements = new Vector<Vector<String>>();

					for (String fileName : dependencies) {
						// Each listed file is classified. A HAL or LL driver becomes a Device
						// requirement. A file starting with the board's own name becomes a
						// requirement on a sibling sub of the same group. Anything else is
						// searched under the BSP Components folder and added as an extra file.
						Vector<String> require = getComponentFromFileName(fileName, halDepVersion);

						// Dependency: Driver (STM32xx HAL Driver) 
						if (require != null) {
							// Vector.contains compares by content, so several files of the same
							// driver group, such as rcc and rcc_ex, add a single requirement.
							if (!conditionRequirements.contains(require)) {
								conditionRequirements.add(require);
							}
						}
						// Dependency: BSP Component Driver
						else if (fileName.replaceAll("\\..*", "").startsWith(BSP.getBoardFileName(cgroupName.replaceAll("-", "_")).toLowerCase())) { 
							// check for cgroup automatically pulled (in other words, check for BSP Component Driver
							// for example, if cgroup is STMPE811, check for a dependent file that starts with stmpe811
							// if there is such a file (here the if condition is formed properly), this means there is
							// a automatic dependency

							String modifiedCmpName = BSP.getBoardFileName(cgroupName.replace("-", "_"));

							// If the board file name is "board", then "board_lcd.c" loses "board_"
							// and becomes "LCD", while "board.c" leaves ".c", which is empty
							// before the dot and becomes "COMMON".
							String subSubCmpName = "";
							if (fileName.startsWith(modifiedCmpName.toLowerCase() + "_")) {
								subSubCmpName = fileName.replaceAll(modifiedCmpName.toLowerCase() + "_", "");
							} else {
								subSubCmpName = fileName.replaceAll(modifiedCmpName.toLowerCase(), "");
							}

							subSubCmpName = subSubCmpName.substring(0, subSubCmpName.indexOf(".")).toUpperCase();
							if (subSubCmpName.equals("")) {
								subSubCmpName = "COMMON";
							}

							Vector<String> commonRequire = new Vector<String>();
							commonRequire.add(cclassName);  // Same as this
							commonRequire.add(cgroupName);  // Same as this
							commonRequire.add(subSubCmpName); // STMPE811
							// The requirement uses the BSP Common version found in the component's
							// dependencies.
							commonRequire.add(bspCommonVersion);
							
							conditionRequirements.add(commonRequire);
						} else {
							// Other dependency: add the file found in the BSP Components directory
							String filePath = this.getPathFromBSP(fileName);
							
							// A dependency not found under Components is dropped without any
							// message.
							if (filePath != null) {
								Node fileNode = cmpXmlDocument.createElement("file");
								
								String relativePath = new File(fwPath).toURI().relativize(new File(filePath).toURI()).getPath();
								((Element) fileNode).setAttribute("name", relativePath);
								String cat = getFileCategory(filePath);
								((Element) fileNode).setAttribute("category", cat);

								filesNode.appendChild(fileNode);
							}
						}
					}

					((Element) cmpNode).setAttribute("condition", conditionName);
					conditionsMap.put(conditionName, conditionRequirements);
				}
			}
		} else if (cgroupName.contains("CMSIS")) {
			// The second underscore token of the bundle name gives the family, e.g. bundle
			// "A_F4xx" gives "STM32F4xx". Having no underscore, it is written by setConditions as
			// an accept of "STM32F4xx*".
			String family = "STM32" + cbundleName.split("_")[1];
			
			((Element) cmpNode).setAttribute("condition", family);

			conditionsMap.put(family, null);
			
			NodeList fileNodes = ((Element) cmpNode).getElementsByTagName("file");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Node fileNode = fileNodes.item(i);
				String file = this.fwPath + Functions.separator + fileNode.getAttributes().getNamedItem("name").getTextContent();
				file = Functions.changeFileStructure(file, '\\', Functions.separator.charAt(0));

				// Startup files also get a per-file condition. For example,
				// "startup_stm32f407xx.s" in folder "arm" gives device "STM32F407XX", then
				// "STM32F407xx" once every X is lowered, and toolchain "ARMCC", so the id is
				// "STM32F407xx_ARMCC".
				if (file.contains("startup_")) {
					String toolchain = Functions.getFileName(Functions.getParent(file));
					toolchain = toolchain.toUpperCase();

					// Handle ARM which is ARMCC in PDSC file
					if (toolchain.equals("ARM")) {
						toolchain+="CC";
					} 

					String device = Functions.getFileName(file).replaceAll("\\.s", "").replace("startup_", "");
					device = device.toUpperCase();

					// Handle lower x
					device = device.replaceAll("X", "x");

					conditionName = device + "_" + toolchain;

					((Element) fileNode).setAttribute("condition", conditionName);
					
					// setConditions looks up the part before the first underscore in the header's
					// device map, so the device spelling must match the header's key exactly.
					conditionsMap.put(conditionName, null);
				}
			}
		} else if (cclassName.equals("USB")) {
			// Each USB component requires the "Core" sub of its own group with the same version,
			// under the id bundle + "_" + group.
			conditionRequirements = new Vector<Vector<String>>();
			
			// Dependency-1 (Required component: USB Core)
			Vector<String> core = new Vector<String>();
			
			core.add("USB");
			core.add(cgroupName);
			core.add("Core");
			core.add(cversion);
			
			// add the core requirement to the conditionRequirements
			conditionRequirements.add(core);
			
			conditionName = cbundleName + "_" + cgroupName;
			((Element) cmpNode).setAttribute("condition", conditionName);
			
			conditionsMap.put(conditionName, conditionRequirements);
		} else if (cclassName.equals("Device")) {
			// For example, bundle "A_F4xx", sub "HAL" and group "ADC" give "STM32F4xx HAL ADC
			// Driver".
			String familyName = "STM32" + cbundleName.split("_")[1];
			conditionName = familyName + " " + csubName + " " + cgroupName + " Driver";
			conditionRequirements = new Vector<Vector<String>>();

			// get HAL dependencies of the peripheral
			HALDependenciesDBParser parser = new HALDependenciesDBParser(url_hal_dependencies_db);
			// The dependency database is reopened through a new parser for every Device component.
			HALDependenciesDBParser.Peripheral periph = parser.getComponentHALDependencies(cgroupName, csubName, familyName);

			if (periph != null) {
				if (!periph.getRequirements().isEmpty()) {
					for (HALDependenciesDBParser.Peripheral req: periph.getRequirements()) {
						Vector<String> conditionData = new Vector<String>();
						String reqGrpName = req.getName().toUpperCase();
						String reqSubName = csubName;

						// Requirement names are upper-cased first. "ll_rcc" becomes group "RCC"
						// with sub "LL", while any other name, such as "dma", becomes "DMA" with
						// sub "HAL".
						if (reqGrpName.contains("LL_")) {
							reqGrpName = reqGrpName.replaceAll("LL_", "");
							reqSubName = "LL";
						}  else {
							reqSubName = "HAL";
						}

						conditionData.add(cclassName);
						conditionData.add(reqGrpName);
						conditionData.add(reqSubName);
						conditionData.add(cversion);

						conditionRequirements.add(conditionData);
					}
				}

				if (periph.getDevices() != null) {
					for (String device: periph.getDevices().split(" ")) {
						Vector<String> conditionData = new Vector<String>();

						// These three marker values tell setConditions to write an accept element
						// naming the device instead of a require. The device list is split on
						// single spaces.
						conditionData.add("CLASS_DEVICE");
						conditionData.add("GROUP_DEVICE");
						conditionData.add(device);
						conditionData.add("VERS_DEVICE");

						conditionRequirements.add(conditionData);
					}
				}

				((Element) cmpNode).setAttribute("condition", conditionName);
				conditionsMap.put(conditionName, conditionRequirements);
			}
		}
	}

	private String getPathFromBSP(String fileName) {
		String bspComponentsDir = this.standardCmpPath + Functions.separator + "Components";
		return getFilePathFromDir(fileName, bspComponentsDir);
	}

	/**
	 * Depth-first search in the order File.list returns entries; the first entry whose name equals
	 * fileName is returned, even if it is a directory. null means not found.
	 */
	private String getFilePathFromDir(String fileName, String dir) {
		File dir_f = new File(dir);

		for (String file : dir_f.list()) {
			file = dir + Functions.separator + file;

			if (new File(file).getName().equals(fileName)) {
				return file;
			}

			if (new File(file).isDirectory()) {
				String found = getFilePathFromDir(fileName, file);
				if (found != null) {
					return found;
				}
			}
		}

		return null;
	}

	/**
	 * The argument receives the component folder name. For example, "STM32F4xx_HAL_Driver" as the
	 * standard name gives "STM32F4 HAL Driver", because the first seven characters are kept. A
	 * CMSIS standard name gives its first underscore token plus " Device CMSIS". Otherwise the
	 * result is an empty string.
	 */
	private String getComponentDescription(String cmpFolderName) {
		if (standardCmpName.equals("BSP")) {
			return "BSP Driver";
		}

		if (standardCmpName.contains("_HAL_")) {
			return standardCmpName.substring(0, 7) + " HAL Driver";
		}

		// Unlike the other tests, the USB test looks at the folder name passed in, not at
		// standardCmpName.
		if (cmpFolderName.contains("_USB_")) {
			return "USB Driver";
		}

		if (standardCmpName.contains("CMSIS")) {
			return standardCmpName.split("_")[0] + " Device CMSIS";
		}

		return "";
	}

	/**
	 * Tests run in order and are case-sensitive. Extension "h" gives header; "lib" or "a" gives
	 * library; a file named exactly "include" or "inc" gives include. Everything else, including
	 * ".s" and ".H", is source.
	 */
	private String getFileCategory(String file) {
		if (FilenameUtils.getExtension(file).equals("h")) {
			return "header";
		}

		if (FilenameUtils.getExtension(file).equals("lib") || FilenameUtils.getExtension(file).equals("a")) {
			return "library";
		}

		if (new File(file).getName().equals("include") || new File(file).getName().equals("inc")) {
			return "include";
		}

		return "source";
	}

	/**
	 * Writes one condition element per id, with the id also as its description. Nothing is written
	 * when conditionsMap is empty.
	 */
	private void setConditions() throws XPathExpressionException, IOException {
		if (!this.conditionsMap.isEmpty()) {
			// For example, cmpPath ".../STM32F4xx" gives ".../Include/stm32f4xx.h". A missing
			// header leaves the device map empty, so device-based ids get only a compiler
			// requirement.
			String headerFile = this.cmpPath + Functions.separator + "Include" + Functions.separator + Functions.getFileName(cmpPath).toLowerCase() + ".h";
			Map<String, Vector<String>> cmsisDeviceDep = new HashMap<String, Vector<String>>();

			if (new File(headerFile).exists()) {
				cmsisDeviceDep = getCMSISDevicesDependencies(headerFile);
			}

			String path2conditions = "/package/conditions";

			NodeList conditionsNodes = (NodeList) xPath.compile(path2conditions).evaluate(cmpXmlDocument, XPathConstants.NODESET);
			Node conditionsNode = conditionsNodes.item(0);

			// HashMap iteration order decides the order of the condition elements.
			for (String condName : conditionsMap.keySet()) {
				Node condNode = cmpXmlDocument.createElement("condition");
				((Element) condNode).setAttribute("id", condName);

				Node descNode = cmpXmlDocument.createElement("description");
				descNode.setTextContent(condName);
				condNode.appendChild(descNode);

				if (conditionsMap.get(condName) != null) {
					for (Vector<String> require: conditionsMap.get(condName)) {
						if (require != null) {
							String cmpCclass = require.elementAt(0);
							String cmpCgroup = require.elementAt(1);
							String cmpCsub = require.elementAt(2);
							String cmpCversion = require.elementAt(3);

							// The marker vector from the Device rule becomes an accept element for
							// that device name.
							if (cmpCclass.equals("CLASS_DEVICE") && cmpCgroup.equals("GROUP_DEVICE") && cmpCversion.equals("VERS_DEVICE")) {
								// accept node is used for automatic fetching of peripheral CMSIS files
								// but isn't mandatory e.g. for those belonging to bundle (BSP, Touchgfx), it isn't needed
								Node acceptNode = cmpXmlDocument.createElement("accept");
								((Element) acceptNode).setAttribute("Dname", cmpCsub);
								((Element) acceptNode).setAttribute("Dvendor", "STMicroelectronics:13");
								condNode.appendChild(acceptNode);
							} else {
								Node requireNode = cmpXmlDocument.createElement("require");
								((Element) requireNode).setAttribute("Cclass", cmpCclass);
								((Element) requireNode).setAttribute("Cgroup", cmpCgroup);
								((Element) requireNode).setAttribute("Csub", cmpCsub);
								// An empty version, for example when halDepVersion was never
								// found, leaves out Cversion.
								if (!cmpCversion.equals("")) {
									((Element) requireNode).setAttribute("Cversion", cmpCversion);
								}

								condNode.appendChild(requireNode);
							}
						} else {
							Node requireNode = cmpXmlDocument.createElement("require");
							// A null entry becomes a compiler requirement; "Lib OS X_GCC" yields
							// Tcompiler "GCC".
							String compiler = condName.split("_")[1];
							
							((Element) requireNode).setAttribute("Tcompiler", compiler);

							condNode.appendChild(requireNode);
						}
					}
				} else {
					// STM32 devices
					// accept node is used for automatic fetching of peripheral CMSIS files 
					// but isn't mandatory e.g. for those belonging to bundle (BSP, Touchgfx), it isn't needed

					if (condName.contains("_")) {
						// An id like "CM4_ARMCC" or "STM32F407xx_ARMCC" yields a core or device
						// requirement from its first part and a compiler requirement from its last
						// part.
						String[] condParts = condName.split("_");
						String condPrefix = condParts[0];

						if (condPrefix.startsWith("STM32")) {
							// check in STM32xx.h if there are comments indicating the devices supported by the file
							if (cmsisDeviceDep.containsKey(condPrefix)) {
								for (String device : cmsisDeviceDep.get(condPrefix)) {
									Node requireNode = cmpXmlDocument.createElement("require");
									((Element) requireNode).setAttribute("Dvendor", "STMicroelectronics:13");
									((Element) requireNode).setAttribute("Dname", device);
									
									condNode.appendChild(requireNode);
								}
							}
						} else {
							// Every "C" is replaced, so "CM4" becomes "Cortex-M4".
							condPrefix = condPrefix.replaceAll("C", "Cortex-");

							Node requireNode = cmpXmlDocument.createElement("require");
							((Element) requireNode).setAttribute("Dcore", condPrefix);
							condNode.appendChild(requireNode);
						}

						Node requireNode = cmpXmlDocument.createElement("require");
						String compiler = condParts[condParts.length - 1];
						((Element) requireNode).setAttribute("Tcompiler", compiler);

						condNode.appendChild(requireNode);
					} else {
						// An id without an underscore, such as a family name, is accepted for any
						// device whose name starts with it.
						Node acceptNode = cmpXmlDocument.createElement("accept");
						String device = condName + "*";

						((Element) acceptNode).setAttribute("Dvendor", "STMicroelectronics:13");
						((Element) acceptNode).setAttribute("Dname", device);
						
						condNode.appendChild(acceptNode);
					}
				}

				conditionsNode.appendChild(condNode);
			}
		}
	}

	private Map<String, Vector<String>> getCMSISDevicesDependencies(String headerFile) {
		// STM32xx.h File Comment Processing
		Map<String, Vector<String>> cmsisDevicesDep = new HashMap<String, Vector<String>>();

		String line = null;
		try {
			FileReader fileReader = new FileReader(headerFile);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			boolean continue_ = false;
			boolean begin = false;
			
			Vector<String> requiredDevices = new Vector<String>();
			String key = "";
			while ((line = bufferedReader.readLine()) != null) {
				// Devices are taken from tokens after the key that contain "STM32", with commas
				// removed.
				if (line.contains("/* #define STM32")) {
					begin = true;
					String[] elts = line.split(" ");
					key = elts[4];

					for (int i = 5; i < elts.length; i++) {
						if (elts[i].contains("STM32")) {
							requiredDevices.add(elts[i].replace(",", ""));
						}
					}

					if (line.endsWith("Devices */")) {
						continue_ = false;
						cmsisDevicesDep.put(key, requiredDevices);
						requiredDevices = new Vector<String>();
						key = "";
					} else {
						continue_ = true;
					}
				} else if (continue_) {
					String[] elts = line.split(" ");

					for (int i = 0; i < elts.length; i++) {
						if (elts[i].contains("STM32")) {
							requiredDevices.add(elts[i].replace(",", ""));
						}
					}

					if (line.endsWith("Devices */")) {
						continue_ = false;
						cmsisDevicesDep.put(key, requiredDevices);
						requiredDevices = new Vector<String>();
						key = "";
					} else {
						continue_ = true;
					}
				} else if (line.contains("#endif") && begin == true) {
					break;
				}
			}  

			// Always close files.
			bufferedReader.close(); 
		} catch(FileNotFoundException ex) {
			// Read errors are only printed; whatever was collected so far is returned.
			System.out.println("Unable to open file '" + headerFile + "'");
		} catch(IOException ex) {
			System.out.println("Error reading file '" + headerFile + "'");
		}

		return cmsisDevicesDep;
	}   

	/**
	 * Returns the live map, which is empty until generateComponentPDSC has run setComponents.
	 */
	public HashMap<String, HashMap<String, String>> getFileComponentMapping() {
		return this.fileComponentMapping;
	}
	
	/**
	 * Collects the lines between a line containing "Dependencies" and one containing
	 * "EndDependencies". Each line has all hyphens removed and is trimmed, so "  -
	 * stm32f4xx_hal_gpio.c" becomes "stm32f4xx_hal_gpio.c". An "EndDependencies" line before any
	 * start line is ignored. Read errors are printed, and the lines found so far are returned.
	 */
	private Vector<String> getDependenciesFromSourceFile(String fileContainingDependency) {
		Vector<String> dependencies = new Vector<String>();
		String line = null;
		
		try {
			FileReader fileReader = new FileReader(fileContainingDependency);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			boolean begin_dep = false;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains("Dependencies") && !line.contains("EndDependencies")) {
					begin_dep = true;
				} else if (line.contains("EndDependencies") && begin_dep == true) {
					break;
				} else if (begin_dep == true) {
					line = line.replace("-", "");
					line = line.trim();
					dependencies.add(line);
				}
			}  

			// Always close files.
			bufferedReader.close(); 
		} catch(FileNotFoundException ex) {
			System.out.println("Unable to open file '" + fileContainingDependency + "'");
		} catch(IOException ex) {
			System.out.println("Error reading file '" + fileContainingDependency + "'");
		}

		return dependencies;
	}

	/**
	 * Maps a driver file name to a Device requirement {class, group, sub, version}, or returns
	 * null when the name contains neither "xx_hal" nor "xx_ll".
	 */
	private Vector<String> getComponentFromFileName(String fileName, String depVersion) {
		String HALClassName = "Device";
		
		if (fileName.contains("xx_hal")) {
			String subCmpName = "HAL";
			// A name with "xx_hal" but no "xx_hal_", such as "stm32f4xx_hal.c", keeps group
			// "COMMON".
			String HALGroupName = "COMMON";

			if (fileName.contains("xx_hal_")) {
				HALGroupName = fileName.replaceAll(".*xx_hal_", ""); // e.g. stm32f4xx_hal_rcc.c --> rcc.c
				HALGroupName = HALGroupName.substring(0, HALGroupName.indexOf(".")); // e.g. rcc.c --> rcc
				
				if (HALGroupName.contains("_ex")) {
					HALGroupName = HALGroupName.replaceAll("_ex", ""); // e.g. rcc_ex --> rcc
				}
				
				HALGroupName = HALGroupName.toUpperCase();
			}

			Vector<String> cmp = new Vector<String>();

			cmp.add(HALClassName);
			cmp.add(HALGroupName);
			cmp.add(subCmpName);
			cmp.add(depVersion);
			
			return cmp;
		} else {
			if (fileName.contains("xx_ll")) {
				// The sub is the first seven characters upper-cased, so "stm32f4xx_ll_rcc.c" gives
				// sub "STM32F4 LL Drivers" and group "RCC".
				String subCmpName = fileName.substring(0, 7).toUpperCase() + " LL Drivers";
				String LLGroupName = "COMMON";

				if (fileName.contains("xx_ll_")) {
					LLGroupName = fileName.replaceAll(".*xx_ll_", ""); // e.g. stm32f4xx_ll_rcc.c --> rcc.c
					LLGroupName = LLGroupName.substring(0, LLGroupName.indexOf(".")); // e.g. rcc.c --> rcc
					
					if (LLGroupName.contains("_ex")) {
						LLGroupName = LLGroupName.replaceAll("_ex", ""); // e.g. rcc_ex --> rcc
					}
					
					LLGroupName = LLGroupName.toUpperCase();
				}

				Vector<String> cmp = new Vector<String>();

				cmp.add(HALClassName);
				cmp.add(LLGroupName);
				cmp.add(subCmpName);
				cmp.add(depVersion);

				return cmp;
			}
		}

		return null;
	}

	/**
	 * Must be called before generateComponentPDSC when any required pack resolves to "external".
	 */
	void setBoardsPackVersion(String boardspackversion) {
		this.boardspackversion  = boardspackversion;
	}

	void setDevicesPackVersion(String devicespackversion) {
		this.devicespackversion = devicespackversion;
	}
}
