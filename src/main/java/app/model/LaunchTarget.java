/*
 * Holds a description and a url behind getters; nothing here sets them.
 */
package app.model;

public class LaunchTarget {
    private String description;
    private String url;

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
