// Stand-in for Realm's Android library (which cannot run on a JVM): a small working object store for this app's build and Robolectric tests.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Equality conditions on fields of one class; findAll returns the stored objects matching all.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, value);
    }

    private RealmQuery<E> add(String field, Object value) {
        // An unknown field name fails here, as in Realm.
        fields.add(Realm.field(clazz, field));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmObject item : Realm.stored(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Objects.equals(Realm.get(fields.get(i), item), values.get(i));
                }
                if (match) {
                    found.add(clazz.cast(item));
                }
            }
        }
        return new RealmResults<>(clazz, found);
    }
}
