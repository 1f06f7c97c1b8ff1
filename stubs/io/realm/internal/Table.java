// Stand-in for Realm's internal Table: in the in-memory Realm stand-in a table holds the rows of
// one model class, the model objects themselves, for the whole process (see README).
package io.realm.internal;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table {
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final Class<?> modelClass;
    private final Field primaryKey;
    private final List<Object> rows = new ArrayList<>();

    private Table(Class<?> modelClass) {
        this.modelClass = modelClass;
        Field key = null;
        for (Field field : instanceFields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        this.primaryKey = key;
    }

    /** The one table of a model class. */
    public static synchronized Table forClass(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The rows as they are now, in insertion order. */
    public synchronized List<Object> snapshot() {
        return new ArrayList<>(rows);
    }

    /**
     * Stores a copy of the object, so later changes to the caller's object stay unseen. A row with
     * the same primary key gets the object's values instead, so objects already read keep showing
     * the row. The stored row itself is left as it is.
     */
    public synchronized void insertOrUpdate(Object object) {
        if (indexOf(object) >= 0) {
            return;
        }
        Object row = primaryKey == null ? null : findRow(primaryKey, read(primaryKey, object));
        if (row == null) {
            row = newRow();
            rows.add(row);
        }
        for (Field field : instanceFields(modelClass)) {
            write(field, row, read(field, object));
        }
    }

    /** Adds a new row with default values and the given primary key, and returns it. */
    public synchronized Object create(Object primaryKeyValue) {
        if (primaryKey == null) {
            throw new IllegalArgumentException(modelClass.getName() + " has no @PrimaryKey field");
        }
        if (findRow(primaryKey, primaryKeyValue) != null) {
            // Realm's createObject throws RealmPrimaryKeyConstraintException for a taken key; this
            // stub throws IllegalArgumentException.
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        Object row = newRow();
        write(primaryKey, row, primaryKeyValue);
        rows.add(row);
        return row;
    }

    /** Removes the row if it is one of this table's rows; returns whether it was. */
    public synchronized boolean remove(Object row) {
        int index = indexOf(row);
        if (index < 0) {
            return false;
        }
        rows.remove(index);
        return true;
    }

    /** The value of the named field of a row, read from its Java field (Realm's column). */
    public static Object fieldValue(Object row, String fieldName) {
        for (Field field : instanceFields(row.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, row);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in "
                + row.getClass().getName());
    }

    private int indexOf(Object row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    private Object findRow(Field field, Object value) {
        for (Object row : rows) {
            Object rowValue = read(field, row);
            if (rowValue == null ? value == null : rowValue.equals(value)) {
                return row;
            }
        }
        return null;
    }

    private Object newRow() {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    private static List<Field> instanceFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
