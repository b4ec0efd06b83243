package com.google.android.gms.drive.metadata;

/**
 * Stand-in for Google Drive's SearchableMetadataField (play-services-drive, which Maven Central
 * does not serve): a metadata field that queries can filter on.
 */
public interface SearchableMetadataField<T> extends MetadataField<T> {
}
