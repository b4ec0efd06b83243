/*
 * Binder interface with a single UI settings call, which UiSettingsProxy sends remotely.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUiSettingsDelegate extends IInterface {
    void setAllGesturesEnabled() throws RemoteException;
}
