package com.google.android.gms.drive.metadata;

import android.os.Bundle;

/**
 * Stand-in for Google Drive's MetadataField (play-services-drive, which Maven Central does not
 * serve): a named metadata field whose value is read from a metadata Bundle.
 */
public interface MetadataField<T> {

    String getName();

    /**
     * The field's value in the given bundle.
     */
    T zza(Bundle bundle);
}
