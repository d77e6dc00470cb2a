/*
 * Stand-in for io.realm.Realm of Realm Java 5.x (io.realm:realm-android-library), which needs a
 * native library and cannot run on the JVM. Every instance opened with the same configuration
 * name works on one shared in-memory store (RealmStore), so data lives as long as the process.
 * Write transactions are exclusive per store and per thread, as in Realm; cancelTransaction puts
 * back the state from beginTransaction. Unlike Realm, objects are the model instances themselves
 * (no proxies), and an instance stays usable after close() (isClosed() still reports it).
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class Realm implements Closeable {

    /** The work of Realm.executeTransaction / executeTransactionAsync. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncExecutor;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }


    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }


    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public void cancelTransaction() {
        store.cancelTransaction();
    }

    public boolean isInTransaction() {
        return store.isInTransaction();
    }

    /** A new object of a class without primary key; needs a write transaction. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.createObject(clazz, null, false);
    }

    /** A new object with the given primary key value; throws if that key is already stored. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.createObject(clazz, primaryKeyValue, true);
    }



    /**
     * Stores a copy of object, or updates the stored object with the same primary key; returns the
     * stored object. (A class without primary key is simply inserted.)
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyToRealm(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        if (objects == null) {
            return result;
        }
        for (E object : objects) {
            result.add(store.copyToRealm(object, true));
        }
        return result;
    }

    /** Deletes every object of the class; needs a write transaction. */
    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }


    /** Runs transaction inside a write transaction: committed when it returns, cancelled when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
    }

    /** Runs transaction on a background thread with a Realm of the same configuration. */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration configuration = this.configuration;
        final Future<?> future = asyncExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Realm bgRealm = Realm.getInstance(configuration);
                try {
                    bgRealm.executeTransaction(transaction);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    bgRealm.close();
                }
            }
        });
        return new RealmAsyncTask() {
            private volatile boolean cancelled;

            @Override
            public void cancel() {
                cancelled = true;
                future.cancel(false);
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        };
    }

    private static synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "realm-async");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return asyncExecutor;
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
