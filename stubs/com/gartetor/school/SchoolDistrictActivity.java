// Stand-in for the shared library's school picker: lists the schools stored in SchoolDatabase
// (its records are the "schools" preferences, keyed by school id); a tap stores that id as the
// user's school and returns, so the next login tap goes on to the login screen.
package com.gartetor.school;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.prefs.UserPrefs;
import app.feed.account.db.SchoolDatabase;

public class SchoolDistrictActivity extends Activity implements AdapterView.OnItemClickListener {
    public final List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getClass().getSimpleName());
        List<String> names = new ArrayList<String>();
        for (String id : getSharedPreferences("schools", MODE_PRIVATE).getAll().keySet()) {
            SchoolInfo school = SchoolDatabase.getInstance(this).getSchool(Integer.parseInt(id));
            if (school != null) {
                schools.add(school);
                names.add(school.getName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserPrefs.setSchoolId(this, schools.get(position).id);
        setResult(RESULT_OK);
        finish();
    }
}
