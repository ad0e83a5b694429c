/*
 * Feeds a list of Assignment objects to an AdapterView, one freshly inflated row per entry, and
 * turns each row's download button into a DownloadManager request. The list is held by reference,
 * so getCount reports whatever size it has when asked. getView reads the entry at the given
 * position for every field and again inside the click handler. Each row fades in when it is built.
 */
package com.obrizo.masdirstu.model;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obrizo.nexus.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds each Assignment to a row and lets the user queue that row's file for download into
 * the public Downloads folder.
 */
public class ClassActivityAdapter extends BaseAdapter {

    Context context;
    ArrayList<Assignment>assignments;


    public ClassActivityAdapter( Context context,ArrayList<Assignment> assignments) {
        this.context = context;
        this.assignments =assignments;
    }

    @Override
    public int getCount() {
        return this.assignments.size();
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
    public View getView( final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.classactivityrow, null);


        TextView sirial = v.findViewById(R.id.Sirialn);
        TextView date=v.findViewById(R.id.date);

        TextView subject=v.findViewById(R.id.subject);
        TextView activies=v.findViewById(R.id.activies);
        TextView des=v.findViewById(R.id.homework);

        Button download=v.findViewById(R.id.download);



        date.setText(assignments.get(position).getDate());
        subject.setText(assignments.get(position).getSubject());
        activies.setText(assignments.get(position).getActivities());
        des.setText(assignments.get(position).getHomework());



        // Serial numbers are one-based: position 0 shows "1" and position 4 shows "5". The
        // addition runs before the concatenation because + is evaluated left to right.
        sirial.setText(position + 1 + "");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link means there is nothing to fetch. A null link would throw
                // NullPointerException here, so this check only covers the empty string.
                if (assignments.get(position).getFileLink().isEmpty()){
                    Toast.makeText(context, "No File for download", Toast.LENGTH_LONG).show();
                }
                else {
                    File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // The file name is the subject alone, so a row with subject "Math" saves to
                    // Downloads/lesson_plan_Math, and two rows with the same subject target the
                    // same path.
                    Uri destination = Uri.fromFile(new File(folder, "lesson_plan_"+assignments.get(position).getSubject()));
                    Log.e("destination", "onClick: "+destination.toString());
                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(assignments.get(position).getFileLink()));
                    Log.e("link", "onClick: "+assignments.get(position).getFileLink());

                    request.setDestinationUri(Uri.parse(String.valueOf(destination)));

                    // enqueue hands the job to the system download service and returns at once;
                    // the file arrives later, outside this adapter.
                    downloadManager.enqueue(request);
                }
            }
        });

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        v.startAnimation(animation);
        return v;
    }


}
