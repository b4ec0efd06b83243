/*
 * Maps a country code to the single leading digit PhoneNumberNormalizer drops from national
 * numbers.
 */
package app.listeners3;

import java.util.HashMap;

public final class TrunkPrefixMap extends HashMap<String, String> {

    public TrunkPrefixMap() {
        put("+54","0");
    }

}
