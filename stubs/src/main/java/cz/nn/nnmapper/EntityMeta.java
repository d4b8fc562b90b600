// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.nnmapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.SqlParameterValue;
import org.springframework.util.ClassUtils;

/** Reflective mapping of a model class: table = snake_case(simple class name), columns = snake_case(field names). */
final class EntityMeta {

    static final class Col {
        final Field field;
        final String name;
        final boolean insertable;
        final boolean updatable;
        final IdType idType;

        Col(Field field, IdType idType) {
            this.field = field;
            this.name = snake(field.getName());
            Column column = field.getAnnotation(Column.class);
            this.insertable = column == null || column.insertable();
            this.updatable = column == null || column.updatable();
            this.idType = idType;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, Object value) {
            Object converted = convert(value, field.getType());
            if (converted == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.set(entity, converted);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<Class<?>, EntityMeta> CACHE = new ConcurrentHashMap<>();

    final Class<?> cls;
    final String table;
    final List<Col> columns = new ArrayList<>();
    final List<Col> keys = new ArrayList<>();
    final Map<String, Col> byColumn = new LinkedHashMap<>();
    final List<Field> assocFields = new ArrayList<>();

    private EntityMeta(Class<?> cls) {
        this.cls = cls;
        this.table = snake(cls.getSimpleName());
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);
        // a subclass field shadows the superclass field of the same name, annotations included
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c : hierarchy) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    fields.put(f.getName(), f);
                }
            }
        }
        for (Field f : fields.values()) {
            f.setAccessible(true);
            if (f.isAnnotationPresent(Assoc.class)) {
                assocFields.add(f);
            } else if (isValueType(f.getType())) {
                Id id = f.getAnnotation(Id.class);
                Col col = new Col(f, id == null ? null : id.type());
                columns.add(col);
                byColumn.put(col.name, col);
                if (id != null) {
                    keys.add(col);
                }
            }
        }
    }

    static EntityMeta of(Class<?> cls) {
        return CACHE.computeIfAbsent(cls, EntityMeta::new);
    }

    Object newInstance() {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + cls.getName(), e);
        }
    }

    Col column(String fieldOrColumn) {
        Col col = byColumn.get(snake(fieldOrColumn));
        if (col == null) {
            throw new IllegalStateException("No column " + fieldOrColumn + " in " + cls.getName());
        }
        return col;
    }

    /** The @Assoc field of this class that holds C (or List&lt;C&gt; when many), or the named field. */
    Field assocField(Class<?> child, boolean many, String name) {
        for (Field f : assocFields) {
            if (name != null ? f.getName().equals(name) : elementType(f, many) == child) {
                return f;
            }
        }
        throw new IllegalStateException("No @Assoc field for " + child.getName() + " in " + cls.getName());
    }

    private static Class<?> elementType(Field f, boolean many) {
        if (!many) {
            return f.getType();
        }
        if (List.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
            java.lang.reflect.Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            return arg instanceof Class ? (Class<?>) arg : null;
        }
        return null;
    }

    static String snake(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isUpperCase(ch)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static boolean isValueType(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == String.class || type == Boolean.class
                || type == UUID.class || type == byte[].class || Temporal.class.isAssignableFrom(type)
                || java.util.Date.class.isAssignableFrom(type);
    }

    /** Adds value to params of a generated statement under a new name ("_p0", "_p1", ...) and returns the name. */
    static String bind(Map<String, Object> params, Object value) {
        String name = "_p" + params.size();
        params.put(name, param(value));
        return name;
    }

    /** Nulls and strings are sent untyped so PostgreSQL infers the column type. */
    private static Object param(Object value) {
        if (value == null) {
            return new SqlParameterValue(Types.NULL, null);
        }
        if (value instanceof String) {
            return new SqlParameterValue(Types.OTHER, value);
        }
        return value;
    }

    /** Converts a JDBC value to the field type. */
    static Object convert(Object v, Class<?> type) {
        if (v == null) {
            return null;
        }
        Class<?> t = ClassUtils.resolvePrimitiveIfNecessary(type);
        if (t.isInstance(v)) {
            return v;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == Integer.class) {
                return n.intValue();
            } else if (t == Long.class) {
                return n.longValue();
            } else if (t == Short.class) {
                return n.shortValue();
            } else if (t == Boolean.class) {
                return n.intValue() != 0;
            }
        }
        if (v instanceof Timestamp && t == LocalDateTime.class) {
            return ((Timestamp) v).toLocalDateTime();
        }
        if (t == String.class) {
            return v.toString();
        }
        if (t == UUID.class) {
            return UUID.fromString(v.toString());
        }
        throw new IllegalStateException("Cannot convert " + v.getClass().getName() + " to " + type.getName());
    }
}
