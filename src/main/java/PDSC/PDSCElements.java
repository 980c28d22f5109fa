/*
 * Gathers the contents of one package description in one object: release, family, generator, and
 * vectors of subfamilies, components, boards, examples, conditions, bundles and APIs, plus an
 * ElementDeleted record of removed names. Most members are plain accessors over live collections.
 * setComponents runs a fixed sequence of COMPGenerator calls on the given component vector and
 * then stores it. setConditions builds conditions from the components already stored, so
 * setComponents or the plain setter must run first for the conditions to reflect them.
 */
package PDSC;

import cymevel.COMPGenerator;
import cymevel.ConditionGenerator;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import parsers.ComponentFileParser;

public class PDSCElements {
	/**
	 * Created from the default XPathFactory when each instance is constructed.
	 */
	XPath xPath = XPathFactory.newInstance().newXPath();
	Document xmlDocument;
	Vector<String> exampleName = new Vector<String>();
	Release release = new Release();

	Vector<Subfamily> subfamilies = new Vector<Subfamily>();
	Vector<Component> components = new Vector<Component>();
	Vector<Board> boards = new Vector<Board>();
	Vector<Example> example = new Vector<Example>();
	Vector<Condition> Conditions = new Vector<Condition>();
	Vector<Bundle> bundles = new Vector<Bundle>();
	Vector<Apis> api = new Vector<Apis>();
	Generator generator = new Generator();
	Family family = new Family();
	/**
	 * Starts as an empty string rather than null.
	 */
	String headermain = "";


	/* elements deleted from the package description */
	public class ElementDeleted {

		/**
		 * All flags start false and all vectors start empty; the fields are public and mirrored by
		 * the accessors.
		 */
		public boolean existBoardsDeleted = false;
		public boolean existconditionsDeleted = false;
		public boolean existexamplesDeleted = false;
		public boolean existcomponentsDeleted = false;

		public Vector<String> boardsDeleted = new Vector<String>();
		public Vector<String> conditionsDeleted = new Vector<String>();
		public Vector<String> examplesDeleted = new Vector<String>();
		public Vector<String> componentsDeleted = new Vector<String>();

		public boolean isExistBoardsDeleted() {
			return existBoardsDeleted;
		}

		public void setExistBoardsDeleted(boolean existBoardsDeleted) {
			this.existBoardsDeleted = existBoardsDeleted;
		}

		public boolean isExistconditionsDeleted() {
			return existconditionsDeleted;
		}

		public void setExistconditionsDeleted(boolean existconditionsDeleted) {
			this.existconditionsDeleted = existconditionsDeleted;
		}

		public boolean isExistexamplesDeleted() {
			return existexamplesDeleted;
		}

		public void setExistexamplesDeleted(boolean existexamplesDeleted) {
			this.existexamplesDeleted = existexamplesDeleted;
		}

		public boolean isExistcomponentsDeleted() {
			return existcomponentsDeleted;
		}

		public void setExistcomponentsDeleted(boolean existcomponentsDeleted) {
			this.existcomponentsDeleted = existcomponentsDeleted;
		}

		public Vector<String> getBoardsDeleted() {
			return boardsDeleted;
		}

		public void setBoardsDeleted(Vector<String> boardsDeleted) {
			this.boardsDeleted = boardsDeleted;
		}

		public Vector<String> getConditionsDeleted() {
			return conditionsDeleted;
		}

		public void setConditionsDeleted(Vector<String> conditionsDeleted) {
			this.conditionsDeleted = conditionsDeleted;
		}

		public Vector<String> getExamplesDeleted() {
			return examplesDeleted;
		}

		public void setExamplesDeleted(Vector<String> examplesDeleted) {
			this.examplesDeleted = examplesDeleted;
		}

		public Vector<String> getComponentsDeleted() {
			return componentsDeleted;
		}

		public void setComponentsDeleted(Vector<String> componentsDeleted) {
			this.componentsDeleted = componentsDeleted;
		}

	}// end class ElementDeleted

	/**
	 * One record per object, created with it.
	 */
	public ElementDeleted elementDeleted = new ElementDeleted();
	

	public Vector<String> getExampleName() {
		return exampleName;
	}

	public void setExampleName(Vector<String> exampleName) {
		this.exampleName = exampleName;
	}

	public Vector<Condition> getConditions() {
		return Conditions;
	}

	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	public Family getFamily() {
		return family;
	}

	public void setFamily(Family family) {
		this.family = family;
	}

	public Vector<Apis> getApi() {
		return api;
	}

	public void setApi(Vector<Apis> api) {
		this.api = api;
	}

	public Generator getGenerator() {
		return generator;
	}

	public void setGenerator(Generator generator) {
		this.generator = generator;
	}

	public Vector<Example> getExample() {
		return example;
	}

	public void setExample(Vector<Example> example) {
		this.example = example;
	}

	public Vector<Board> getBoards() {
		return boards;
	}

	public void setBoards(Vector<Board> boards) {
		this.boards = boards;
	}

	public Vector<Subfamily> getSubfamilie() {
		return subfamilies;
	}

	public Vector<Component> getComponents() {
		return components;
	}

	public void setComponents(Vector<Component> components) {
		this.components = components;
	}

	public Vector<Bundle> getBundles() {
		return bundles;
	}
	/**
	 * Runs the generator calls in a fixed order, setStartup first and setHalComponents last. The
	 * same components vector goes to every call, so a change one call makes is visible to the
	 * later ones, and one ComponentFileParser is shared by the first and last call. The field is
	 * reassigned only after all calls return, so an exception from any of them leaves
	 * this.components as it was; when it returns, the result is always true.
	 */
	public boolean setComponents(Vector<Component> components, String serie, Path haldirpath, String prirerio, String pdscbd) throws IOException, XPathExpressionException {
		COMPGenerator compogen=new COMPGenerator();
		ComponentFileParser headerParser=new ComponentFileParser();
		compogen.setStartup(serie,prirerio, components,headerParser);
		compogen.setClassicComponents(serie,haldirpath,  components, prirerio);
		compogen.setCubeMxComponents(serie,haldirpath, components, prirerio);
		compogen.setCommonComponents(serie, components);
		compogen.setHalComponents(serie,haldirpath,  components, prirerio, pdscbd, headerParser);
		this.components=components;	
		return true;
		}
	/**
	 * Passes the stored this.components, not the components argument, to generateConditions
	 * together with the conditions vector, then keeps that vector as this object's conditions.
	 */
	public void setConditions(Vector<Condition> conditions,Vector<Component> components,String serie) {
		ConditionGenerator condgen=new ConditionGenerator();
		condgen.generateConditions(conditions,this.components,serie);
		this.Conditions=conditions;
	}
}
