/*
 * Declares an empty Preferences class with no fields or methods.
 */
package sim8051;


public class Preferences {
}
