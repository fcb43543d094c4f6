// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (the runtime cannot load on a desktop JVM): the
// interface of the proxy classes Realm's processor generates. This stand-in makes no proxies, so no model object
// implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
