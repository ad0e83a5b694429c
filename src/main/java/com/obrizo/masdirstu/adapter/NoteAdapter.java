/*
 * Feeds a ListView with one row per Assignment, showing a serial number, the file link as the note
 * name, the subject and the date. Each row's download button queues the note with the system
 * DownloadManager. The download then runs in the background and posts a notification.
 */
package com.obrizo.masdirstu.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrizo.masdirstu.ApiUrls;
import com.obrizo.masdirstu.model.Assignment;
import com.obrizo.nexus.R;

import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter {

    Context context;
    ArrayList<Assignment> items;

    public NoteAdapter(Context context, ArrayList<Assignment> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.note_row, null);

        TextView Sirialn, notename, subject, discription;
        Button download;

        Sirialn = view.findViewById(R.id.Sirialn);
        notename = view.findViewById(R.id.notename);
        subject = view.findViewById(R.id.subject);
        discription = view.findViewById(R.id.discription);
        download = view.findViewById(R.id.download);

        notename.setText(items.get(position).getFileLink());
        subject.setText(items.get(position).getSubject());
        discription.setText(items.get(position).getDate());
        // The serial is one-based: position 0 shows "1".
        Sirialn.setText((position + 1) + "");

       // The listener captures position and reads items only when tapped. It queues whichever item
       // sits at that index at tap time, and throws if the list has since shrunk below it.
       download.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
               // The URL is ApiUrls.siteRootUrl + "book_list/note_download/" + the item's homework
               // value. The file link serves as both title and description in the download
               // notification.
               DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiUrls.siteRootUrl + "book_list/note_download/" + items.get(position).getHomework()));
               request.setDescription(items.get(position).getFileLink());
               request.setTitle(items.get(position).getFileLink());
               // The file is declared as PDF whatever it holds. VISIBLE_NOTIFY_COMPLETED shows the
               // notification during the download and keeps it after it finishes.
               request.setMimeType("application/pdf");
               request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
               Log.e("URL", ApiUrls.siteRootUrl + "book_list/note_download/" + items.get(position).getHomework());
               request.allowScanningByMediaScanner();
               // enqueue returns at once with a download id, which is not kept here.
               downloadManager.enqueue(request);

           }
       });

        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        view.startAnimation(startAnimation);
        return view;
    }
}
