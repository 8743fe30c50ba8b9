// Stand-in for Realm's Realm class, an in-memory object store: the real library needs Android's
// native code and a Gradle bytecode step. Objects live as long as the app process; a call to
// init with another application context (a new process) starts a fresh, empty store.
package io.realm;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class Realm {
    private static Object initContext;
    private static boolean initialized;
    private static RealmStore store;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore realmStore;
    private boolean closed;

    private Realm(RealmStore realmStore) {
        this.realmStore = realmStore;
    }

    public static synchronized void init(Context context) {
        Object appContext = context;
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        if (!initialized || appContext != initContext) {
            store = new RealmStore();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        initContext = appContext;
        initialized = true;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * The configuration is only checked for null: every instance shares the one in-memory store,
     * unlike Realm, which opens the file that the configuration describes.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        checkInitialized();
        return new Realm(store);
    }

    public static synchronized Realm getDefaultInstance() {
        checkInitialized();
        return new Realm(store);
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm.");
        }
    }

    /** Releases this instance; a closed instance refuses further use. */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (realmStore) {
            // All instances share one store, so a second write transaction from any instance
            // throws here, while Realm makes a write transaction on another thread wait for the
            // first to finish.
            if (realmStore.isInTransaction()) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            realmStore.setInTransaction(true);
        }
    }

    public void commitTransaction() {
        checkOpen();
        synchronized (realmStore) {
            realmStore.checkInTransaction("commit");
            realmStore.setInTransaction(false);
        }
    }

    public boolean isInTransaction() {
        return realmStore.isInTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        realmStore.checkInTransaction("create objects");
        E object;
        try {
            object = clazz.getConstructor().newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructor of " + clazz.getName() + " failed", e.getCause());
        }
        object.manage(realmStore);
        realmStore.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(realmStore, clazz);
    }
}
