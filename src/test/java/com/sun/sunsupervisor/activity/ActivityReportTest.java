/*
 * Checks the activity report opened from the first row of the Active vehicle list. With the server
 * up, the screen loads an HTML table into its WebView. With the server stopped, it shows a retry
 * dialog whose negative button closes the screen.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityReportTest extends AppTestBase {

    /**
     * Stops right after the click and leaves next() to the caller, so a test can change the server
     * before ActivityReport is created and sends its request.
     */
    private MainActivity openReportOfFirstMovingVehicle() {
        MainActivity main = login("fleet", "fleet123");
        click(main, R.id.RL_Active);
        View list = main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT").getView().findViewById(R.id.Vehicle_list);
        row(list, 0).findViewById(R.id.Btn_ActivityRpt).performClick();
        return main;
    }

    @Test
    public void reportTableIsBuiltFromTheServersRows() {
        ActivityReport report = next(openReportOfFirstMovingVehicle(), ActivityReport.class);
        // getLastLoadData returns the HTML the screen passed to loadData. The checks pin its
        // start, table header and end, and look for one value from the server's rows.
        String html = shadowOf((WebView) report.findViewById(R.id.webview1)).getLastLoadData().data;
        assertTrue(html, html.startsWith("<html><head><style>"));
        assertTrue(html, html.contains("<table border=1><tr><th>"));
        assertTrue(html, html.endsWith("</table></body></html>"));
        assertTrue(html, html.contains("MG Road"));
    }

    @Test
    public void replyTooShortOffersRetryOrCancel() {
        MainActivity main = openReportOfFirstMovingVehicle();
        // Stopping the server here, after login and the list have loaded but before the report
        // screen exists, makes only the report's own request fail.
        server.stop();
        ActivityReport report = next(main, ActivityReport.class);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Internet connectivity might be slow.Please try again", dialog.getMessage().toString());
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(report.isFinishing());
    }
}
