/*
 * Holds the application title shared by windows and tests.
 */
package core.system;

public class ApplicationInfo {

    public static final String TITLE = "Flexible ANP";
}
