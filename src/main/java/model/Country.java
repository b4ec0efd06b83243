package model;

/**
 * A country the user can pick: its ISO code, its name, its phone prefix ("+34" or "0034") and
 * whether an area code must be given with the phone.
 */
public class Country implements Comparable<Country> {
    public String code;
    public String name;
    public String prefix;
    public boolean askAreaCode;
    public boolean enabled;

    /** Countries sort by name. */
    @Override
    public int compareTo(Country other) {
        return name.compareToIgnoreCase(other.name);
    }
}
