package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.drive.query.Filter;

import drive.query.filter.ComparisonFilter;
import drive.query.filter.CompositeFilter;
import drive.query.filter.ContainsFilter;
import drive.query.filter.FieldOnlyFilter;
import drive.query.filter.FilterHolderCreator;
import drive.query.filter.FullTextSearchFilter;
import drive.query.filter.HasFilter;
import drive.query.filter.MatchAllFilter;
import drive.query.filter.NotFilter;
import drive.query.filter.OwnedByMeFilter;

/**
 * Stand-in for Google Drive's FilterHolder (play-services-drive, which Maven Central does not
 * serve): carries one filter of any kind through a parcel, each kind under its own id (1 to 9,
 * the ids FilterHolderCreator reads). p is the filter held.
 */
public final class FilterHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FilterHolder> CREATOR = new FilterHolderCreator();
    public final Filter p;
    private final ComparisonFilter<?> comparisonFilter;
    private final FieldOnlyFilter fieldOnlyFilter;
    private final CompositeFilter compositeFilter;
    private final NotFilter notFilter;
    private final ContainsFilter<?> containsFilter;
    private final MatchAllFilter matchAllFilter;
    private final HasFilter<?> hasFilter;
    private final FullTextSearchFilter fullTextSearchFilter;
    private final OwnedByMeFilter ownedByMeFilter;

    public FilterHolder(ComparisonFilter<?> comparisonFilter, FieldOnlyFilter fieldOnlyFilter, CompositeFilter compositeFilter,
                        NotFilter notFilter, ContainsFilter<?> containsFilter, MatchAllFilter matchAllFilter,
                        HasFilter<?> hasFilter, FullTextSearchFilter fullTextSearchFilter, OwnedByMeFilter ownedByMeFilter) {
        this.comparisonFilter = comparisonFilter;
        this.fieldOnlyFilter = fieldOnlyFilter;
        this.compositeFilter = compositeFilter;
        this.notFilter = notFilter;
        this.containsFilter = containsFilter;
        this.matchAllFilter = matchAllFilter;
        this.hasFilter = hasFilter;
        this.fullTextSearchFilter = fullTextSearchFilter;
        this.ownedByMeFilter = ownedByMeFilter;
        Filter[] kinds = {comparisonFilter, fieldOnlyFilter, compositeFilter, notFilter, containsFilter,
                matchAllFilter, hasFilter, fullTextSearchFilter, ownedByMeFilter};
        Filter held = null;
        for (Filter kind : kinds) {
            if (kind != null) {
                held = kind;
                break;
            }
        }
        if (held == null) {
            throw new IllegalArgumentException("A FilterHolder needs one filter");
        }
        this.p = held;
    }

    public FilterHolder(Filter filter) {
        this(filter instanceof ComparisonFilter ? (ComparisonFilter<?>) filter : null,
                filter instanceof FieldOnlyFilter ? (FieldOnlyFilter) filter : null,
                filter instanceof CompositeFilter ? (CompositeFilter) filter : null,
                filter instanceof NotFilter ? (NotFilter) filter : null,
                filter instanceof ContainsFilter ? (ContainsFilter<?>) filter : null,
                filter instanceof MatchAllFilter ? (MatchAllFilter) filter : null,
                filter instanceof HasFilter ? (HasFilter<?>) filter : null,
                filter instanceof FullTextSearchFilter ? (FullTextSearchFilter) filter : null,
                filter instanceof OwnedByMeFilter ? (OwnedByMeFilter) filter : null);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, comparisonFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, fieldOnlyFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, compositeFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, notFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, containsFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, matchAllFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, hasFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, fullTextSearchFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, ownedByMeFilter, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
