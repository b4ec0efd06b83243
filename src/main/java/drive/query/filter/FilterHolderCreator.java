/*
 * Rebuilds a FilterHolder from a safe parcel in which each of nine filter kinds has its own field
 * id, from 1 for ComparisonFilter to 9 for OwnedByMeFilter. Each field is parsed by the CREATOR of
 * the matching filter class. All nine results go to the FilterHolder constructor in id order, with
 * null where an id was absent. NotFilterCreator and CompositeFilterCreator read their nested
 * holders through FilterHolder.CREATOR.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FilterHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        // Each stays null unless its id appears. Nothing here limits how many of the nine are set,
        // and a repeated id keeps the last value read.
        ComparisonFilter<?> comparisonFilter = null;
        FieldOnlyFilter fieldOnlyFilter = null;
        CompositeFilter compositeFilter = null;
        NotFilter notFilter = null;
        ContainsFilter<?> containsFilter = null;
        MatchAllFilter matchAllFilter = null;
        HasFilter<?> hasFilter = null;
        FullTextSearchFilter fullTextSearchFilter = null;
        OwnedByMeFilter ownedByMeFilter = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // The char cast yields the field id from the low 16 bits of the header. The id alone
            // decides which CREATOR parses the field's bytes, so ids 1 to 9 must keep these
            // meanings for a parcel to read back as the same filter kind.
            switch ((char) readInt) {
                case 1:
                    comparisonFilter = (ComparisonFilter) SafeParcelReader.createParcelable(parcel, readInt, ComparisonFilter.CREATOR);
                    break;
                case 2:
                    fieldOnlyFilter = (FieldOnlyFilter) SafeParcelReader.createParcelable(parcel, readInt, FieldOnlyFilter.CREATOR);
                    break;
                case 3:
                    compositeFilter = (CompositeFilter) SafeParcelReader.createParcelable(parcel, readInt, CompositeFilter.CREATOR);
                    break;
                case 4:
                    notFilter = (NotFilter) SafeParcelReader.createParcelable(parcel, readInt, NotFilter.CREATOR);
                    break;
                case 5:
                    containsFilter = (ContainsFilter) SafeParcelReader.createParcelable(parcel, readInt, ContainsFilter.CREATOR);
                    break;
                case 6:
                    matchAllFilter = (MatchAllFilter) SafeParcelReader.createParcelable(parcel, readInt, MatchAllFilter.CREATOR);
                    break;
                case 7:
                    hasFilter = (HasFilter) SafeParcelReader.createParcelable(parcel, readInt, HasFilter.CREATOR);
                    break;
                case 8:
                    fullTextSearchFilter = (FullTextSearchFilter) SafeParcelReader.createParcelable(parcel, readInt, FullTextSearchFilter.CREATOR);
                    break;
                case 9:
                    ownedByMeFilter = (OwnedByMeFilter) SafeParcelReader.createParcelable(parcel, readInt, OwnedByMeFilter.CREATOR);
                    break;
                // Any id outside 1 to 9 is passed to SafeParcelReader.skipUnknownField and sets none of the nine fields.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // The arguments follow id order, 1 through 9.
        return new FilterHolder(comparisonFilter, fieldOnlyFilter, compositeFilter, notFilter, containsFilter, matchAllFilter, hasFilter, fullTextSearchFilter, ownedByMeFilter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FilterHolder[i];
    }
}
