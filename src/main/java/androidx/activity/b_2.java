package androidx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.l1_2;
import androidx.appcompat.widget.u_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ChatSearchListener;
import com.QuariMex.pulpiandroid.CondicionesLegales$ConditionsLoader$CheckTask;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.GestionEtiquetas;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.SplashScreen;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import workruntime.WorkManagerRuntime;

import constraints.ConstraintChecker;

import adapters.ItemAdapter$ItemHolder$ChatItemAction;

import java.util.ArrayList;
import java.util.Arrays;

import workspec.WorkRecord;
import workspec.WorkRecordDao;

import app.api.ServerClient;

import app.listeners3.BackupDialogListener;
import app.listeners3.ChatCallback;

import session.ConnectionManagerImpl;
import app.session.SessionInitializer;
import app.session.SessionManager;

import model.Contact;
import model.UserData;

import container.AppContainer;
import locator.ServiceLocator;
import services.ApiService;

import app.callback.ImageCallback;
import config.AppConfig;
import exceptions.AppException;
import errors.ErrorLogger;
import futures.BaseFuture;
import futures.Completer;
import tasks.RunnableTask;
import invalidation.InvalidationReceiver;
import invalidation.InvalidationTracker;
import invalidation.ObserverRunnable;
import checks.FormatUtils;
import worklog.Logger;
import workers.ConstraintTracking;
import trackers.ConstraintTrackers;
import lang.UnitValue;
import dropdown.DropdownController;
import scheduling.TaskRunner;
import messaging.ProxyInitRunnable;

/**
 * Runnable that performs one of several actions on its target, chosen by the
 * action code passed at construction.
 */
public final class b_2 implements Runnable {
    /**
     * Selects the branch run() takes. Each code expects a different target type in b, so a
     * mismatched pair fails with a ClassCastException only when run() executes.
     */
    public final int a_5;
    /**
     * Cast to whatever type the action code requires.
     */
    public final Object b;

    public b_2(Object o, int i) {
        this.a_5 = i;
        this.b = o;
    }

    @Override
    public final void run() {
        // Codes 0 to 17 each have their own branch; any other value falls through to the Firebase
        // branch at the end.
        androidx.appcompat.view.menu.h_2 menuItem;
        int i = this.a_5;
        Object target = this.b;
        switch (i) {
            case 0:
                ((ComponentActivity) target).invalidateMenu();
                return;
            // Runs the held runnable at most once by clearing it afterwards, so running this again
            // does nothing. If the runnable throws, the field is not cleared.
            case 1:
                ComponentActivity.f_2 runnableHolder = (ComponentActivity.f_2) target;
                Runnable runnable = runnableHolder.b;
                if (runnable != null) {
                    runnable.run();
                    runnableHolder.b = null;
                    return;
                }
                return;
            // A missing presenter or a missing item makes this a no-op.
            case 2:
                Toolbar.f_2 menuPresenter = ((Toolbar) target).S;
                if (menuPresenter == null) {
                    menuItem = null;
                } else {
                    menuItem = menuPresenter.b;
                }
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    return;
                }
                return;
            case 3:
                ((l1_2) target).a();
                return;
            // A null observer throws at once. The observer map is locked only for the removal, and
            // the counter is locked separately.
            case 4:
                ObserverRunnable observerRunnable = (ObserverRunnable) target;
                FormatUtils.checkParameter(observerRunnable, "this$0");
                InvalidationTracker invalidationTracker = observerRunnable.tracker;
                InvalidationTracker.Observer observer = observerRunnable.observer;
                if (observer == null) {
                    FormatUtils.throwUninitialized("observer");
                    throw null;
                }
                invalidationTracker.getClass();
                InvalidationTracker.ObserverWrapper wrapper;
                synchronized (invalidationTracker.observerMap) {
                    wrapper = invalidationTracker.observerMap.remove(observer);
                }
                if (wrapper != null) {
                    InvalidationTracker.TableIdCounter tableIdCounter = invalidationTracker.tableIdCounter;
                    int[] wrapperTableIds = wrapper.tableIds;
                    // The counter works on a copy of the wrapper's table IDs.
                    int[] tableIds = Arrays.copyOf(wrapperTableIds, wrapperTableIds.length);
                    tableIdCounter.getClass();
                    FormatUtils.checkParameter(tableIds, "tableIds");
                    boolean changed;
                    // Release one reference per table; a table whose count reaches zero needs a sync.
                    synchronized (tableIdCounter) {
                        changed = false;
                        // Example: a count of 2 drops to 1 and changes nothing; a count of 1 drops
                        // to 0 and marks the counter for an update.
                        for (int tableId : tableIds) {
                            long[] counts = tableIdCounter.counts;
                            long count = counts[tableId];
                            counts[tableId] = count - 1;
                            if (count == 1) {
                                tableIdCounter.needsUpdate = true;
                                changed = true;
                            }
                        }
                        UnitValue unit = UnitValue.INSTANCE;
                    }
                    // Tables are synced only when some count reached zero and the database is
                    // still open. When the database is closed, needsUpdate stays set.
                    if (changed && invalidationTracker.database.isOpen()) {
                        invalidationTracker.syncTables(invalidationTracker.database.getHelper().getWritable());
                        return;
                    }
                    return;
                }
                return;
            case 5:
                InvalidationReceiver invalidationReceiver = (InvalidationReceiver) target;
                FormatUtils.checkParameter(invalidationReceiver, "this$0");
                invalidationReceiver.getClass();
                throw null;
            case 6:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) target);
                return;
            // Does nothing once the future already holds a cancellation.
            case 7:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
                FormatUtils.checkParameter(constraintTrackingWorker, "this$0");
                if (!(constraintTrackingWorker.n.value instanceof BaseFuture.Cancellation)) {
                    // A missing, non-string or empty class name ends the work with the same result
                    // as the other no-delegate paths.
                    Object argument = constraintTrackingWorker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    String className = argument instanceof String ? (String) argument : null;
                    Logger logger = Logger.get();
                    FormatUtils.checkExpression(logger, "get()");
                    if (className == null || className.length() == 0) {
                        logger.error(ConstraintTracking.TAG, "No worker to delegate to.");
                        Completer<androidx.work.c_2.a_2> future = constraintTrackingWorker.n;
                        FormatUtils.checkExpression(future, "future");
                        future.set(new androidx.work.c_2.a_2.a_3());
                        return;
                    }
                    // The factory may return null, which ends the work the same way.
                    constraintTrackingWorker.o = constraintTrackingWorker.b.d.a(constraintTrackingWorker.a, className, constraintTrackingWorker.e);
                    if (constraintTrackingWorker.o == null) {
                        logger.debug(ConstraintTracking.TAG, "No worker to delegate to.");
                        Completer<androidx.work.c_2.a_2> future2 = constraintTrackingWorker.n;
                        FormatUtils.checkExpression(future2, "future");
                        future2.set(new androidx.work.c_2.a_2.a_3());
                        return;
                    }
                    WorkManagerRuntime workManager = WorkManagerRuntime.getInstance(constraintTrackingWorker.a);
                    FormatUtils.checkExpression(workManager, "getInstance(applicationContext)");
                    WorkRecordDao workRecordDao = workManager.database.workRecordDao();
                    String id = constraintTrackingWorker.b.a.toString();
                    FormatUtils.checkExpression(id, "id.toString()");
                    WorkRecord workRecord = workRecordDao.findById(id);
                    // With no stored record for this id there is nothing to check constraints
                    // against.
                    if (workRecord == null) {
                        Completer<androidx.work.c_2.a_2> future3 = constraintTrackingWorker.n;
                        FormatUtils.checkExpression(future3, "future");
                        String workerTag = ConstraintTracking.TAG;
                        future3.set(new androidx.work.c_2.a_2.a_3());
                        return;
                    }
                    ConstraintTrackers trackers = workManager.trackers;
                    FormatUtils.checkExpression(trackers, "workManagerImpl.trackers");
                    // The checker is given only this one record, so areConstraintsMet reports on
                    // this work id alone.
                    ConstraintChecker constraintChecker = new ConstraintChecker(trackers, constraintTrackingWorker);
                    constraintChecker.replace(AppContainer.listOf(workRecord));
                    String id2 = constraintTrackingWorker.b.a.toString();
                    FormatUtils.checkExpression(id2, "id.toString()");
                    // Unmet constraints complete with the result that the log calls a retry,
                    // rather than the no-delegate result.
                    if (!constraintChecker.areConstraintsMet(id2)) {
                        logger.debug(ConstraintTracking.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                        Completer<androidx.work.c_2.a_2> future4 = constraintTrackingWorker.n;
                        FormatUtils.checkExpression(future4, "future");
                        future4.set(new androidx.work.c_2.a_2.b_2());
                        return;
                    }
                    logger.debug(ConstraintTracking.TAG, "Constraints met for delegate " + className);
                    try {
                        androidx.work.c_2 delegate = constraintTrackingWorker.o;
                        FormatUtils.checkNotNull(delegate);
                        BaseFuture startFuture = delegate.d();
                        FormatUtils.checkExpression(startFuture, "delegate!!.startWork()");
                        // The listener runs on executor b.c when the delegate's start future
                        // completes.
                        startFuture.addListener(new RunnableTask(2, constraintTrackingWorker, startFuture), constraintTrackingWorker.b.c);
                        return;
                    } catch (Throwable th) {
                        String tag = ConstraintTracking.TAG;
                        String message = f_2.o("Delegated worker ", className, " threw exception in startWork.");
                        // The stack trace is logged only when the minimum level allows Log.DEBUG
                        // (3).
                        if (((Logger.LevelLogger) logger).minLevel <= 3) {
                            Log.d(tag, message, th);
                        }
                        // m is read under lock l. If it is set, an exception from startWork
                        // becomes a retry; otherwise it gets the no-delegate result.
                        synchronized (constraintTrackingWorker.l) {
                            if (constraintTrackingWorker.m) {
                                logger.debug(tag, "Constraints were unmet, Retrying.");
                                Completer<androidx.work.c_2.a_2> future5 = constraintTrackingWorker.n;
                                FormatUtils.checkExpression(future5, "future");
                                future5.set(new androidx.work.c_2.a_2.b_2());
                                return;
                            } else {
                                Completer<androidx.work.c_2.a_2> future6 = constraintTrackingWorker.n;
                                FormatUtils.checkExpression(future6, "future");
                                future6.set(new androidx.work.c_2.a_2.a_3());
                                return;
                            }
                        }
                    }
                }
                return;
            case 8:
                GestionEtiquetas.refresh(((ItemAdapter$ItemHolder$ChatItemAction) target).this$1.this$0.manager);
                return;
            // The static progress dialog is dismissed whether or not it belongs to this activity.
            case 9:
                Activity activity = (Activity) target;
                Dialog progressDialog = BackupActivity.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    BackupActivity.progressDialog.dismiss();
                }
                // fromLogin is consumed here: a login flow gets a short toast and the flag is
                // reset, and any other flow gets a modal alert.
                if (BackupActivity.fromLogin) {
                    BackupActivity.fromLogin = false;
                    Toast.makeText(activity, activity.getString(R.string.copiaCargaFallida), 0).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Error");
                    builder.setMessage(activity.getString(R.string.copiaCargaFallida));
                    builder.setPositiveButton(android.R.string.ok, new BackupDialogListener());
                    builder.setCancelable(false);
                    // Showing a dialog for a finishing activity would fail to attach its window,
                    // so it is skipped.
                    if (!activity.isFinishing()) {
                        builder.show();
                    }
                }
                Log.d("BackupActivity", "No se ha podido leer el archivo");
                return;
            case 10:
                Chat chat = (Chat) target;
                Contact currentContact = Chat.currentContact;
                chat.getClass();
                // Unsilences the current chat's contact. On AppException the error view is made
                // visible and the exception is reported.
                try {
                    ((ConnectionManagerImpl) ServiceLocator.connectionManager()).setSilenced(chat.contact.contactId, false, new ChatCallback(chat, 1));
                    return;
                } catch (AppException appException) {
                    chat.binding().errorView.setVisibility(0);
                    ((ErrorLogger) ServiceLocator.errorLogger()).report(appException);
                    return;
                }
            case 11:
                ((ChatSearchListener) target).chat.listAdapter.notifyDataSetChanged();
                return;
            case 12:
                CondicionesLegales$ConditionsLoader$CheckTask checkTask = (CondicionesLegales$ConditionsLoader$CheckTask) target;
                int taskCounter = CondicionesLegales$ConditionsLoader$CheckTask.counter;
                checkTask.getClass();
                // With the conditions HTML already loaded, the progress dialog is dismissed and
                // the text is shown. Without it, the text is hidden and a download progress dialog
                // is shown instead.
                if (SplashScreen.conditionsHtml != null) {
                    Dialog conditionsDialog = checkTask.this$1.this$0.progressDialog;
                    if (conditionsDialog != null && conditionsDialog.isShowing()) {
                        checkTask.this$1.this$0.progressDialog.dismiss();
                    }
                    checkTask.this$1.this$0.loadingView.setVisibility(0);
                    checkTask.this$1.this$0.textView.setVisibility(0);
                    checkTask.this$1.this$0.retryView.setVisibility(8);
                    checkTask.this$1.this$0.buttonView.setVisibility(8);
                    // Single-argument Html.fromHtml is used only below API 24.
                    if (Build.VERSION.SDK_INT >= 24) {
                        checkTask.this$1.this$0.textView.setText(u_2.c(SplashScreen.conditionsHtml));
                        return;
                    } else {
                        checkTask.this$1.this$0.textView.setText(Html.fromHtml(SplashScreen.conditionsHtml));
                        return;
                    }
                }
                checkTask.this$1.this$0.loadingView.setVisibility(8);
                checkTask.this$1.this$0.textView.setVisibility(8);
                // Spinner style (0) with a max of 100. The dialog can be closed neither by back
                // nor by an outside touch.
                checkTask.this$1.this$0.progressDialog.setMax(100);
                checkTask.this$1.this$0.progressDialog.setMessage(checkTask.this$1.this$0.getString(R.string.descargandoCondiciones));
                checkTask.this$1.this$0.progressDialog.setProgressStyle(0);
                checkTask.this$1.this$0.progressDialog.setCancelable(false);
                checkTask.this$1.this$0.progressDialog.setCanceledOnTouchOutside(false);
                // No dialog is shown for a finishing activity.
                if (checkTask.this$1.this$0.isFinishing()) {
                    return;
                }
                checkTask.this$1.this$0.progressDialog.show();
                return;
            case 13:
                Contactos contactos = ((Contactos.SyncCallback) target).this$0;
                ArrayList<Contact> contactList = Contactos.contactList;
                contactos.refreshList();
                return;
            case 14:
                InicioActivity inicioActivity = (InicioActivity) target;
                boolean hasIntranet = InicioActivity.hasIntranet;
                ((ServerClient) AppContainer.dataSource()).getServices(inicioActivity.intentFlags);
                inicioActivity.runOnUiThread(new i_2(inicioActivity, 11));
                return;
            case 15:
                ValidarTelefono validarTelefono = (ValidarTelefono) target;
                int initialCode = ValidarTelefono.initialCode;
                validarTelefono.showProgress();
                UserData userData = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
                // Falls back to the configured phone when there is no current user or the user has
                // no phone.
                String phone = userData == null ? null : userData.phone;
                if (phone == null) {
                    phone = AppConfig.getInstance().getPhone();
                }
                ApiService apiService = ServiceLocator.apiService();
                ImageCallback imageCallback = new ImageCallback(validarTelefono, 5);
                ((SessionInitializer) apiService).getClass();
                SessionInitializer.start(true, validarTelefono, phone, imageCallback, null);
                return;
            case 16:
                DropdownController dropdownController = (DropdownController) target;
                boolean isPopupShowing = dropdownController.autoCompleteView.isPopupShowing();
                // The listener is called before popupShowing is updated, so it can still read the
                // previous state from the field.
                dropdownController.onPopupToggled(isPopupShowing);
                dropdownController.popupShowing = isPopupShowing;
                return;
            case 17:
                TaskRunner taskRunner = (TaskRunner) target;
                Object lock = TaskRunner.LOCK;
                taskRunner.execute(false);
                return;
            default:
                // One-time setup: skipped entirely once the proxy_notification_initialized
                // preference is true.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                Context messagingContext = firebaseMessaging.d;
                // Uses the given context if there is no application context.
                Context applicationContext = messagingContext.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = messagingContext;
                }
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    // Delegation stays enabled when there is no package manager, no metadata, no
                    // key, or the package is not found.
                    boolean delegationEnabled = true;
                    try {
                        BaseBundle bundle = null;
                        Context appContext = messagingContext.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // Flag 128 is PackageManager.GET_META_DATA; without it metaData is not
                            // filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                bundle = applicationInfo.metaData;
                            }
                            if (bundle == null || !bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = true;
                            } else {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException notFound) {
                    }
                    // Proxy notification setup runs only on API 29 and above. Below that, nothing
                    // is initialized and the preference is left unset.
                    if (Build.VERSION.SDK_INT >= 29) {
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        new ProxyInitRunnable(messagingContext, delegationEnabled, taskCompletionSource).run();
                        taskCompletionSource.getTask();
                        return;
                    }
                    Tasks.forResult(null);
                    return;
                }
                return;
        }
    }
}
