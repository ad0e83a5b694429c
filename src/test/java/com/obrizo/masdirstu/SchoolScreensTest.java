/*
 * Walks through the dashboard's remaining screens after signing in: notices, attendance with its
 * pie chart, exam results, contacts, books, notes, the syllabus and class activities. row waits
 * until a list has enough rows and then renders one through its adapter. downloaded reads the URI
 * of the latest DownloadManager request, so download buttons are checked without any transfer
 * taking place.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.obrizo.nexus.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SchoolScreensTest extends PortalTest {
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) throws Exception {
        // Both an adapter and more than position rows are needed; for example, row(list, 1) waits
        // for two rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    static String downloaded(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Requests are numbered from 0, so count minus 1 is the one queued last.
        return shadowOf(shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void noticesAreGeneralOrTheUsersOwn() throws Exception {
        Home home = signIn("rahim", "rahim123");
        // The tile opens a chooser dialog. Its general button opens Notice with the notices for
        // everyone.
        home.findViewById(R.id.dn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.general).performClick();
        Notice general = next(home, Notice.class);
        assertEquals("Winter Vacation", text(row(general.listView, 0), R.id.NoticeTitle));
        assertEquals(2, general.listView.getAdapter().getCount());
        // The dashnotice tile opens the same chooser, whose personal button lists only the user's
        // own notice.
        home.findViewById(R.id.dashnotice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personal).performClick();
        Notice personal = next(home, Notice.class);
        assertEquals("Fee Reminder", text(row(personal.listView, 0), R.id.NoticeTitle));
        assertEquals(1, personal.listView.getAdapter().getCount());
    }

    @Test
    public void attendanceShowsTheSavedCountsAndTheirChart() throws Exception {
        Home home = signIn("rahim", "rahim123");
        // Attendance is opened only once the stored absent value differs from pref_not_saved,
        // meaning Home has saved the counts.
        idleUntil(() -> !new PrefHelper(home).getPref("absent").equals("pref_not_saved"));
        home.findViewById(R.id.dashattendance).performClick();
        attendance screen = next(home, attendance.class);
        // Working days are read from the screen rather than fixed, and present is working minus
        // absent; with 22 working days it would show 12.
        int working = Integer.parseInt(text(screen.getWindow().getDecorView(), R.id.twdn));
        assertEquals("10", text(screen.getWindow().getDecorView(), R.id.tan));
        assertEquals(String.valueOf(working - 10), text(screen.getWindow().getDecorView(), R.id.totalpresent));
        assertEquals("Absent", screen.presentStatusText.getText().toString());
        assertEquals("Hello! Rahim", text(screen.getWindow().getDecorView(), R.id.twd));
        PieChart chart = screen.findViewById(R.id.piechart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // The chart is laid out and drawn by hand on a 200 by 200 bitmap, since no real layout
        // pass runs.
        chart.layout(0, 0, 200, 200);
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(2, drawn.getArcPaintHistoryCount());
        // Robolectric's canvas records the arcs drawn. There must be two slices, the first
        // sweeping the absent share of 360 degrees; with 20 working days that would be 180.
        assertEquals(360f * 10 / working, drawn.getDrawnArc(0).sweepAngle, 0.01f);
    }

    @Test
    public void resultsOfThePickedExam() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.dre).performClick();
        Result result = next(home, Result.class);
        Spinner exams = result.findViewById(R.id.exam);
        // The exam spinner is filled from the portal, and both entries must arrive before the
        // second is selected.
        idleUntil(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2);
        exams.setSelection(1);
        ListView grades = result.findViewById(R.id.list);
        // Selecting an exam starts another request, so the wait is for the first grade row's total
        // of 64, not merely for an adapter.
        idleUntil(() -> grades.getAdapter() != null && text(grades.getAdapter().getView(0, null, grades), R.id.total).equals("64"));
        View english = grades.getAdapter().getView(1, null, grades);
        assertEquals("English", text(english, R.id.Subject_name));
        // A zero grade point is shown as 0.00, with letter F.
        assertEquals("0.00", text(english, R.id.gradpoint));
        assertEquals("F", text(english, R.id.greadletter));
    }

    @Test
    public void contactsAndATapOnTheCallIconDials() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.dc).performClick();
        Phonebook phonebook = next(home, Phonebook.class);
        // Waiting for row 1 makes sure both rows exist before row 0 is rendered.
        View first = row(phonebook.contactList, 1);
        assertEquals("Accounts", text(first, R.id.designation));
        View row = phonebook.contactList.getAdapter().getView(0, null, phonebook.contactList);
        // The row is item-clicked before its call icon is pressed. The started intent must then
        // carry the contact's number as a tel: URI.
        phonebook.contactList.performItemClick(row, 0, 0);
        row.findViewById(R.id.call).performClick();
        assertEquals("tel:01711000001", shadowOf(phonebook).getNextStartedActivity().getData().toString());
    }

    @Test
    public void bookListOfTheStudentsClass() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.db).performClick();
        Book_list books = next(home, Book_list.class);
        assertEquals("General Mathematics", text(row(books.listView, 1), R.id.NoticeTitle));
        assertEquals(2, books.listView.getAdapter().getCount());
    }

    @Test
    public void notesAndDownloadQueuesTheNote() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.dno).performClick();
        Note note = next(home, Note.class);
        View first = row(note.findViewById(R.id.list), 0);
        assertEquals("Fractions Note", text(first, R.id.notename));
        first.findViewById(R.id.download).performClick();
        // A note is queued by its id under book_list/note_download on the site root.
        assertEquals(ApiUrls.siteRootUrl + "book_list/note_download/11", downloaded(note));
    }

    @Test
    public void syllabusDownloadQueuesTheClassSyllabus() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.dpay).performClick();
        Syllubus syllabus = next(home, Syllubus.class);
        // syllabusImage is set when the syllabus answer arrives, and only then is the download
        // button pressed.
        idleUntil(() -> syllabus.syllabusImage != null);
        syllabus.downloadButton.performClick();
        assertTrue(downloaded(syllabus).endsWith("/six-syllabus.pdf"));
    }

    @Test
    public void syllabusOfAClassWithoutOneIsNotDownloaded() throws Exception {
        Home home = signIn("tanvir", "tanvir123");
        home.findViewById(R.id.dpay).performClick();
        Syllubus syllabus = next(home, Syllubus.class);
        idleUntil(() -> !ShadowLog.getLogsForTag("res").isEmpty()); // the answer, with no syllabus in it
        syllabus.downloadButton.performClick();
        assertEquals("No Syllabus Found", ShadowToast.getTextOfLatestToast());
        // When the class has no syllabus, only the toast appears and nothing is queued.
        assertEquals(0, shadowOf((DownloadManager) syllabus.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void classActivitiesOfThePickedDate() throws Exception {
        Home home = signIn("rahim", "rahim123");
        home.findViewById(R.id.classList).performClick();
        ClassActivity activities = next(home, ClassActivity.class);
        // The date filter is used only after activityArray has been loaded.
        idleUntil(() -> activities.activityArray != null);
        activities.calendarButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2026, 11, 10);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two activities of the picked date are listed.
        assertEquals(2, activities.listView.getAdapter().getCount());
        View first = activities.listView.getAdapter().getView(0, null, activities.listView);
        assertEquals("Fractions", text(first, R.id.activies));
        assertEquals("Exercise 2.1", text(first, R.id.homework));
        first.findViewById(R.id.download).performClick();
        // The file URL is the site root with index.php/ replaced by the lesson_plan uploads path
        // and the file name.
        assertEquals(ApiUrls.siteRootUrl.replace("index.php/", "smsadmin/uploads/lesson_plan/fractions.pdf"), downloaded(activities));
        activities.listView.getAdapter().getView(1, null, activities.listView).findViewById(R.id.download).performClick();
        // An activity without a file shows a toast instead of queuing a download.
        assertEquals("No File for download", ShadowToast.getTextOfLatestToast());
        // The classes give, in drawer order, the screen each item must start; the menu must have
        // exactly these eight items.
        eachDrawerEntryOpens(activities, R.id.nav_view_, Home.class, Profile.class, null, Payment_list.class,
                attendance.class, Note.class, Routine.class, ClassActivity.class);
        // the attendance entry reloads the counts behind a progress dialog: let that answer arrive here
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void classActivitiesAnswerWithoutTheListShowsNone() throws Exception {
        Home home = signIn("rahim", "rahim123");
        // classActivityUrl is a mutable static, so it is swapped here and restored in finally;
        // otherwise later tests in the JVM would keep the wrong URL.
        String url = ApiUrls.classActivityUrl;
        ApiUrls.classActivityUrl = ApiUrls.userInfoUrl; // a JSON answer without class_activity_list
        try {
            home.findViewById(R.id.classList).performClick();
            ClassActivity activities = next(home, ClassActivity.class);
            idleUntil(() -> activities.activityArray != null);
            // An answer that lacks class_activity_list still leaves activityArray set and shows
            // the no-activities toast.
            assertEquals("No Class Activites For This Day", ShadowToast.getTextOfLatestToast());
        } finally {
            ApiUrls.classActivityUrl = url;
        }
    }
}
