/*
 * Abstract zzb stub whose constructor passes a null descriptor to zzb; subclasses supply all
 * behaviour.
 */
package maps;

import com.google.android.gms.internal.maps.zzb;

public abstract class NullDescriptorStub extends zzb {

    protected NullDescriptorStub() {
        super(null);
    }
}
