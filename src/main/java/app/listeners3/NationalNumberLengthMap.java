/*
 * Maps a country code to the digit count PhoneNumberNormalizer expects in a national number.
 */
package app.listeners3;

import java.util.HashMap;

public final class NationalNumberLengthMap extends HashMap<String, Integer> {

    public NationalNumberLengthMap() {
        put("+54",10);
    }
}
