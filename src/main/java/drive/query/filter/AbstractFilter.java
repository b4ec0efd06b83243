package drive.query.filter;

import ld.f0_2;

public abstract class AbstractFilter extends k6.a_2 implements x6.a_2 {
    @Override
    public final String toString() {
        // Every filter prints as its i0 text wrapped in Filter[...], for example Filter[all()] for
        // MatchAllFilter.
        return String.format("Filter[%s]", new Object[]{i0(new f0_2())});
    }
}
