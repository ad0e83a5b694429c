/*
 * Tests the class routine screens. Routine, opened from Home's drawer, lists the lessons of the
 * weekday picked in its date picker. RoutineActivity shows the class's routine image.
 * RoutineDetails lists a day's time slots and shows the lesson of the tapped slot. openRoutine
 * signs rahim in and waits until Home has stored section_id 1 before opening Routine, then waits
 * for its routineList.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obrizo.masdirstu.model.Attachment;
import com.obrizo.masdirstu.model.LessonInfo;
import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoutineTest extends PortalTest {
    static Routine openRoutine() throws Exception {
        Home home = signIn("rahim", "rahim123");
        // Routine is opened only after Home has stored section id 1, which arrives some time after
        // sign-in.
        idleUntil(() -> new PrefHelper(home).getPref("section_id").equals("1"));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.classroutine, 0);
        Routine routine = next(home, Routine.class);
        // routineList is set once the routine answer is handled; until then no day can be shown.
        idleUntil(() -> routine.routineList != null);
        return routine;
    }

    /** Picks a date in the routine's date picker (month from 0). */
    static void pick(Routine routine, int year, int month, int day) {
        // Clicking the date button opens a DatePickerDialog. The date is set on its DatePicker and
        // confirmed with the positive button, which runs the dialog's listener.
        routine.dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that anything the listener posts is done before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void routineOfAPickedWeekdaySplitsEachLessonsTimes() throws Exception {
        Routine routine = openRoutine();
        // The picked day is a Sunday, so the title and the two lessons are Sunday's.
        pick(routine, 2026, 11, 13);
        assertEquals("Sunday's Routine", routine.titleView.getText().toString());
        assertEquals(2, routine.gridView.getAdapter().getCount());
        View first = routine.gridView.getAdapter().getView(0, null, routine.gridView);
        assertEquals("Mathematics", text(first, R.id.sub));
        assertEquals("Kamal Uddin", text(first, R.id.teacher));
        // Each lesson's time range is split: the start time goes to time with its AM or PM marker
        // in a separate view, and the end time goes to timet.
        assertEquals("08:00", text(first, R.id.time));
        assertEquals("AM", text(first, R.id.am));
        assertEquals("08:45", text(first, R.id.timet));
        View second = routine.gridView.getAdapter().getView(1, null, routine.gridView);
        assertEquals("12:45", text(second, R.id.timet));
        // The second lesson ends after noon, so its marker appears in the pm view.
        assertEquals("PM", text(second, R.id.pm));
    }

    @Test
    public void eachWeekdayMapsToItsDayOfTheRoutine() throws Exception {
        Routine routine = openRoutine();
        pick(routine, 2026, 11, 12);
        // The day before has no lessons: the grid is empty and a No Class Today toast is shown.
        assertEquals(0, routine.gridView.getAdapter().getCount());
        assertEquals("No Class Today", ShadowToast.getTextOfLatestToast());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE); // a device in another language finds the day's lessons too
        try {
            // The day is picked while the default locale is French, and the Science lesson must
            // still be found.
            pick(routine, 2026, 11, 14);
        } finally {
            // The locale is restored in finally, so a failing pick cannot leave later tests in the
            // same JVM running in French.
            Locale.setDefault(locale);
        }
        assertEquals(1, routine.gridView.getAdapter().getCount());
        assertEquals("Science", text(routine.gridView.getAdapter().getView(0, null, routine.gridView), R.id.sub));
    }

    @Test
    public void routineImageOfTheClassIsLoaded() throws Exception {
        Home home = signIn("rahim", "rahim123");
        idleUntil(() -> new PrefHelper(home).getPref("section_id").equals("1"));
        home.findViewById(R.id.dro).performClick();
        RoutineActivity image = next(home, RoutineActivity.class);
        ImageView view = image.findViewById(R.id.ivRoutineActivity);
        // The image loads asynchronously, so any drawable being set means it has arrived.
        idleUntil(() -> view.getDrawable() != null);
    }

    /**
     * Builds RoutineDetails straight from an intent. Each slot id becomes an Attachment labelled
     * Period plus the id, and two fixed lessons are passed, where Science's teacher is the literal
     * string null.
     */
    static RoutineDetails details(String... slotIds) {
        ArrayList<Attachment> slots = new ArrayList<>();
        for (String id : slotIds) {
            slots.add(new Attachment(id, "Period " + id));
        }
        ArrayList<LessonInfo> lessons = new ArrayList<>(Arrays.asList(new LessonInfo("1", "Mathematics", "Kamal Uddin"),
                new LessonInfo("2", "Science", "null")));
        Intent intent = new Intent().putExtra("time", slots).putExtra("routine", lessons).putExtra("title", "Sunday");
        return Robolectric.buildActivity(RoutineDetails.class, intent).setup().get();
    }

    @Test
    public void aTappedLessonOpensTheDaysSlotsAndATapOnASlotShowsItsLesson() throws Exception {
        Routine routine = openRoutine();
        pick(routine, 2026, 11, 13);
        // Tapping a lesson opens RoutineDetails titled with the weekday and listing all three of
        // that day's slots.
        routine.gridView.performItemClick(null, 1, 0);
        RoutineDetails details = next(routine, RoutineDetails.class);
        assertEquals("Sunday", details.getTitle().toString());
        ListView slots = details.findViewById(R.id.listview);
        assertEquals(3, slots.getAdapter().getCount());
        // A slot label joins the start and end times with a dash, each time followed by AM or PM.
        assertEquals("12:00PM-12:45PM", text(slots.getAdapter().getView(2, null, slots), R.id.day));
        slots.performItemClick(null, 0, 0);
        // A slot with a lesson shows the subject and teacher on two lines; a slot without one
        // shows No class.
        assertEquals("Mathematics\nKamal Uddin", details.infoView.getText().toString());
        slots.performItemClick(null, 1, 0);
        assertEquals("No class", details.infoView.getText().toString());
        slots.performItemClick(null, 2, 0);
        // English has no teacher name here, so the second line is empty.
        assertEquals("English\n", details.infoView.getText().toString());
    }

    @Test
    public void slotsMatchTheirLessonOrSayNoClass() {
        RoutineDetails details = details("2", "3");
        ListView slots = details.findViewById(R.id.listview);
        slots.performItemClick(null, 0, 0);
        // Slot id 2 matches the Science lesson, and its literal null teacher comes out as an empty
        // second line. Slot id 3 matches no lesson.
        assertEquals("Science\n", details.infoView.getText().toString());
        slots.performItemClick(null, 1, 0);
        assertEquals("No class", details.infoView.getText().toString());
    }
}
