/*
 * Obtains a LoaderManager for an owner that must implement both LifecycleOwner and
 * ViewModelStoreOwner; otherwise the intersection cast throws ClassCastException.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.app.LoaderManager;

public abstract class ViewModelHolders {

    public static LoaderManager createHolder(LifecycleOwner owner) {
        return LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) owner);
    }

    public interface Observer<T> {
    }

}
