/*
 * Empty abstract class declaring no members, extended by ForegroundWorkerStub.
 */
package app.work;

import android.annotation.SuppressLint;

@SuppressLint("AddedAbstractMethod")
public abstract class BaseStub {
}
