package result;

import java.util.ArrayList;
import java.util.List;

/**
 * Result that callers fill in: errors and warnings are added to the lists it returns.
 */
public class Result implements IResult {

	private final List<String> errors = new ArrayList<String>();
	private final List<String> warnings = new ArrayList<String>();
	/**
	 * Starts as OK and changes only through setStatus; adding errors or warnings does not change
	 * it.
	 */
	private Status status = Status.OK;

	@Override
	public List<String> getErrors() {
		// Returns the live list, so what callers add lands in this result.
		return errors;
	}

	@Override
	public List<String> getWarnings() {
		return warnings;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
