/*
 * Checked exception carrying no fields or messages of its own.
 */
package core.system;

public class ModuleExistException extends Exception {
}
