// Stand-in for the app's hidden-string decoder, which is not written: every hidden string reads as "".
package strings;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
