/*
 * Holds two public string arrays, tags and labels, with no checks on them.
 */
package app.model;

public class StringArrays {
    public String[] tags;
    public String[] labels;
}
