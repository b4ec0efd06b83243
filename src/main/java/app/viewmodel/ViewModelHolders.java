package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.m_2;

public abstract class ViewModelHolders {

    public static ViewModelHolder createHolder(m_2 owner) {
        // The cast requires owner to also be a ViewModelStoreOwner, or it throws.
        return new ViewModelHolder(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }

    public interface Observer<T> {
    }

}
