/*
 * Checks the payments list, reached from Home's payment tile after sign-in, and the details screen
 * opened from a row's action. openPayments returns only once the list's adapter is attached, since
 * the entries come from the portal. Rows are rendered through the adapter's getView, so no layout
 * pass is needed.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrizo.nexus.R;

import org.junit.Test;

public class PaymentTest extends PortalTest {
    static Payment_list openPayments(String user, String password) throws Exception {
        Home home = signIn(user, password);
        home.findViewById(R.id.dashpayment).performClick();
        Payment_list list = next(home, Payment_list.class);
        // The adapter is only attached after the answer is handled, so a non-null adapter marks
        // the list as loaded.
        idleUntil(() -> list.listView.getAdapter() != null);
        return list;
    }

    @Test
    public void paymentsListTheLastEntryFirstWithMonthNames() throws Exception {
        Payment_list list = openPayments("rahim", "rahim123");
        // rahim has four entries. Index 0 holds the latest month, each later index holds the month
        // before it, and months are shown as names.
        assertEquals(4, list.listView.getAdapter().getCount());
        View first = list.listView.getAdapter().getView(0, null, list.listView);
        assertEquals("January", ((TextView) first.findViewById(R.id.month)).getText().toString());
        assertEquals("2027", ((TextView) first.findViewById(R.id.year)).getText().toString());
        assertEquals("December", list.payments.get(1).getMonth());
        assertEquals("November", list.payments.get(2).getMonth());
        assertEquals("October", list.payments.get(3).getMonth());
        // unpaid entries go through the amount path (commas stripped, a float), paid ones keep the server's text
        assertEquals("1700.0", list.payments.get(1).getAmount());
        assertEquals("1,500", list.payments.get(3).getAmount());
        // An unpaid entry has an empty transaction id rather than null.
        assertEquals("", list.payments.get(1).getTransactionId());
        assertEquals("TX1001", list.payments.get(3).getTransactionId());
    }

    @Test
    public void actionOpensTheDetailsWithTheTotalAsTheLastRow() throws Exception {
        Payment_list list = openPayments("rahim", "rahim123");
        // Row 1 is the December entry, whose amount 1700.0 must reappear as the details total.
        View row = list.listView.getAdapter().getView(1, null, list.listView);
        row.findViewById(R.id.Action).performClick();
        PaymentDetailsActivity details = next(list, PaymentDetailsActivity.class);
        ListView rows = details.findViewById(R.id.list);
        idleUntil(() -> rows.getAdapter() != null);
        ListAdapter adapter = rows.getAdapter();
        // The details hold four rows: the fee items first, then a Total row appended last whose
        // value equals the list amount.
        assertEquals(4, adapter.getCount());
        TextView firstTitle = adapter.getView(0, null, rows).findViewById(R.id.NoticeTitle);
        assertEquals("Tuition Fee", firstTitle.getText().toString());
        View last = adapter.getView(3, null, rows);
        assertEquals("Total", ((TextView) last.findViewById(R.id.NoticeTitle)).getText().toString());
        assertEquals("1700.0", ((TextView) last.findViewById(R.id.Description)).getText().toString());
        // The total row is styled apart from the others: its text is white and the botomleft
        // drawable sits behind its title. Ordinary rows keep a non-white title.
        assertEquals(Color.WHITE, ((TextView) last.findViewById(R.id.Description)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, firstTitle.getCurrentTextColor());
        assertEquals(R.drawable.botomleft, shadowOf(last.findViewById(R.id.NoticeTitle).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anEntryWithoutAReadableExpireDateIsListed() throws Exception {
        Payment_list list = openPayments("nusrat", "nusrat123");
        // nusrat's entries include one whose expire date cannot be read. It must still be counted,
        // so both entries appear, with December first.
        assertEquals(2, list.listView.getAdapter().getCount());
        assertEquals("December", list.payments.get(0).getMonth());
    }
}
