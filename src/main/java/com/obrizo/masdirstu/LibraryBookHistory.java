/*
 * Lists the user's library book history. onCreate reads the user id from PrefHelper, sets up a
 * toolbar whose navigation button returns to Home, and calls loadHistory. loadHistory sends the id
 * as teacher_id through LibraryViewModel.fetchHistory. The history LiveData then emits one map per
 * book; each emission appends a LibraryBookItem to bookList and rebinds the RecyclerView to a new
 * adapter over the whole list.
 */
package com.obrizo.masdirstu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.masdirstu.adapter.LibraryBookAdapter;
import com.obrizo.masdirstu.model.LibraryBookItem;
import com.obrizo.masdirstu.network.AppUtils;
import com.obrizo.masdirstu.viewmodel.LibraryViewModel;
import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBookHistory extends AppCompatActivity {

    Intent intent;
    Toolbar toolbar;
    String userId;
    PrefHelper prefs;
    /**
     * Grows by one item per LiveData emission; loadHistory clears it first so a reload starts
     * empty.
     */
    List<LibraryBookItem> bookList = new ArrayList<>();
    RecyclerView recyclerView;
    LibraryBookAdapter adapter;
    LibraryViewModel viewModel;

    private void loadHistory(String userId) {
        // The adapter is detached and the list emptied so a reload starts from nothing.
        recyclerView.setAdapter(null);
        bookList.clear();
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("teacher_id", userId);
            Log.e("reqjson", String.valueOf(jobj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // AndroidViewModelFactory.create constructs a new LibraryViewModel on every call;
        // fetchHistory receives this activity and the request body.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(LibraryViewModel.class);
        viewModel.fetchHistory(this, jobj);
        // The observer is tied to this activity's lifecycle, so it only receives emissions while
        // the activity is started and is removed when it is destroyed. A key missing from a map
        // leaves that field of the item null.
        viewModel.getHistory().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                String bookName = data.get("book_name");
                String writerName = data.get("writer_name");
                String bookStatus = data.get("book_status");
                String createAt = data.get("create_at");
                bookList.add(new LibraryBookItem(bookName, writerName, bookStatus, createAt));
                // A new adapter and layout manager are set on each emission, so with n books the
                // list is rebuilt n times, each time over all items so far.
                adapter = new LibraryBookAdapter(bookList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LibraryBookHistory.this);
                recyclerView.setLayoutManager(mLayoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                        mLayoutManager.getOrientation());
                // one divider, however often the data emits
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(dividerItemDecoration);
                }
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void goHome(View v) {
        startActivity(new Intent(this, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_boook_history);

        AppUtils.applyStatusBarColor(this, R.color.textcolor, Boolean.TRUE);
        prefs = new PrefHelper(this);
        userId = prefs.getPref(SessionKeys.userIdKey);
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Library Book History");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // The navigation arrow opens Home and finishes this screen rather than returning to the
        // previous one.
        toolbar.setNavigationOnClickListener(v -> goHome(v));
        intent = getIntent();
        recyclerView = findViewById(R.id.recycler_view);
        loadHistory(userId);
    }
}
