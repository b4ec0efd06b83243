package app.listeners3;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * ItemListAdapter under the names some lists implement: getLayoutId, createViewHolder and bind.
 */
public abstract class BaseFilterAdapter extends ItemListAdapter {

    public BaseFilterAdapter(Context context, int resource, ArrayList list) {
        super(context, resource, list);
    }

    public abstract int getLayoutId();

    public abstract Object createViewHolder(View view);

    public abstract void bind(Object holder, Object item);

    @Override
    public int getLayoutResource() {
        return getLayoutId();
    }

    @Override
    public Object createHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public void bindHolder(Object holder, Object item) {
        bind(holder, item);
    }
}
