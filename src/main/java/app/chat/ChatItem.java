/*
 * Contract for chat rows: each names its layout resource and binds itself into a view.
 */
package app.chat;

import android.view.View;

public interface ChatItem {
    void bind(View view);

    int getLayoutId();
}
