// Stand-in for Realm Java's io.realm.BaseRealm (the runtime cannot load on a desktop JVM): an open instance of a
// RealmStore with its write transactions and copies.
package io.realm;

import java.io.Closeable;
import java.io.File;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    // Copies every table into a new store at the destination, which must not exist yet.
    public void writeCopyTo(File destination) {
        checkOpen();
        RealmStore.writeCopy(store, destination.getAbsolutePath());
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        synchronized (RealmStore.class) {
            store.openCount--;
        }
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
