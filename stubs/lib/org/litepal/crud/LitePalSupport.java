// Stand-in for the LitePal library, written from this app's calls: the base class of models, saved as one row each.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Saves the model's columns as one row of a table named after its lowercased class, and updates
 * that row by its kept id once saved; a reflection error throws here, unlike LitePal, whose save()
 * catches errors and returns false.
 */
public class LitePalSupport {
    private long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (field.getName().equals("id")) {
                    idField = field;
                } else if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
            if (isSaved()) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            if (idField != null && idField.getType() == int.class) {
                idField.setInt(this, (int) rowId);
            } else if (idField != null) {
                idField.setLong(this, rowId);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int deleted = LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return deleted;
    }

    private boolean isSaved() {
        return baseObjId > 0;
    }
}
