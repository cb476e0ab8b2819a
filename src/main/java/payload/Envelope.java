package payload;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Envelope {

    @SerializedName("")
    private String type;
    @SerializedName("")
    private String token = null;
    @SerializedName("")
    private Map<String, String> headers = new HashMap<>();
    @SerializedName("")
    private Map<String, String> cookies = new HashMap<>();

    /**
     * Gets the token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the token.
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets the headers
     *
     * @return the header map
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Sets headers.
     *
     * @param headers the header map
     */
    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    /**
     * Gets the type
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookies(Map cookies) {
        this.cookies = cookies;
    }
}
