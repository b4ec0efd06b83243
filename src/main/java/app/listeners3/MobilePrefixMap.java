/*
 * Maps a country code to the digit that PhoneNumberNormalizer inserts right after that code.
 */
package app.listeners3;

import java.util.HashMap;

public final class MobilePrefixMap extends HashMap<String, String>{

    public MobilePrefixMap() {
        put("+52", "1");
        put("+54", "9");
    }
}
