/*
 * Works as a read-only search-suggestion provider over AppService.suggestions. query keeps, in
 * list order, the labels that start with the typed text, ignoring case. Each label fills both the
 * shown text and the intent data. The write methods always throw.
 */
package com.telrotro.diormag.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.telrotro.diormag.models.suggestion.Suggestion;
import com.telrotro.diormag.services.AppService;

import java.util.Locale;

/**
 * Offers the vocabulary's suggestions that start with the typed text. A chosen one comes back to
 * SearchResultsActivity as ACTION_VIEW with the suggestion as its data.
 */
public class SuggestionsProvider extends ContentProvider {

    /**
     * Putting the label in SUGGEST_COLUMN_INTENT_DATA is what hands the chosen suggestion back as
     * the intent's data.
     */
    private static final String[] COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA};

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The searchable configuration passes the typed text as the first selection argument.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null or missing arguments are treated as an empty query.
        String typed = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "";
        // Lower-casing with Locale.ROOT makes the match case-insensitive without locale-specific
        // case rules; the labels are lowered the same way.
        String prefix = typed.trim().toLowerCase(Locale.ROOT);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (prefix.isEmpty()) {
            // With nothing typed, an empty cursor that still has the columns is returned.
            return cursor;
        }
        // Ids count matched rows only, so they run 0, 1, 2 and so on without gaps.
        int id = 0;
        for (Suggestion suggestion : AppService.suggestions) {
            if (suggestion.getLabel().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                cursor.addRow(new Object[]{id++, suggestion.getLabel(), suggestion.getLabel()});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same suggestion MIME type is returned for every URI.
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only answers queries, so every write throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
