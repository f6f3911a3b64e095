/*
 * Parses a JSON array of sections from an asset on a background thread, then on the main thread
 * rebuilds AppService's shared section list around it and passes that list to
 * AppService.sendSections.
 */
package com.telrotro.diormag.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the bundled sections off the main thread when the server can't give them, then hands the
 * menu on as the server's sections would be: favorites, home, the sections, settings.
 */
public class ReadSectionsFileTask extends AsyncTask<Void, Void, ArrayList<Section>> {

    private final Context context;
    private final String fileName;

    public ReadSectionsFileTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected ArrayList<Section> doInBackground(Void... params) {
        // Try-with-resources closes the asset stream on every path, and naming UTF-8 keeps the
        // parse independent of the platform's default charset.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Section>>() {}.getType());
        } catch (IOException e) {
            Log.e("SECTIONS_FILE", e.toString());
            // An unreadable asset is logged and yields an empty list, so the menu still gets its
            // fixed entries.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Section> fileSections) {
        ArrayList<Section> sections = AppService.sections;
        // The static list is cleared and refilled in place, so anything already holding that
        // reference sees the new menu.
        sections.clear();
        sections.add(new Section("", context.getString(R.string.MENU_FAVORITES_TITLE)));
        sections.add(new Section("99", context.getString(R.string.MENU_HOME_TITLE)));
        // The file's sections go between home and settings in the order the file lists them.
        sections.addAll(fileSections);
        sections.add(new Section("settings", context.getString(R.string.MENU_SETTINGS_TITLE)));
        AppService.sendSections(sections);
    }
}
