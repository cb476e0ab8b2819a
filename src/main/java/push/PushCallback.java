/*
 * A callback that receives one push message as a JSON string.
 */
package push;

public interface PushCallback {
    void onPushMessage(String json);
}
