/*
 * Each request call builds a new repository and replaces the stored LiveData, so a getter returns
 * the stream of the latest call, or null before any call. A caller must start a request before
 * reading its getter.
 */
package com.obrizo.masdirstu.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obrizo.masdirstu.LibraryBookHistory;
import com.obrizo.masdirstu.LibraryBookSearch;
import com.obrizo.masdirstu.repository.BookHistoryRepository;
import com.obrizo.masdirstu.repository.BookSearchRepository;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hands the library screens' requests to their repositories and keeps the LiveData each one
 * publishes its rows on.
 */
public class LibraryViewModel extends AndroidViewModel {
    private LiveData<HashMap<String, String>> history;
    private LiveData<HashMap<String, String>> searchResults;

    public LibraryViewModel(Application application) {
        super(application);
    }

    /**
     * Replaces the previous LiveData; observers attached to the old one stay on it and receive
     * nothing from this request.
     */
    public void fetchHistory(LibraryBookHistory context, JSONObject request) {
        history = new BookHistoryRepository(context, request).loadHistory();
    }

    public LiveData<HashMap<String, String>> getHistory() {
        return history;
    }

    /**
     * Same rule as fetchHistory: each call makes a new repository and a new LiveData, and earlier
     * observers keep the old one.
     */
    public void searchBooks(LibraryBookSearch context, JSONObject request) {
        searchResults = new BookSearchRepository(context, request).searchBooks();
    }

    public LiveData<HashMap<String, String>> getSearchResults() {
        return searchResults;
    }
}
