// Stand-in for Realm (io.realm.Realm): one in-memory store per process instead of Realm's native
// database. Rows are the model objects; transactions run at once on the calling thread (see README).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.internal.Table;

public class Realm extends BaseRealm {
    private static final Object defaultConfigurationLock = new Object();
    private static final Object WRITE_LOCK = new Object();
    private static final Realm INSTANCE = new Realm();
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    /** Keeps the application context; unlike Realm, each call replaces it. */
    public static synchronized void init(Context context) {
        initializeRealm(context, "");
    }

    private static void initializeRealm(Context context, String userAgent) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /** Kept only: the in-memory store has no file or migration to configure. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (defaultConfigurationLock) {
            defaultConfiguration = configuration;
        }
    }

    /** The one Realm of the process. */
    public static Realm getDefaultInstance() {
        // Returned even before init was called; Realm throws in that case.
        return INSTANCE;
    }

    /**
     * Runs the transaction at once on this thread; one transaction runs at a time. A failure is
     * rethrown; changes made before it are not undone.
     */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        synchronized (WRITE_LOCK) {
            // A nested call runs here because the lock is reentrant; Realm rejects nested
            // transactions.
            transaction.execute(this);
        }
    }

    /**
     * Runs the transaction at once on this thread, as executeTransaction does, then posts onSuccess,
     * or onError with the failure, to the main Looper. A failure without onError is rethrown.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (final Throwable error) {
            if (onError == null) {
                throw error;
            }
            new Handler(Looper.getMainLooper()).post(() -> onError.onError(error));
            return;
        }
        if (onSuccess != null) {
            new Handler(Looper.getMainLooper()).post(onSuccess::onSuccess);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object, replacing the values of the row with the same @PrimaryKey, if
     * any; an object read from a query is already its row.
     */
    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        Table.forClass(object.getClass()).insertOrUpdate(object);
    }

    /** Adds and returns a new row with default values and the given @PrimaryKey value. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return clazz.cast(Table.forClass(clazz).create(primaryKeyValue));
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
