/*
 * Binds library book records to RecyclerView rows showing a serial number, name, writer, status
 * and reformatted date. onCreateViewHolder inflates the row and the holder looks its views up
 * once. onBindViewHolder then fills them for each position.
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

public class LibraryBookAdapter extends RecyclerView.Adapter<LibraryBookAdapter.LibraryBookViewHolder>{
    private List<LibraryBookItem> items = new ArrayList<>();
    /**
     * These are shared by every bind and overwritten each time, so afterwards they hold only the
     * most recently bound row's date.
     */
    Date lastDate = null;
    String formattedDate = null;

    public LibraryBookAdapter(List<LibraryBookItem> items) {
        this.items = items;

    }

    public class LibraryBookViewHolder extends RecyclerView.ViewHolder{
        TextView serialNumber,bookName,writer,status,date;
        LinearLayout layout;

        public LibraryBookViewHolder(View itemView) {
            super(itemView);

            serialNumber =itemView.findViewById(R.id.srlno);
            bookName = itemView.findViewById(R.id.bookname);
            writer =itemView.findViewById(R.id.writer);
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
    public void onBindViewHolder(LibraryBookViewHolder holder, int position) {
        LibraryBookItem libraryBookItem = items.get(position);
        // The serial is one-based: position 0 shows "1".
        holder.serialNumber.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.bookName.setText(String.valueOf(libraryBookItem.getBookName()));
        holder.writer.setText(String.valueOf(libraryBookItem.getWriter()));
        holder.status.setText(String.valueOf(libraryBookItem.getStatus()));

        // input date formatting code
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same fields, but the 24-hour clock becomes a 12-hour clock with an AM/PM marker, so
        // 14:05:00 becomes 02:05:00 PM. Both formats use the default locale and time zone, so the
        // clock time is not shifted.
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");

        // If parsing fails the date view shows the text as it came.
        try {
            // parse reads from the start of the text, and a start that does not match the pattern
            // throws ParseException, which is caught below. A null date is outside that catch.
            lastDate = inputFormat.parse(libraryBookItem.getDate());
            formattedDate = outputFormat.format(lastDate);
            Log.e("outputdatevalue",formattedDate);
            holder.date.setText(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText(libraryBookItem.getDate());
        }
    }

    @Override
    public LibraryBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_library_book_list,parent,false);
        return new LibraryBookViewHolder(v);
    }
}
