// Stand-in for Realm's Android library (which cannot run on a JVM): a small working object store for this app's build and Robolectric tests.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The stored objects a query matched, as of the query. Unlike Realm's, the list is not live.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> items) {
        super(items);
        this.clazz = clazz;
    }

    public Number sum(String field) {
        Field f = Realm.field(clazz, field);
        double sum = 0;
        for (E item : this) {
            sum += ((Number) Realm.get(f, item)).doubleValue();
        }
        return sum;
    }
}
