package com.google.android.gms.drive.metadata;

import java.util.Collection;

/**
 * Stand-in for Google Drive's SearchableCollectionMetadataField (play-services-drive, which Maven
 * Central does not serve): a searchable field holding several values.
 */
public interface SearchableCollectionMetadataField<T> extends SearchableMetadataField<Collection<T>> {
}
