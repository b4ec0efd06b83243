/*
 * Turns a typed phone number into international form beginning with "+". normalize first keeps
 * only the digits and a leading plus, then copies the prefixes for defaultCountryCode from the
 * four maps into fields that the private helpers read. An international number only gains a
 * missing mobile digit after its code. A national number loses the known prefixes and gets the
 * country code and mobile digit prepended.
 */
package app.listeners3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhoneNumberNormalizer {

    public String number;

    /**
     * These are filled by normalize from the maps; they stay empty or zero when the country code
     * has no entry.
     */
    public String nationalPrefix = "";
    public String trunkPrefix = "";
    public String zeroPrefix = "";
    public int nationalNumberLength = 0;

    public MobilePrefixMap mobilePrefixMap = new MobilePrefixMap();
    public MobileTrunkMap mobileTrunkMap = new MobileTrunkMap();
    public TrunkPrefixMap trunkPrefixMap = new TrunkPrefixMap();
    public NationalNumberLengthMap numberLengthMap = new NationalNumberLengthMap();

    /**
     * Country whose prefixes apply to national numbers. With "+34" no map has an entry, so every
     * prefix stays empty.
     */
    public String defaultCountryCode = "+34";
    /**
     * Stays empty unless a caller sets it; while it is empty, nationalNormalize skips both steps
     * that use it.
     */
    public String internationalPrefix = "";

    public PhoneNumberNormalizer(String phoneNumber) {
        this.number = phoneNumber;
    }

    public final String normalize() {

        String normalizedNumber = normalizePhone(this.number);
        String countryCode = normalizeCountryCode(this.defaultCountryCode);

        // Each field is overwritten only when its map holds the code; otherwise it keeps the value
        // it already had.
        if (mobilePrefixMap.containsKey(countryCode)) {
            nationalPrefix = mobilePrefixMap.get(countryCode);
        }
        if (mobileTrunkMap.containsKey(countryCode)) {
            trunkPrefix = mobileTrunkMap.get(countryCode);
        }
        if (trunkPrefixMap.containsKey(countryCode)) {
            zeroPrefix = trunkPrefixMap.get(countryCode);
        }
        if (numberLengthMap.containsKey(countryCode)) {
            nationalNumberLength = numberLengthMap.get(countryCode);
        }

        // normalizePhone has already turned a leading "00" into "+", so in practice the "+" test
        // decides the branch.
        if (normalizedNumber.substring(0,1).equals("+") || normalizedNumber.substring(0,2).equals("00")) {
            normalizedNumber = internationalNormalize(normalizedNumber);
        } else {
            /**
             *  Número nacional: se quitan los prefijos conocidos del país
             *  y se antepone el código del país con su prefijo móvil.
             */
            normalizedNumber = nationalNormalize(normalizedNumber, countryCode);
        }

        // This keeps the leading plus even when defaultCountryCode lacks one. For example, code
        // "34" with number "612345678" returns "+34612345678".
        if (normalizedNumber.substring(0,1).equals("+")) {
            return normalizedNumber;
        } else {
            return "+" + normalizedNumber;
        }

    }

    /**
     * Example: "+52612345678" matches key "+52" with digit "1", which is missing after the code,
     * so it becomes "+521612345678". A number matching no key is returned unchanged.
     */
    private String internationalNormalize(String normalizedNumber) {

        /**
         * Si el número viene en formato internacional y su código de país
         * tiene prefijo móvil, se añade tras el código si falta. Para Argentina:
         * +54612345678 -> +54(9)612345678
         */
        List<String> keys = new ArrayList<String>();
        Map<String, String> destination;

        for (Map.Entry<String, String> entry : mobilePrefixMap.entrySet()) {
            keys.add(entry.getKey());
        }
        // Longest keys come first, so a longer code is tried before a shorter code it begins with.
        Collections.sort(keys, new StringLengthComparator());

        destination = null;
        for(String key : keys){
            if(normalizedNumber.substring(0,key.length()).equalsIgnoreCase(key)){
                destination = new HashMap<>();
                destination.put(key, mobilePrefixMap.get(key));
                break;
            }
        }
        String countryCode = null;
        String prefix = null;
        if (destination != null) {
            for (Map.Entry<String, String> entry : destination.entrySet()) {
                countryCode = entry.getKey();
                prefix = entry.getValue();
            }
        }

        // startsWith at the code's length checks the characters right after the code, so a number
        // that already carries the digit is not given a second one.
        if ((countryCode != null && prefix != null) && (!normalizedNumber.startsWith(prefix, countryCode.length()))) {
            StringBuilder newNumber = new StringBuilder();
            newNumber.append(normalizedNumber.substring(0,countryCode.length()));
            newNumber.append(prefix);
            newNumber.append(normalizedNumber.substring(countryCode.length()));
            normalizedNumber = newNumber.toString();
        }

        return normalizedNumber;
    }

    /**
     * Example with defaultCountryCode "+54": "011 15 1234 5678" arrives as "0111512345678". The
     * "0" is dropped; neither "9" nor "15" leads. The 12 digits minus 2 equal 10, so the "15" at
     * index 2 is removed, giving "1112345678". Prepending "+54" and "9" yields "+5491112345678".
     */
    private String nationalNormalize(String normalizedNumber, String countryCode) {

        // Only the first character is compared, so zeroPrefix works as a single character.
        if (!zeroPrefix.isEmpty() && normalizedNumber.substring(0,1).equalsIgnoreCase(zeroPrefix)) {
            normalizedNumber = normalizedNumber.substring(1,normalizedNumber.length());
        }
        if (!nationalPrefix.isEmpty() && normalizedNumber.substring(0,nationalPrefix.length()).equalsIgnoreCase(nationalPrefix)) {
            normalizedNumber = normalizedNumber.substring(nationalPrefix.length(),normalizedNumber.length());
        }
        if (!internationalPrefix.isEmpty() && normalizedNumber.substring(0,internationalPrefix.length()).equalsIgnoreCase(internationalPrefix)) {
            normalizedNumber = normalizedNumber.substring(internationalPrefix.length(),normalizedNumber.length());
        }
        if (!trunkPrefix.isEmpty() && normalizedNumber.substring(0,trunkPrefix.length()).equalsIgnoreCase(trunkPrefix)) {
            normalizedNumber = normalizedNumber.substring(trunkPrefix.length(),normalizedNumber.length());
        }

        if (!internationalPrefix.isEmpty() && nationalNumberLength!=0 && normalizedNumber.length() < nationalNumberLength) {
            StringBuilder richStringBuilder = new StringBuilder();
            richStringBuilder.append(internationalPrefix)
                    .append(normalizedNumber);
            normalizedNumber = richStringBuilder.toString();
        }

        // A number that is exactly one trunk prefix too long loses its first inner occurrence of
        // it. pos > 0 leaves an occurrence at the very start in place.
        if ((nationalNumberLength != 0 && !trunkPrefix.isEmpty()) && (normalizedNumber.length() - trunkPrefix.length()) == nationalNumberLength) {
            int pos = normalizedNumber.indexOf(trunkPrefix);
            if (pos > 0) {
                String part1 = normalizedNumber.substring(0,pos);
                String part2 = normalizedNumber.substring(pos + trunkPrefix.length());
                normalizedNumber = part1 + part2;
            }
        }


        StringBuilder richStringBuilder2 = new StringBuilder();
        richStringBuilder2.append(countryCode)
                .append(nationalPrefix)
                .append(normalizedNumber);
        normalizedNumber = richStringBuilder2.toString();


        return normalizedNumber;
    }

    /**
     * The input must not be blank and must keep at least two characters after cleaning, since the
     * first one and two characters are read. Example: "0054 11-1234" gives "+54111234".
     */
    private String normalizePhone(String phoneNumber) {

        // Vemos si hay algun + en el número
        String leadingPlus = phoneNumber.trim().substring(0,1).equalsIgnoreCase("+") ? "+" : "";
        // Extraemos números
        String extractednumbers = phoneNumber.replaceAll("[^0-9]", "");
        // Construimos el número
        StringBuilder builder = new StringBuilder();
        builder.append(leadingPlus).append(extractednumbers);
        extractednumbers = builder.toString();
        String dosCeros = extractednumbers.substring(0,2);
        if (dosCeros.equalsIgnoreCase("00")) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("+").append(extractednumbers.substring(2));
            extractednumbers = builder2.toString();
        }
        return extractednumbers;
    }

    /**
     * A code written with "00" is rewritten with "+", so "0054" becomes "+54"; other codes are
     * only trimmed.
     */
    private String normalizeCountryCode(String countryCode) {

        String countryCode1 = countryCode.trim();

        if (countryCode1.substring(0,2).equalsIgnoreCase("00")) {
            StringBuilder builder = new StringBuilder();
            builder.append("+").append(countryCode1.substring(2));
            countryCode1 = builder.toString();

        } else if (countryCode1.length() == 0) {
            countryCode1 = "+34";
        }
        return countryCode1;
    }
}
