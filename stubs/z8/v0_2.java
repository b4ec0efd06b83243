package z8;

import android.os.Bundle;

import com.google.android.gms.drive.metadata.MetadataField;
import com.google.android.gms.drive.metadata.SearchableCollectionMetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import java.util.Collection;

/**
 * Stand-in for Google Drive's helper that gives the single metadata field a filter's bundle holds
 * (play-services-drive, which Maven Central does not serve; its class name there is shrunk).
 */
public final class v0_2 {

    /**
     * The field named by the bundle's only key; a field holding a collection comes back as a
     * SearchableCollectionMetadataField.
     */
    public static MetadataField o0(MetadataBundle metadataBundle) {
        Bundle values = metadataBundle.a;
        if (values.size() != 1) {
            throw new IllegalArgumentException("A filter bundle holds one field, not " + values.size());
        }
        String name = values.keySet().iterator().next();
        if (values.get(name) instanceof Collection) {
            return new CollectionField(name);
        }
        return new Field(name);
    }

    private static class Field implements MetadataField<Object> {
        private final String name;

        Field(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object zza(Bundle bundle) {
            return bundle.get(name);
        }
    }

    private static final class CollectionField implements SearchableCollectionMetadataField<Object> {
        private final String name;

        CollectionField(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Collection<Object> zza(Bundle bundle) {
            return (Collection<Object>) bundle.get(name);
        }
    }
}
