package app.util;

/**
 * Small helpers that start a StringBuilder or join a prefix and a value.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static StringBuilder builder(String start) {
        StringBuilder sb = new StringBuilder();
        sb.append(start);
        return sb;
    }

    public static StringBuilder newBuilder(String start) {
        return builder(start);
    }

    public static StringBuilder withPrefix(String prefix) {
        return builder(prefix);
    }

    // e.g. ("con", 12) gives "con12".
    public static String buildName(String prefix, int id) {
        return builder(prefix).append(id).toString();
    }

    public static String format(String prefix, int value) {
        return builder(prefix).append(value).toString();
    }

    public static StringBuilder concat5(String a, String b, String c, String d, String e) {
        return builder(a).append(b).append(c).append(d).append(e);
    }
}
