/*
 * Starts from the sign-in screen against the local server that the base class runs. It signs in
 * with the demo card number and password, then prints the home screen's month records and its menu
 * to standard output. Each step waits for the server before going on, and the home screen is
 * opened from the Intent that login started.
 */
package com.dalvarex.ccbcampus;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarex.ccbcampus.ui.LoginActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.Test;

/**
 * The README's start: the stand-in server, then the app from its launcher, signing in with the
 * demo card and printing what the home screen shows. Run with -Dtest=AppStart; not part of the
 * test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_code, "20180001");
        type(login, R.id.et_pasword, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        Activity main = openNext(login);
        ListView records = main.findViewById(R.id.list_view);
        // The records reach the list from the server after the screen opens, so this waits until
        // the adapter has rows.
        waitFor(() -> records.getAdapter().getCount() > 0);
        System.out.println("signed in: " + UtilPreference.getInstance(main).getStudentName() + ", 本月交易记录:");
        print(records.getAdapter(), records);
        System.out.println("菜单:");
        GridView menu = main.findViewById(R.id.gv_menu);
        print(menu.getAdapter(), menu);
    }

    /**
     * Menu cells are plain TextViews and print their text. Record rows are layouts and print their
     * time, memo and amount.
     */
    private static void print(ListAdapter adapter, android.view.ViewGroup parent) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter build a fresh view for each
            // position.
            View cell = adapter.getView(i, null, parent);
            System.out.println("  " + (cell instanceof TextView ? ((TextView) cell).getText()
                    : text(cell, R.id.tv_time) + "  " + text(cell, R.id.tv_moneymemo) + "  " + text(cell, R.id.tv_money)));
        }
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
