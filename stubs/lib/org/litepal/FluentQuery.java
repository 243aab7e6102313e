// Stand-in for the LitePal library, written from this app's calls: a query built by where/order/limit, run on a model's table.
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String[] conditions = new String[0];
    private String order;
    private String limit;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int n) {
        this.limit = String.valueOf(n);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<Field> fields = LitePal.columns(modelClass);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableName(modelClass), null, selection(),
                LitePal.args(conditions), null, null, order, limit)) {
            while (cursor.moveToNext()) {
                models.add(read(cursor, modelClass, fields));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface here as a plain RuntimeException, where the library
            // raises its own LitePalSupportException.
            throw new RuntimeException(e);
        }
        return models;
    }

    public <T> T findFirst(Class<T> modelClass) {
        if (order == null) {
            order = "id";
        }
        limit = "1";
        List<T> models = find(modelClass);
        return models.isEmpty() ? null : models.get(0);
    }

    public int count(Class<?> modelClass) {
        LitePal.columns(modelClass);
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), LitePal.tableName(modelClass), selection(),
                LitePal.args(conditions));
    }

    private String selection() {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass, List<Field> fields) throws ReflectiveOperationException {
        Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        for (Field field : fields) {
            int i = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == String.class) {
                field.set(model, cursor.getString(i));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(i) != 0);
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(i));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(i));
            } else if (type == short.class) {
                field.set(model, cursor.getShort(i));
            } else {
                field.set(model, type == float.class ? cursor.getFloat(i) : cursor.getDouble(i));
            }
        }
        Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
        baseObjId.setAccessible(true);
        baseObjId.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        return model;
    }
}
