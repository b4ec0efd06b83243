/*
 * Gives every filter subclass one final toString that wraps the text built by the subclass's i0
 * method, so FullTextSearchFilter("cat") prints Filter[fullTextSearch(cat)].
 */
package drive.query.filter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.drive.query.Filter;

import ld.f0_2;

public abstract class AbstractFilter extends AbstractSafeParcelable implements Filter {
    @Override
    public final String toString() {
        return String.format("Filter[%s]", new Object[]{i0(new f0_2())});
    }
}
