/*
 * Lets the user choose which section the home-screen widget shows. The list is built from
 * AppService.sections, with some entries dropped and an "all" entry with id "99" added. The stored
 * choice, kept in default SharedPreferences under "com.telrotro.diormag.widget_category", is shown
 * as the checked row. Tapping a row saves its section id first and then broadcasts an update to
 * DiorAppWidget.
 */
package com.telrotro.diormag.activities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.WidgetSectionArrayAdapter;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.widget.DiorAppWidget;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigurationActivity extends ActionBarActivity {

    @InjectView(R.id.widget_category_listview)
    ListView listview;

    private WidgetSectionArrayAdapter adapter;
    private List<Section> sections;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Phones are locked to portrait before super.onCreate; tablets keep free rotation.
        if(!getResources().getBoolean(R.bool.isTablet)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_configuration);

        this.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

            mToolbarTitle.setText(getString(R.string.SETTINGS_TITLE));



            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("back", "back");
                    onBackPressed();
                }

            });
        }



        ButterKnife.inject(this);

        if(listview!=null) {


            // the first two and the last section are not offered for the widget
            sections = new ArrayList<>(AppService.sections);
            // Index 1 is removed before index 0 so the second call still hits the original first
            // element. Example: [A,B,C,D,E] becomes [A,C,D,E], then [C,D,E], then [C,D]. The "all"
            // row then gives [All,C,D]. This needs at least three entries in AppService.sections.
            sections.remove(1);
            sections.remove(0);
            sections.remove(sections.size()-1);
            // Id "99" is also the preference default, so with nothing stored the "all" row is
            // checked.
            sections.add(0, new Section("99", getString(R.string.SETTINGS_WIDGET_ALL_CATEGORY).toUpperCase()));

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String currentSection = pref.getString("com.telrotro.diormag.widget_category","99");

            // Ids are compared ignoring case; the last match wins, and position 0 is used when
            // none matches.
            int currentPosition = 0;
            for (Section s: sections){

                if(s.getId().equalsIgnoreCase(currentSection)){

                    currentPosition = sections.indexOf(s);
                }
            }
            adapter = new WidgetSectionArrayAdapter(
                    this, R.layout.widget_category_row_layout, R.id.menu_item_title, sections);

            listview.setAdapter(adapter);
            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Single choice mode is set first, so checking the stored position highlights exactly
            // one row.
            listview.setItemChecked(currentPosition, true);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.e("SELECTED", "item " + position);


                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(WidgetConfigurationActivity.this);
                    SharedPreferences.Editor editor = pref.edit();

                    // Position indexes sections directly because the list has no header views.
                    editor.putString("com.telrotro.diormag.widget_category", sections.get(position).getId());

                    // commit writes synchronously, so the preference is stored before the update
                    // broadcast below is sent.
                    editor.commit();

                    updateWidget();


                }
            });



        }


    }

    void updateWidget() {

        Intent updateIntent = new Intent(WidgetConfigurationActivity.this, DiorAppWidget.class);
        // only the first widget instance is updated
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DiorAppWidget.class));
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // With no widget placed, ids is empty and no broadcast is sent.
        if(ids.length>0) {
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
            sendBroadcast(updateIntent);

        }
    }

}
