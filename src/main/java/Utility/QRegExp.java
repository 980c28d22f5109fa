package Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* The purpose of this class is to reproduce the QT QRegExp functions used in the c++ code.
 * Generally this functions getting strings between two characters 
 * 
 * Exemple of function usage
 *  String text = "Hello (World)!" ;
 *	QRegExp qrex = new QRegExp("\\((.*)\\)");
 *  qrex.indexIn(text);
 *  System.out.println(qrex.cap(1)); will print World
 * */

public final class QRegExp {

	private String pattern;
	private Matcher matcher;
	private boolean matched;

	public enum CaseSensitivity {
		CaseInsensitive, CaseSensitive
	}
	private int flags = Pattern.MULTILINE;

	public QRegExp(String pattern) {
		this.setPattern(pattern);
	}

	public String pattern() {
		return this.pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
		matched = false;
	}

	/*
	 * Returns the captured text for the captured_nth sub-expression in the
	 * pattern.
	 */
	public String cap(int nth){
		return matcher.group(nth);
	}

	/* Returns the whole matched text */
	public String cap() {
		return cap(0);
	}

	public int indexIn(String str) {
		return indexIn(str, 0);
	}

	/* Attempts to find a match in text from position offset (0 by default). 
	 * if an occurrence is found returns the index position of the match; 
	 * otherwise returns -1.
	 */
	public int indexIn(String str, int offset) {
		// The pattern is recompiled on every search so changes made by setPattern and
		// setCaseSensitivity apply.
		this.matcher = Pattern.compile(pattern, flags).matcher(str);
		matched = false;
		if (matcher.find(offset)) {
			matched = true;
			return matcher.start();
		}
		return -1;
	}

	/* Attempts to find a match backward and returns the index position of 
	 * the match; i.e. the last match before offset.
	 */
	public int lastIndexIn(String str, int offset, int limit) {
		// Searches only the first limit characters, stepping past each match to keep the last; an
		// empty match steps one character on.
		String _str = str.substring(0, limit);
		boolean _matched = false;
		int _matched_offset = offset;
		while(indexIn(_str, offset) > -1) {
			_matched = true;
			_matched_offset = matcher.start();
			offset = Math.max(matcher.end(), matcher.start() + 1);
			if (offset > _str.length())
				break;
		}
		if(_matched)
			return indexIn(_str, _matched_offset);
		else
			return -1;
	}
	
	public int pos() {
		return pos(0);
	}

	/* Return the position of the nth captured text. 
	 * If nth is 0 (the default), the position of the whole match is returned. 
	 * If nth is 1, the position of the first sub-match is returned, etc.
	 */

	public int pos(int nth) {
		// A group that matched empty text or took no part reports -1, like a failed match; cap
		// throws if no search has run yet.
		if (matched == true && matcher.group(nth) != null && matcher.group(nth).length() > 0)
			return matcher.start(nth);
		return -1;
	}

	/*
	 * CaseSensitive by default. This mechanism is simplified to set
	 * Pattern.CASE_INSENSITIVE on java.util.regex.Pattern.
	 */

	public void setCaseSensitivity(CaseSensitivity cs) {
		switch (cs) {
		case CaseInsensitive:
			this.flags |= Pattern.CASE_INSENSITIVE;
			break;
		case CaseSensitive:
			// Clearing the flag leaves MULTILINE set.
			this.flags &= ~Pattern.CASE_INSENSITIVE;
			break;
		}
	
	}
}
