/*
 * A plain key and value pair held in public, mutable fields with no checks.
 */
package app.model;

public class SettingsModel {
    public String key;
    public String value;
}
