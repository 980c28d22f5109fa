/*
 * Validates an XML file against an XML Schema loaded from a URL and appends a text report to a log
 * file. validateXMLFile resets the error flag and the report, builds a validator whose handler
 * passes warnings and errors to log() and rethrows fatal errors, then runs it. log() adds each
 * message, with its position when it has one, and sets the flag on ERROR. An INFO line is added
 * only when no error was logged, then the report is appended to the log. getXSDValidatorError
 * reports on the last run only.
 */
package com.st.Utility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/*
 * XMLValidator class validates an xml file (a pdsc) against an XML Schema (xsd)
 * and appends what the validator found to a log file
 */
public class XMLValidator {

	/**
	 * Reset at the start of every validateXMLFile call and set by log() on any ERROR.
	 */
	private boolean xsdValidatorError = false;
	private String outputText = "";

	public void validateXMLFile(String xmlPath, URL xsdUrl, String logPath) throws IOException {
		xsdValidatorError = false;
		outputText = "\n\n"+ "**********************************************\n"
				+ "**< PDSC SCHEMA VALIDATION (XML Schema validator) >**" +"\n"
				+ "**********************************************\n\n";
		try {
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Validator validator = factory.newSchema(xsdUrl).newValidator();
			// Errors are logged and validation goes on; a fatal error (xml not well-formed) stops it.
			validator.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					log("WARNING", e);
				}
				public void error(SAXParseException e) {
					log("ERROR", e);
				}
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			validator.validate(new StreamSource(new File(xmlPath)));
		} catch (SAXException e) {
			log("ERROR", e);
		}
		if (!xsdValidatorError) {
			outputText += "INFO: " + xmlPath + " is valid against schema " + xsdUrl + "\n";
		}
		// CREATE plus APPEND adds to an existing log or creates it; getBytes() uses the platform
		// default charset.
		Files.write(Paths.get(logPath), outputText.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private void log(String level, SAXException e) {
		String where = "";
		if (e instanceof SAXParseException) {
			SAXParseException p = (SAXParseException) e;
			where = "line " + p.getLineNumber() + ", column " + p.getColumnNumber() + ": ";
		}
		outputText += level + ": " + where + e.getMessage() + "\n";
		if (level.equals("ERROR")) {
			xsdValidatorError = true;
		}
	}

	public boolean getXSDValidatorError() {
		return xsdValidatorError;
	}
}
