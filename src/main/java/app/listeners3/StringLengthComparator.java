/*
 * Orders strings longest first and alphabetically within equal lengths, so "+1234" comes before
 * "+52", which comes before "+54". Only String arguments are accepted.
 */
package app.listeners3;

import java.util.Comparator;

public final class StringLengthComparator implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        String a = (String) lhs;
        String b = (String) rhs;

        if (a.length() == b.length()) {
            return a.compareTo(b);
        } else {
            return  a.length() > b.length() ? -1 : 1;
        }
    }
}
