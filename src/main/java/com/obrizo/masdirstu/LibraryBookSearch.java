/*
 * Lets the user type a title and sends it as a first-page JSON search request through
 * LibraryViewModel. Each row that the returned LiveData emits is appended to bookList, a list the
 * RecyclerView's adapter also holds. Each search first empties the list and then asks the view
 * model to start the repository call. Only after that does it observe getSearchResults, because
 * that LiveData is created by searchBooks and is null before the first call.
 */
package com.obrizo.masdirstu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.masdirstu.adapter.SearchLibraryBookAdapter;
import com.obrizo.masdirstu.model.LibraryBookItem;
import com.obrizo.masdirstu.viewmodel.LibraryViewModel;
import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the library's books by title, through LibraryViewModel and BookSearchRepository.
 */
public class LibraryBookSearch extends BaseActivity {
    EditText titleInput;
    RecyclerView recyclerView;
    /**
     * The adapter below holds this same list object, so a clear or an add here changes what the
     * list shows once notifyDataSetChanged runs.
     */
    List<LibraryBookItem> bookList = new ArrayList<>();
    SearchLibraryBookAdapter adapter = new SearchLibraryBookAdapter(bookList);
    LibraryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_book_search);
        showToolbar("Library Book Search");
        titleInput = findViewById(R.id.et_title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Scoped to this activity, so the same view model instance comes back after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(LibraryViewModel.class);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped; an empty title is still sent as a
                // search.
                search(titleInput.getText().toString().trim());
            }
        });
    }

    private void search(String title) {
        // Emptied before the new request so that rows from an earlier search don't mix with the
        // new ones.
        bookList.clear();
        adapter.notifyDataSetChanged();
        JSONObject request = new JSONObject();
        try {
            request.put("book_title", title);
            // The page goes as the string "1", so this screen only ever asks for the first page.
            request.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        viewModel.searchBooks(this, request);
        viewModel.getSearchResults().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> data) {
                // Each emission is one book as a map; any key missing from it gives a null field
                // in the item.
                bookList.add(new LibraryBookItem(data.get("book_title"), data.get("writer_name"),
                        data.get("book_status"), data.get("create_at")));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
