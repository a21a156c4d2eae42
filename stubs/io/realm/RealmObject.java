// Stand-in for Realm's Android library (which cannot run on a JVM): a small working object store for this app's build and Robolectric tests.
package io.realm;

/**
 * Base class of stored objects. Subclasses need a no-arg constructor; their non-static fields are
 * what gets stored.
 */
public abstract class RealmObject {

    public void deleteFromRealm() {
        Realm.delete(this);
    }
}
