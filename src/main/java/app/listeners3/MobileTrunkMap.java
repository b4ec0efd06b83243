/*
 * Maps a country code to the trunk prefix that PhoneNumberNormalizer strips from national numbers.
 */
package app.listeners3;

import java.util.HashMap;

public final class MobileTrunkMap extends HashMap<String, String> {

    public MobileTrunkMap() {
        put("+54","15");
    }
}
