/*
 * Binds book search results to RecyclerView rows the same way as the library list, but with its
 * own row layout. The static view holder looks up the serial, name, writer, status and date views
 * once. onBindViewHolder fills them and converts the stored date to a 12-hour form.
 */
package com.obrizo.masdirstu.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.masdirstu.model.LibraryBookItem;
import com.obrizo.nexus.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for book search results, one row per LibraryBookItem.
 */
public class SearchLibraryBookAdapter extends RecyclerView.Adapter<SearchLibraryBookAdapter.SearchLibraryBookViewHolder> {
    private List<LibraryBookItem> items = new ArrayList<>();
    /**
     * Overwritten on every bind, so these fields keep only the latest row's parsed date and text.
     */
    Date lastDate = null;
    String formattedDate = null;

    public SearchLibraryBookAdapter(List<LibraryBookItem> items) {
        this.items = items;

    }

    public static class SearchLibraryBookViewHolder extends RecyclerView.ViewHolder {
        TextView serialNumber, bookName, writer, status, date;
        LinearLayout layout;

        public SearchLibraryBookViewHolder(View itemView) {
            super(itemView);

            serialNumber = itemView.findViewById(R.id.srlno);
            bookName = itemView.findViewById(R.id.bookname);
            writer = itemView.findViewById(R.id.writer);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            layout = itemView.findViewById(R.id.linearlayout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SearchLibraryBookViewHolder holder, int position) {
        LibraryBookItem bookItem = items.get(position);
        // The serial is one-based: the first row shows "1".
        holder.serialNumber.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.bookName.setText(String.valueOf(bookItem.getBookName()));
        holder.writer.setText(String.valueOf(bookItem.getWriter()));
        holder.status.setText(String.valueOf(bookItem.getStatus()));

        // input date formatting code
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A stored time of 14:05:00 comes out as 02:05:00 PM, with the date part unchanged. Both
        // formats use the default locale and time zone, so no time shift occurs.
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");

        // On ParseException the date view shows the text as it came.
        try {
            // parse reads from the start of the text, and a start that does not match throws
            // ParseException, which is caught below. A null date falls outside that catch.
            lastDate = inputFormat.parse(bookItem.getDate());
            formattedDate = outputFormat.format(lastDate);
            Log.e("outputdatevalue", formattedDate);
            holder.date.setText(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText(bookItem.getDate());
        }

    }

    @Override
    public SearchLibraryBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView attaches rows itself. Passing the
        // parent lets the row layout's size parameters take effect.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_search_library_book_list, parent, false);
        return new SearchLibraryBookAdapter.SearchLibraryBookViewHolder(v);
    }
}
