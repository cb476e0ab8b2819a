package network;

/**
 * Picks the base URLs from a global environment code.
 */
public class ServerUrls {
    /**
     * The default 255 matches no case, so both getters return an empty string until setEnvironment
     * is called with 2 or 3.
     */
    public static int environment = 255;

    public static synchronized void setEnvironment(int env) {
        environment = env;
    }

    public static String getApiUrl() {
        String url = "";
        // Only codes 2 and 3 have URLs; any other code yields an empty string, which callers get
        // in place of a URL.
        switch (environment) {
            case 2:
                url = "https://api1.example";
                break;
            case 3:
                url = "https://api2.example";
                break;
        }
        return url;
    }

    public static String getSdfpUrl() {
        String url = "";
        switch (environment) {
            case 2:
                url = "https://fp1.example";
                break;
            case 3:
                url = "https://fp2.example";
                break;
        }
        return url;
    }

}
