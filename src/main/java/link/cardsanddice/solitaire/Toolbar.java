/*
 * Declares an empty Toolbar class with no fields or methods.
 */
package link.cardsanddice.solitaire;

public class Toolbar {

}
