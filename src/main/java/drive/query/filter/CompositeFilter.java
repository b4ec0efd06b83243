/*
 * Combines child filters under one Operator. The children are kept as FilterHolder objects so they
 * can be written as a typed list under parcel id 2, next to the operator at id 1.
 * CompositeFilterCreator reads that list back through the two-argument constructor, while callers
 * holding plain Filter objects use the three-argument one. i0 asks each holder's filter for its
 * text and joins the parts.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ld.f0_2;

import com.google.android.gms.drive.query.Filter;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CompositeFilter extends AbstractFilter {
    public static final Parcelable.Creator<CompositeFilter> CREATOR = new CompositeFilterCreator();
    public final Operator operator;
    /**
     * Filled only by the three-argument constructor, in the same order as filters.
     */
    public ArrayList<Filter> filterList;
    public final List<FilterHolder> filters;

    @Override
    public final String i0(f0_2 filterVisitor) {
        String str;
        // Children are rendered first, in list order, and each receives the same filterVisitor.
        ArrayList arrayList = new ArrayList();
        for (FilterHolder filterHolder : this.filters) {
            arrayList.add(filterHolder.p.i0(filterVisitor));
        }
        String str2 = this.operator.name;
        StringBuilder sb = new StringBuilder(String.valueOf(str2).concat("("));
        String str3 = "";
        Iterator it = arrayList.iterator();
        // str holds the separator for the current child: empty for the first, a comma after that,
        // so no comma leads or trails. With operator name and and children all() and ownedByMe(),
        // the result is and(all(),ownedByMe()). An empty list gives and().
        while (true) {
            str = str3;
            if (!it.hasNext()) {
                break;
            }
            String str4 = (String) it.next();
            sb.append(str);
            sb.append(str4);
            str3 = ",";
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.operator, i, false);
        SafeParcelWriter.writeTypedList(parcel, 2, this.filters, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    /**
     * Used when reading from a parcel. The list is stored as given, and filterList is not filled.
     */
    public CompositeFilter(Operator operator2, ArrayList arrayList) {
        this.operator = operator2;
        this.filters = arrayList;
    }

    // Wraps each given filter in a FilterHolder.
    public CompositeFilter(Operator operator2, ArrayList<Filter> arrayList, int i) {
        this.operator = operator2;
        this.filterList = new ArrayList<>();
        this.filters = new ArrayList();
        Iterator<Filter> it = arrayList.iterator();
        while (it.hasNext()) {
            Filter next = it.next();
            this.filterList.add(next);
            this.filters.add(new FilterHolder(next));
        }
    }
}
