/*
 * Pairs an integer type code with its display label.
 */
package app.ui.model;

public class TypeItem {
    public int type;
    public String label;
}
