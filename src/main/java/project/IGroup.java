package project;

/**
 * A group of source files of a project, as a parser gives it through getGroups().
 */
public interface IGroup {
}
