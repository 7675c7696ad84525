/*
 * Stand-in for ObjectBox's native library (JNI) on hosts that no served objectbox-linux build covers (Linux on
 * Arm): Robolectric shadows of the native methods the app's store calls, keeping the entities in memory for the
 * life of the process. ObjectBox's own Java classes (BoxStore, Box, Cursor, Query) run unchanged on top of it.
 * Not ObjectBox's engine: no files, no indexes, and a write transaction writes through (abort keeps its writes).
 * The build turns it on for aarch64 only (pom profile objectbox-standin, robolectric.properties).
 */
package standin.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.exception.UniqueViolationException;
import io.objectbox.internal.NativeLibraryLoader;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.PropertyFlags;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ObjectBoxShadows {

    private ObjectBoxShadows() {
    }

    // ---- handles: every native object is a number that names one of these ----

    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private static long handle(Object object) {
        long handle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        Object object = HANDLES.get(handle);
        if (object == null) throw new IllegalStateException("no native object " + handle);
        return (T) object;
    }

    /** One entity type: its model properties and its rows (id → property id → value). */
    private static final class Table {
        final String name;
        final int entityId;
        final Map<Integer, ModelProperty> properties = new LinkedHashMap<>();
        final Map<String, Integer> propertyIds = new HashMap<>();
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        int idProperty;
        long lastId;
        Class<?> entityClass;

        Table(ModelEntity entity) {
            name = entity.name();
            entityId = (int) entity.id().id();
            for (int i = 0; i < entity.propertiesLength(); i++) {
                ModelProperty property = entity.properties(i);
                int id = (int) property.id().id();
                properties.put(id, property);
                propertyIds.put(property.name(), id);
                if ((property.flags() & PropertyFlags.ID) != 0) idProperty = id;
            }
        }

        Object value(long id, Map<Integer, Object> row, int property) {
            return property == idProperty ? (Object) id : row.get(property);
        }

        /** A new entity object with the row's values in the fields of the model's property names. */
        Object entity(long id) {
            try {
                Constructor<?> constructor = entityClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                Map<Integer, Object> row = rows.get(id);
                for (Map.Entry<Integer, ModelProperty> property : properties.entrySet()) {
                    Object value = value(id, row, property.getKey());
                    Field field = field(entityClass, property.getValue().name());
                    if (value != null && field != null) field.set(entity, convert(value, field.getType()));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + entityClass, e);
            }
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** Stored values are Long (the integral types), Double, String or byte[]; int fields take an int. */
    private static Object convert(Object value, Class<?> type) {
        return value instanceof Long && (type == int.class || type == Integer.class) ? (int) (long) (Long) value : value;
    }

    private static final class Store {
        final Map<String, Table> tables = new HashMap<>();

        Table table(String name) {
            Table table = tables.get(name);
            if (table == null) throw new IllegalStateException("no entity " + name);
            return table;
        }
    }

    private static final class Tx {
        final Store store;
        final boolean readOnly;
        boolean active = true;
        boolean recycled;

        Tx(Store store, boolean readOnly) {
            this.store = store;
            this.readOnly = readOnly;
        }
    }

    private static final class Cur {
        final Store store;
        final Table table;
        Map<Integer, Object> collecting;
        /** The id first and next stand on. */
        Long position;

        Cur(Store store, Table table) {
            this.store = store;
            this.table = table;
        }
    }

    // ---- library and store ----

    @Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
    public static class ShadowNativeLibraryLoader {
        /**
         * Does nothing, so the JVM loads no native library here, unlike ObjectBox, whose loader
         * finds and loads its JNI library for the host when the class initializes.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Returns at once, where ObjectBox's version makes sure the native library is loaded and
         * fails when it cannot be found.
         */
        @Implementation
        public static void ensureLoaded() {
        }
    }

    @Implements(value = BoxStore.class, isInAndroidSdk = false)
    public static class ShadowBoxStore {
        /**
         * Ignores the options bytes, so no directory or database file is opened or created, unlike
         * ObjectBox, which opens the store at the directory those options name; the store lives
         * only as long as this process, and every store created starts empty.
         */
        @Implementation
        protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
            Store store = new Store();
            Model parsed = Model.getRootAsModel(ByteBuffer.wrap(model));
            for (int i = 0; i < parsed.entitiesLength(); i++) {
                Table table = new Table(parsed.entities(i));
                store.tables.put(table.name, table);
            }
            return handle(store);
        }

        @Implementation
        protected static int nativeRegisterEntityClass(long store, String entityName, Class<?> entityClass) {
            Table table = ObjectBoxShadows.<Store>get(store).table(entityName);
            table.entityClass = entityClass;
            return table.entityId;
        }

        /**
         * Takes no lock, so two write transactions can be open at once, unlike ObjectBox, which
         * lets only one write transaction run at a time and makes others wait.
         */
        @Implementation
        protected static long nativeBeginTx(long store) {
            return handle(new Tx(get(store), false));
        }

        @Implementation
        protected static long nativeBeginReadTx(long store) {
            return handle(new Tx(get(store), true));
        }

    }

    @Implements(value = Transaction.class, isInAndroidSdk = false)
    public static class ShadowTransaction {
        @Implementation
        protected long nativeCreateCursor(long tx, String entityName, Class<?> entityClass) {
            Store store = ObjectBoxShadows.<Tx>get(tx).store;
            return handle(new Cur(store, store.table(entityName)));
        }

        /**
         * Returns null where ObjectBox's native commit returns the ids of the entity types the
         * transaction changed.
         */
        @Implementation
        protected int[] nativeCommit(long tx) {
            ObjectBoxShadows.<Tx>get(tx).active = false;
            return null;
        }

        @Implementation
        protected void nativeAbort(long tx) {
            ObjectBoxShadows.<Tx>get(tx).active = false;
        }

        @Implementation
        protected void nativeDestroy(long tx) {
            HANDLES.remove(tx);
        }

        @Implementation
        protected void nativeRecycle(long tx) {
            Tx t = get(tx);
            t.active = false;
            t.recycled = true;
        }

        @Implementation
        protected void nativeRenew(long tx) {
            Tx t = get(tx);
            t.active = true;
            t.recycled = false;
        }

        @Implementation
        protected boolean nativeIsActive(long tx) {
            return ObjectBoxShadows.<Tx>get(tx).active;
        }

        @Implementation
        protected boolean nativeIsRecycled(long tx) {
            return ObjectBoxShadows.<Tx>get(tx).recycled;
        }

        @Implementation
        protected boolean nativeIsReadOnly(long tx) {
            return ObjectBoxShadows.<Tx>get(tx).readOnly;
        }

        /**
         * Always true, unlike ObjectBox, which answers by whether the calling thread is the one
         * that created the transaction.
         */
        @Implementation
        protected boolean nativeIsOwnerThread(long tx) {
            return true;
        }
    }

    // ---- cursor: puts, gets, deletes ----

    @Implements(value = Cursor.class, isInAndroidSdk = false)
    public static class ShadowCursor {
        @Implementation
        protected int nativePropertyId(long cursor, String propertyName) {
            Integer id = ObjectBoxShadows.<Cur>get(cursor).table.propertyIds.get(propertyName);
            return id == null ? 0 : id;
        }

        @Implementation
        protected void nativeDestroy(long cursor) {
            HANDLES.remove(cursor);
        }

        @Implementation
        protected long nativeRenew(long cursor) {
            return 0;
        }

        @Implementation
        protected static Object nativeGetEntity(long cursor, long key) {
            Cur c = get(cursor);
            synchronized (c.store) {
                return c.table.rows.containsKey(key) ? c.table.entity(key) : null;
            }
        }

        @Implementation
        protected static Object nativeFirstEntity(long cursor) {
            Cur c = get(cursor);
            synchronized (c.store) {
                c.position = c.table.rows.isEmpty() ? null : c.table.rows.firstKey();
                return c.position == null ? null : c.table.entity(c.position);
            }
        }

        @Implementation
        protected static Object nativeNextEntity(long cursor) {
            Cur c = get(cursor);
            synchronized (c.store) {
                c.position = c.position == null ? null : c.table.rows.higherKey(c.position);
                return c.position == null ? null : c.table.entity(c.position);
            }
        }

        @Implementation
        protected long nativeCount(long cursor, long maxCount) {
            Cur c = get(cursor);
            synchronized (c.store) {
                int count = c.table.rows.size();
                return maxCount > 0 ? Math.min(count, maxCount) : count;
            }
        }

        @Implementation
        protected static boolean nativeDeleteEntity(long cursor, long key) {
            Cur c = get(cursor);
            synchronized (c.store) {
                return c.table.rows.remove(key) != null;
            }
        }

        @Implementation
        protected void nativeDeleteAll(long cursor) {
            Cur c = get(cursor);
            synchronized (c.store) {
                c.table.rows.clear();
            }
        }

        /**
         * Cursors here don't know their transaction, so a put goes through even on a read-only
         * one, unlike ObjectBox, which refuses writes in a read transaction.
         */
        @Implementation
        protected static long collect400000(long cursor, long keyId, int flags, int idStr1, String str1,
                int idStr2, String str2, int idStr3, String str3, int idStr4, String str4) {
            return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4);
        }

        @Implementation
        protected static long collect313311(long cursor, long keyId, int flags, int idStr1, String str1,
                int idStr2, String str2, int idStr3, String str3, int idBytes, byte[] bytes,
                int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
                int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
                int idFloat, float valueFloat, int idDouble, double valueDouble) {
            return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idBytes, bytes,
                    idLong1, long1, idLong2, long2, idLong3, long3, idInt1, (long) int1, idInt2, (long) int2,
                    idInt3, (long) int3, idFloat, (double) valueFloat, idDouble, valueDouble);
        }
    }

    /**
     * One part of a put: flag 1 starts the row, each (property id, value) pair with an id other than 0 is
     * kept, and flag 2 stores the row under keyId (a new id when 0) and gives that id.
     */
    private static long collect(long cursor, long keyId, int flags, Object... pairs) {
        Cur c = get(cursor);
        synchronized (c.store) {
            if ((flags & 1) != 0 || c.collecting == null) c.collecting = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                int property = (Integer) pairs[i];
                if (property != 0) c.collecting.put(property, pairs[i + 1]);
            }
            if ((flags & 2) == 0) return keyId;
            Table table = c.table;
            Map<Integer, Object> row = c.collecting;
            c.collecting = null;
            for (Map.Entry<Integer, ModelProperty> property : table.properties.entrySet()) {
                Object value = row.get(property.getKey());
                if ((property.getValue().flags() & PropertyFlags.UNIQUE) == 0 || value == null) continue;
                for (Map.Entry<Long, Map<Integer, Object>> other : table.rows.entrySet()) {
                    if (other.getKey() != keyId && Objects.deepEquals(value, other.getValue().get(property.getKey()))) {
                        throw new UniqueViolationException("Unique constraint for " + table.name + "."
                                + property.getValue().name() + " would be violated");
                    }
                }
            }
            long id = keyId != 0 ? keyId : table.lastId + 1;
            table.lastId = Math.max(table.lastId, id);
            table.rows.put(id, row);
            return id;
        }
    }

    // ---- queries ----

    /** A condition on one property; setParameter may change its values later. */
    private static final class Condition {
        final int property;
        final String operation;
        Object value;
        final Object value2;
        final boolean caseSensitive;
        final List<Condition> parts;

        Condition(int property, String operation, Object value, Object value2, boolean caseSensitive) {
            this.property = property;
            this.operation = operation;
            this.value = value;
            this.value2 = value2;
            this.caseSensitive = caseSensitive;
            this.parts = null;
        }

        Condition(boolean or, Condition a, Condition b) {
            property = 0;
            operation = or ? "or" : "and";
            value2 = null;
            caseSensitive = false;
            parts = Arrays.asList(a, b);
        }

        boolean test(Table table, long id, Map<Integer, Object> row) {
            if (parts != null) {
                boolean a = parts.get(0).test(table, id, row);
                return operation.equals("or") ? a || parts.get(1).test(table, id, row) : a && parts.get(1).test(table, id, row);
            }
            Object actual = table.value(id, row, property);
            switch (operation) {
                case "equal": return actual != null && compare(actual, value) == 0;
                case "notEqual": return actual != null && compare(actual, value) != 0;
                case "less": return actual != null && compare(actual, value) < 0;
                case "lessOrEqual": return actual != null && compare(actual, value) <= 0;
                case "greater": return actual != null && compare(actual, value) > 0;
                case "greaterOrEqual": return actual != null && compare(actual, value) >= 0;
                case "between": return actual != null && compare(actual, value) >= 0 && compare(actual, value2) <= 0;
                case "in": return actual != null && oneOf(actual);
                case "contains": return actual != null && text(actual).contains(text(value));
                default: throw new IllegalStateException(operation);
            }
        }

        private boolean oneOf(Object actual) {
            for (Object candidate : (Object[]) value) if (compare(actual, candidate) == 0) return true;
            return false;
        }

        private String text(Object o) {
            return caseSensitive ? o.toString() : o.toString().toLowerCase(java.util.Locale.ROOT);
        }

        private int compare(Object actual, Object expected) {
            return compareValues(actual, expected, caseSensitive);
        }
    }

    /** Two stored values of one property: strings as text, numbers by value. */
    private static int compareValues(Object x, Object y, boolean caseSensitive) {
        if (x instanceof String) {
            return caseSensitive ? ((String) x).compareTo((String) y) : ((String) x).compareToIgnoreCase((String) y);
        }
        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
    }

    private static final class Builder {
        final Table table;
        final Map<Long, Condition> conditions = new LinkedHashMap<>();
        final List<int[]> orders = new ArrayList<>();

        Builder(Table table) {
            this.table = table;
        }

        long add(Condition condition) {
            long handle = NEXT_HANDLE.getAndIncrement();
            conditions.put(handle, condition);
            return handle;
        }
    }

    private static final class Search {
        final Table table;
        final List<Condition> conditions;
        final List<int[]> orders;

        Search(Builder builder) {
            table = builder.table;
            conditions = new ArrayList<>(builder.conditions.values());
            orders = new ArrayList<>(builder.orders);
        }

        /** The ids of the matching rows, sorted by the orders and then by id. */
        List<Long> ids() {
            List<Long> ids = new ArrayList<>();
            rows:
            for (Map.Entry<Long, Map<Integer, Object>> row : table.rows.entrySet()) {
                for (Condition condition : conditions) {
                    if (!condition.test(table, row.getKey(), row.getValue())) continue rows;
                }
                ids.add(row.getKey());
            }
            Comparator<Long> order = (a, b) -> 0;
            for (int[] o : orders) order = order.thenComparing(byProperty(o[0], o[1]));
            ids.sort(order.thenComparing(Comparator.naturalOrder()));
            return ids;
        }

        /** Order flags: 1 descending, 2 case sensitive, 8 nulls last (else first). */
        private Comparator<Long> byProperty(int property, int flags) {
            // Of ObjectBox's order flags only 1, 2 and 8 are read; the unsigned flag (4) and the
            // nulls-as-zero flag (16), which ObjectBox honours, change nothing here.
            return (a, b) -> {
                Object x = table.value(a, table.rows.get(a), property);
                Object y = table.value(b, table.rows.get(b), property);
                if (x == null || y == null) return x == y ? 0 : (x == null) == ((flags & 8) == 0) ? -1 : 1;
                int result = compareValues(x, y, (flags & 2) != 0);
                return (flags & 1) != 0 ? -result : result;
            };
        }

        List<Long> page(long offset, long limit) {
            List<Long> ids = ids();
            int from = (int) Math.min(offset, ids.size());
            int to = limit > 0 ? (int) Math.min(ids.size(), from + limit) : ids.size();
            return ids.subList(from, to);
        }

        void setParameter(int property, Object value) {
            for (Condition condition : conditions) set(condition, property, value);
        }

        private void set(Condition condition, int property, Object value) {
            if (condition.parts != null) {
                for (Condition part : condition.parts) set(part, property, value);
            } else if (condition.property == property) {
                condition.value = value;
            }
        }
    }

    @Implements(value = QueryBuilder.class, isInAndroidSdk = false)
    public static class ShadowQueryBuilder {
        private static Builder builder(long handle) {
            return get(handle);
        }

        @Implementation
        protected long nativeCreate(long store, String entityName) {
            return handle(new Builder(ObjectBoxShadows.<Store>get(store).table(entityName)));
        }

        @Implementation
        protected void nativeDestroy(long handle) {
            HANDLES.remove(handle);
        }

        @Implementation
        protected long nativeBuild(long handle) {
            return handle(new Search(builder(handle)));
        }

        @Implementation
        protected void nativeOrder(long handle, int property, int flags) {
            builder(handle).orders.add(new int[]{property, flags});
        }

        @Implementation
        protected long nativeCombine(long handle, long condition1, long condition2, boolean or) {
            Builder b = builder(handle);
            Condition combined = new Condition(or, b.conditions.remove(condition1), b.conditions.remove(condition2));
            return b.add(combined);
        }

        @Implementation
        protected long nativeEqual(long handle, int property, long value) {
            return builder(handle).add(new Condition(property, "equal", value, null, true));
        }

        @Implementation
        protected long nativeLess(long handle, int property, long value, boolean withEqual) {
            return builder(handle).add(new Condition(property, withEqual ? "lessOrEqual" : "less", value, null, true));
        }

        @Implementation
        protected long nativeGreater(long handle, int property, long value, boolean withEqual) {
            return builder(handle).add(new Condition(property, withEqual ? "greaterOrEqual" : "greater", value, null, true));
        }

        @Implementation
        protected long nativeBetween(long handle, int property, long value1, long value2) {
            return builder(handle).add(new Condition(property, "between", value1, value2, true));
        }

        @Implementation
        protected long nativeIn(long handle, int property, String[] values, boolean caseSensitive) {
            return builder(handle).add(new Condition(property, "in", values.clone(), null, caseSensitive));
        }

        @Implementation
        protected long nativeEqual(long handle, int property, String value, boolean caseSensitive) {
            return builder(handle).add(new Condition(property, "equal", value, null, caseSensitive));
        }

        @Implementation
        protected long nativeNotEqual(long handle, int property, String value, boolean caseSensitive) {
            return builder(handle).add(new Condition(property, "notEqual", value, null, caseSensitive));
        }

        @Implementation
        protected long nativeContains(long handle, int property, String value, boolean caseSensitive) {
            return builder(handle).add(new Condition(property, "contains", value, null, caseSensitive));
        }

    }

    @Implements(value = Query.class, isInAndroidSdk = false)
    public static class ShadowQuery {
        private static List<Object> entities(Search search, List<Long> ids) {
            List<Object> entities = new ArrayList<>();
            for (Long id : ids) entities.add(search.table.entity(id));
            return entities;
        }

        @Implementation
        protected void nativeDestroy(long handle) {
            HANDLES.remove(handle);
        }

        @Implementation
        protected List<Object> nativeFind(long handle, long cursor, long offset, long limit) {
            Search search = get(handle);
            synchronized (ObjectBoxShadows.<Cur>get(cursor).store) {
                return entities(search, search.page(offset, limit));
            }
        }

        @Implementation
        protected Object nativeFindFirst(long handle, long cursor) {
            List<Object> first = nativeFind(handle, cursor, 0, 1);
            return first.isEmpty() ? null : first.get(0);
        }

        @Implementation
        protected long nativeCount(long handle, long cursor) {
            Search search = get(handle);
            synchronized (ObjectBoxShadows.<Cur>get(cursor).store) {
                return search.ids().size();
            }
        }

        @Implementation
        protected long nativeRemove(long handle, long cursor) {
            Search search = get(handle);
            synchronized (ObjectBoxShadows.<Cur>get(cursor).store) {
                List<Long> ids = search.ids();
                for (Long id : ids) search.table.rows.remove(id);
                return ids.size();
            }
        }

        /**
         * Ignores entityId and alias and changes the value of every condition on that property,
         * including those inside and/or combinations, unlike ObjectBox, which changes only the
         * condition with that alias when one is given.
         */
        @Implementation
        protected void nativeSetParameter(long handle, int entityId, int property, String alias, String value) {
            ObjectBoxShadows.<Search>get(handle).setParameter(property, value);
        }

    }
}
