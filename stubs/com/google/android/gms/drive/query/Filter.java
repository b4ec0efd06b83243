package com.google.android.gms.drive.query;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import ld.f0_2;

/**
 * Stand-in for Google Drive's query Filter (play-services-drive, which Maven Central does not
 * serve): a parcelable query condition that can render itself as text.
 */
public interface Filter extends SafeParcelable {

    /**
     * The filter's text form, for example all() or not(all()).
     */
    String i0(f0_2 filterVisitor);
}
