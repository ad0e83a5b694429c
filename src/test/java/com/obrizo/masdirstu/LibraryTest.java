/*
 * Robolectric tests of the two library screens, both opened from the dashboard. History must list
 * the signed-in student's loans in order. Search must fill bookList with the book whose title
 * matches, and leave it empty when a later search matches nothing.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.obrizo.nexus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LibraryTest extends PortalTest {
    @Test
    public void historyListsTheStudentsLoans() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.libBookHis).performClick();
        LibraryBookHistory history = next(home, LibraryBookHistory.class);
        // Waits on the list size because rows are added one at a time as the LiveData emits.
        idleUntil(() -> history.bookList.size() == 2);
        assertEquals("Treasure Island", history.bookList.get(0).getBookName());
        assertEquals("Issued", history.bookList.get(0).getStatus());
        assertEquals("Rudyard Kipling", history.bookList.get(1).getWriter());
        // Checks the adapter count as well, showing that the adapter holds the same rows as
        // bookList.
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheBooksWithTheTitle() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.libBookSearch).performClick();
        LibraryBookSearch search = next(home, LibraryBookSearch.class);
        ((EditText) search.findViewById(R.id.et_title)).setText("jungle");
        search.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> search.bookList.size() == 1);
        assertEquals("The Jungle Book", search.bookList.get(0).getBookName());
        assertEquals("Available", search.bookList.get(0).getStatus());
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_title)).setText("no such title");
        search.findViewById(R.id.btn_search).performClick();
        // A title with no match sends no row to wait for, so the test waits until the latest
        // dialog is no longer showing; the list is still empty because search clears it before
        // sending.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, search.bookList.size());
    }
}
