/*
 * Stands in for a content provider under whatever authority a test registers it with. query
 * returns one row taken from the row map for the requested columns, or an empty cursor when row is
 * null. insert and update only record their arguments, and delete changes nothing, so tests can
 * read back what the app wrote.
 */
package com.evnorix;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's media or contacts provider for tests: answers every query with one row (or none)
 * and records what is inserted and updated.
 */
public class FakeProvider extends ContentProvider {
    /**
     * Set by the test before the app queries. Keys are column names, and a requested column
     * missing from the map reads as null.
     */
    public Map<String, Object> row;
    public final List<ContentValues> inserted = new ArrayList<>();
    public final List<Uri> updatedUris = new ArrayList<>();
    public final List<ContentValues> updated = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (row == null) {
            // With no projection, the empty cursor gets a single _id column.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
        // With no projection, the columns are the map's keys, in the map's iteration order.
        String[] columns = projection == null ? row.keySet().toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Ids count up from 1 in insert order, so the first insert returns the given URI with id
        // 1, which RingtoneTest's firstRowFor relies on.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        updatedUris.add(uri);
        updated.add(values);
        // Every update reports one changed row, whatever the selection.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
