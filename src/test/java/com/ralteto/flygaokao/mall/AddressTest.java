/*
 * Takes one delivery address for uid 1001 through add, region pick, save, list display, edit and
 * delete, checking the mall_addresses records on the fake server. Screens are built one after
 * another from the Intents that MallTest.started finds, so no result reaches the screen that
 * started a child. The test hands each result back with receiveResult, reusing the child's Intent
 * and result code.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.ChooseAddress;
import com.ralteto.flygaokao.score.DeliveryAddressActivity;
import com.ralteto.flygaokao.score.RedactAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Delivery addresses, add or edit one, its region picker. */
public class AddressTest extends MallTest {

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        login("13800000001", "123456");
        // Opens model 521 from MainActivity, as a function entry does.
        DeliveryAddressActivity addresses = open("521", "配送地址", "", DeliveryAddressActivity.class);
        // The list view is kept now and read again after the add screen's result is delivered.
        final ListView rows = ((PullToRefreshListView) addresses.findViewById(R.id.PullToRefresh_list)).getRefreshableView();
        withText(addresses.getWindow().getDecorView(), "添加").performClick();
        // The add Intent is kept, because the list screen's result is delivered against it later.
        Intent add = started(RedactAddressActivity.class);
        final RedactAddressActivity redact = Robolectric.buildActivity(RedactAddressActivity.class, add).setup().get();
        ((EditText) redact.findViewById(R.id.name)).setText("张明");
        ((EditText) redact.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) redact.findViewById(R.id.postcode)).setText("330000");
        ((EditText) redact.findViewById(R.id.address)).setText("红谷中大道 9 号");
        // The province field starts the region picker, ChooseAddress.
        redact.findViewById(R.id.province).performClick();

        Intent pick = started(ChooseAddress.class);
        ChooseAddress choose = Robolectric.buildActivity(ChooseAddress.class, pick).setup().get();
        ListView regions = (ListView) choose.findViewById(R.id.showChooseSchool);
        // Province, city and district are tapped in order, and each tap loads the next level into
        // the same list.
        for (String name : new String[]{"江西省", "南昌市", "东湖区"}) {
            // The adapter count is read again on each pass, because every level has its own
            // length.
            for (int i = 0; i < regions.getAdapter().getCount(); i++) {
                View row = regions.getAdapter().getView(i, null, regions);
                if (withText(row, name) != null) {
                    // Only the first row showing the name is clicked; break moves on to the next
                    // level.
                    row.performClick();
                    break;
                }
            }
        }
        // Choosing the district sets result code 3 on the picker.
        assertEquals(3, shadowOf(choose).getResultCode());
        shadowOf(redact).receiveResult(pick, 3, shadowOf(choose).getResultIntent());
        // The three region names are joined with single spaces in the edit form.
        assertEquals("江西省 南昌市 东湖区", text(redact, R.id.province));
        // The right title button saves the address and finishes the screen.
        redact.findViewById(R.id.title_back_BTN_right).performClick();
        waitFor(redact::isFinishing);
        JsonObject saved = server.find("mall_addresses", "uid", "1001");
        assertEquals("东湖区", saved.get("districtsName").getAsString());
        // The user's first address is saved as the default, "1".
        assertEquals("1", saved.get("isDefault").getAsString());

        // Result code 2 on the add Intent makes the list reload.
        shadowOf(addresses).receiveResult(add, 2, null);
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The list row joins region and street with no spaces, unlike the edit form.
        assertEquals("江西省南昌市东湖区红谷中大道 9 号", text(row, R.id.delivery_address));
        row.findViewById(R.id.redact).performClick();
        // redact starts the edit screen, built here with the saved fields filled in.
        final RedactAddressActivity edit = next(RedactAddressActivity.class);
        assertEquals("红谷中大道 9 号", text(edit, R.id.address));
        ((EditText) edit.findViewById(R.id.address)).setText("红谷中大道 10 号");
        edit.findViewById(R.id.title_back_BTN_right).performClick();
        waitFor(edit::isFinishing);
        // The record found after the first save now shows the new street, so the edit changed that
        // record instead of adding another.
        assertEquals("红谷中大道 10 号", saved.get("address").getAsString());

        row.findViewById(R.id.delete_address).performClick();
        // Delete asks first, and only dialog_ok removes the record.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> server.where("mall_addresses", "uid", "1001").size() == 0);
    }

    /**
     * Takes a View, so it overloads MallTest's Activity version; text(redact, …) still goes to the
     * Activity one.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
