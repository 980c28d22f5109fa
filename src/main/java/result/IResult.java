package result;

import java.util.List;

/**
 * Outcome of a run: the errors and warnings it met, and its overall status.
 */
public interface IResult {

	/**
	 * The overall level of a run, declared from OK to ERROR.
	 */
	enum Status { OK, WARNING, ERROR }

	List<String> getErrors();

	List<String> getWarnings();

	Status getStatus();
}
