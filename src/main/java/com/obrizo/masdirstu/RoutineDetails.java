/*
 * Lists the day's time slots passed from Routine and, on a tap, shows the lesson held in that
 * slot. onCreate reads the "time" and "routine" lists and the "title" weekday from the intent. It
 * turns each time slot into a row with an id and a title and shows the titles. onItemClick takes
 * the tapped row's id and looks for a lesson whose title equals it; Routine builds those lessons
 * with the class_time_id first.
 */
package com.obrizo.masdirstu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.masdirstu.model.Attachment;
import com.obrizo.masdirstu.model.LessonInfo;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RoutineDetails extends AppCompatActivity implements AdapterView.OnItemClickListener {
    Toolbar toolbar;
    ArrayList<Attachment> timeSlots;
    ListView listView;
    ArrayList<HashMap<String,String>> rows;
    ArrayList<LessonInfo> routineSlots;
    HashMap<String, String> row;
    TextView infoView;
    ListAdapter listAdapter;
    SessionPrefs session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_details);
        infoView=findViewById(R.id.info);
        timeSlots=new ArrayList<>();
        routineSlots=new ArrayList<>();
        rows=new ArrayList<>();
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        session=new SessionPrefs(this);
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        listView=findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        timeSlots.clear();
        rows.clear();
        Intent intent=getIntent();

     timeSlots= (ArrayList<Attachment>) intent.getSerializableExtra("time");
     routineSlots=(ArrayList<LessonInfo>)
             intent.getSerializableExtra("routine");
     setTitle(intent.getStringExtra("title"));
        Log.e("t", ""+routineSlots.size());
        for(int i=0;i<timeSlots.size();i++){
            row=new HashMap<>();
            row.put("id",timeSlots.get(i).getName());
            row.put("title",timeSlots.get(i).getUrl());
            rows.add(row);

        }
        // Only the "title" key is shown, in each row's day view; "id" stays in rows for
        // onItemClick.
        listAdapter=new SimpleAdapter(
                this,
                rows,
                R.layout.daycl,
                new String[] { "title" },
                new int[] { R.id.day }
        );
        listView.setAdapter(listAdapter);

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows line up with list positions, as both come from timeSlots in the same order.
        String id=rows.get(i).get("id");
        // a slot without a lesson says so, not what the last tapped slot showed
        infoView.setText("No class");
        if(routineSlots.isEmpty()){
            infoView.setText("No Class");
        }
        // parseInt needs a numeric id. An id above the number of lessons is marked as no class,
        // but the search below still runs.
        if(Integer.parseInt(id)>routineSlots.size()){
            infoView.setText("No class");
        }
        // When several lessons share the id, the text of the last one stays on screen.
        for(int j=0;j<routineSlots.size();j++){
            if(id.equalsIgnoreCase(routineSlots.get(j).getTitle())){
                // A link of "null" shows only the description. A link with an empty description
                // leaves the text unchanged.
                if(routineSlots.get(j).getLink().equalsIgnoreCase("null")) {
                    infoView.setText(routineSlots.get(j).getDescription()+"\n");
                }
                else {
                    if(routineSlots.get(j).getDescription().equalsIgnoreCase("")){

                    }
                    else {
                        infoView.setText(routineSlots.get(j).getDescription() + "\n" + routineSlots.get(j).getLink());
                    }
                }
            }
        }

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i;
        switch (item.getItemId()) {
            case R.id.Changepass:
                i = new Intent(this, ChangePass.class);
                startActivity(i);
                return true;
            // Logout clears the stored status and closes only this screen after opening Login.
            case R.id.Logout:
                session.setStatus(false);
                i = new Intent(this, Login.class);
                startActivity(i);
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
