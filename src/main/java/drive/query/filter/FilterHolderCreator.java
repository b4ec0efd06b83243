package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import k6.b_2;

public final class FilterHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        ComparisonFilter<?> comparisonFilter = null;
        FieldOnlyFilter fieldOnlyFilter = null;
        CompositeFilter compositeFilter = null;
        NotFilter notFilter = null;
        ContainsFilter<?> containsFilter = null;
        MatchAllFilter matchAllFilter = null;
        HasFilter<?> hasFilter = null;
        FullTextSearchFilter fullTextSearchFilter = null;
        OwnedByMeFilter ownedByMeFilter = null;
        // Ids 1 to 9 each select one filter kind, matched on the low 16 bits of the int read. Any
        // kind not found stays null, and a repeated id keeps the last value.
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    comparisonFilter = (ComparisonFilter) b_2.e(parcel, readInt, ComparisonFilter.CREATOR);
                    break;
                case 2:
                    fieldOnlyFilter = (FieldOnlyFilter) b_2.e(parcel, readInt, FieldOnlyFilter.CREATOR);
                    break;
                case 3:
                    compositeFilter = (CompositeFilter) b_2.e(parcel, readInt, CompositeFilter.CREATOR);
                    break;
                case 4:
                    notFilter = (NotFilter) b_2.e(parcel, readInt, NotFilter.CREATOR);
                    break;
                case 5:
                    containsFilter = (ContainsFilter) b_2.e(parcel, readInt, ContainsFilter.CREATOR);
                    break;
                case 6:
                    matchAllFilter = (MatchAllFilter) b_2.e(parcel, readInt, MatchAllFilter.CREATOR);
                    break;
                case 7:
                    hasFilter = (HasFilter) b_2.e(parcel, readInt, HasFilter.CREATOR);
                    break;
                case 8:
                    fullTextSearchFilter = (FullTextSearchFilter) b_2.e(parcel, readInt, FullTextSearchFilter.CREATOR);
                    break;
                case 9:
                    ownedByMeFilter = (OwnedByMeFilter) b_2.e(parcel, readInt, OwnedByMeFilter.CREATOR);
                    break;
                // Any id outside 1 to 9 is passed to b_2.y and sets none of the nine fields.
                default:
                    b_2.y(readInt, parcel);
                    break;
            }
        }
        b_2.k(z, parcel);
        // The argument order follows ids 1 to 9 and must match the FilterHolder constructor.
        return new FilterHolder(comparisonFilter, fieldOnlyFilter, compositeFilter, notFilter, containsFilter, matchAllFilter, hasFilter, fullTextSearchFilter, ownedByMeFilter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilterHolder[i];
    }
}
