// Stand-in for Realm's Android library (which cannot run on a JVM): a small working object store for this app's build and Robolectric tests.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One default store of object copies, kept per class name and saved to a file on each commit.
 */
public class Realm {
    // Stored (managed) objects by class name. Every method that touches it locks it.
    static final Map<String, List<RealmObject>> STORE = new HashMap<>();
    private static volatile File file;
    // Store lists as they were at beginTransaction; null when no transaction is open.
    private static Map<String, List<RealmObject>> snapshot;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        synchronized (STORE) {
            file = new File(context.getFilesDir(), "default.realm");
            STORE.clear();
            snapshot = null;
            if (file.exists()) {
                load();
            }
        }
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    // An instance holds nothing of its own: the store stays open for the others.
    public void close() {
    }

    /**
     * A second beginTransaction while one is open silently replaces the snapshot in this stub,
     * whereas Realm throws IllegalStateException for a nested write transaction.
     */
    public void beginTransaction() {
        synchronized (STORE) {
            snapshot = new HashMap<>();
            for (Map.Entry<String, List<RealmObject>> e : STORE.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        synchronized (STORE) {
            // Saved first, so a failed save can still be cancelled.
            save();
            snapshot = null;
        }
    }

    public void cancelTransaction() {
        synchronized (STORE) {
            if (snapshot != null) {
                STORE.clear();
                STORE.putAll(snapshot);
                snapshot = null;
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
    }

    /**
     * This stub neither checks for an open transaction, which Realm requires here, nor gives a
     * live managed object: it returns the stored copy itself, so later setter calls on it change
     * the store at once, without any transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (STORE) {
            for (E object : objects) {
                copies.add(copy(object));
            }
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    // Replaces the stored object with the same primary key, or adds the copy.
    private static <E extends RealmObject> E store(E object) {
        synchronized (STORE) {
            Field key = null;
            for (Field f : fields(object.getClass())) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
            }
            E copy = copy(object);
            List<RealmObject> list = stored(object.getClass());
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(get(key, list.get(i)), get(key, object))) {
                    list.set(i, copy);
                    return copy;
                }
            }
            list.add(copy);
            return copy;
        }
    }

    /**
     * Removal matches by identity, so only the very object held in the store is removed; a copy
     * from copyFromRealm is not. No open transaction is required here either, unlike Realm.
     */
    static void delete(RealmObject object) {
        synchronized (STORE) {
            stored(object.getClass()).removeIf(item -> item == object);
        }
    }

    // Callers hold the STORE lock.
    static List<RealmObject> stored(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz.getName(), k -> new ArrayList<>());
    }

    // Non-static fields of the class and its superclasses below RealmObject.
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        return (E) fromRow(object.getClass(), toRow(object));
    }

    private static Map<String, Object> toRow(RealmObject object) {
        Map<String, Object> row = new HashMap<>();
        for (Field f : fields(object.getClass())) {
            row.put(f.getName(), get(f, object));
        }
        return row;
    }

    private static RealmObject fromRow(Class<?> clazz, Map<String, Object> row) {
        try {
            RealmObject object = (RealmObject) clazz.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> value : row.entrySet()) {
                field(clazz, value.getKey()).set(object, value.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // Writes, per class name, a list of field-name to value maps.
    private static void save() {
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        for (Map.Entry<String, List<RealmObject>> e : STORE.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RealmObject object : e.getValue()) {
                rows.add(toRow(object));
            }
            data.put(e.getKey(), rows);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void load() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Map<String, List<Map<String, Object>>> data = (Map<String, List<Map<String, Object>>>) in.readObject();
            for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                Class<?> clazz = Class.forName(e.getKey());
                List<RealmObject> list = new ArrayList<>();
                for (Map<String, Object> row : e.getValue()) {
                    list.add(fromRow(clazz, row));
                }
                STORE.put(e.getKey(), list);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Could not read " + file, e);
        }
    }
}
