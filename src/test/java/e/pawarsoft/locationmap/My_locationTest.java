/*
 * Drives My_location through its UI under Robolectric, then checks the stored rows, the list rows,
 * the toasts and the started intents. Each test inserts places through its own Database on the
 * application context before start(), so the load() call in onCreate already sees them. The
 * helpers idle the main looper after each click, so dialogs, toasts and list layout settle before
 * the assertions run.
 */
package e.pawarsoft.locationmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import e.pawarsoft.locationmap.Database.Database;

@RunWith(RobolectricTestRunner.class)
public class My_locationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This reads and writes the same store as the activity's DB: rows the activity saves show up
     * in this object's get_location_list().
     */
    private final Database db = new Database(app);
    private My_location activity;

    private My_location start() {
        // setup() runs create, start and resume; the idle afterwards lets the RecyclerView lay out
        // its rows so that row(i) can find them.
        activity = Robolectric.buildActivity(My_location.class).setup().get();
        idle();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i) {
        RecyclerView rcv = activity.findViewById(R.id.rcv);
        // This returns null for a position that is not laid out; every list in these tests is
        // short enough to fit on screen.
        return rcv.getLayoutManager().findViewByPosition(i);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int rows() {
        // This counts attached child views, not adapter items; the two match here only because all
        // rows are on screen.
        return ((RecyclerView) activity.findViewById(R.id.rcv)).getChildCount();
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Fills the latest dialog's name (and remark) and clicks the given button. */
    private void fill(String name, String remark, int button) {
        // Call this after the click that opened the dialog. A rejected entry leaves the same
        // dialog open, so a second call fills it again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.remark)).setText(remark);
        // The buttons live in the dialog's custom view, so they are looked up from the window's
        // decor view.
        click(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void start_lists_saved_places() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        db.Insert_Location("Office place", "19.1", "72.9", "desk");
        start();
        assertEquals(2, rows());
        View second = row(1);
        // LIDs follow insert order, starting at 1, so the second inserted place shows "2".
        assertEquals("2", text(second, R.id.loc_id));
        assertEquals("Office place", text(second, R.id.loc_name));
        assertEquals("19.1", text(second, R.id.loc_lat));
        assertEquals("72.9", text(second, R.id.loc_lang));
        assertEquals("desk", text(second, R.id.loc_remark));
    }

    @Test
    public void save_current_location() {
        // Granting before start() means no permission request is pending when the button is
        // clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        click(activity.getWindow().getDecorView(), R.id.save_current);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no cached fix yet, the click only shows the toast and opens no dialog.
        assertEquals("Location not found yet, try again", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        fix.setLongitude(73.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The second click reads the fix just set on the shadow LocationManager.
        click(activity.getWindow().getDecorView(), R.id.save_current);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.update).getVisibility());

        fill("Store", "", R.id.save);
        assertEquals("Minimum 5 Character Required", ShadowToast.getTextOfLatestToast());
        // "Store" has 5 characters and fails the length>5 check, so nothing is written.
        assertEquals("{\"location\":[]}", db.get_location_list());

        // The rejected save kept this dialog open; "Market" has 6 characters, so it is stored as
        // LID 1.
        fill("Market", "fruit", R.id.save);
        assertEquals("{\"location\":[{\"LID\":\"1\",\"NAME\":\"Market\",\"LAT\":\"18.5\",\"LANG\":\"73.75\",\"REMARK\":\"fruit\"}]}",
                db.get_location_list());
        // The row reflects the load() call that follows Insert_Location.
        assertEquals("Market", text(row(0), R.id.loc_name));
        assertEquals("73.75", text(row(0), R.id.loc_lang));
    }

    @Test
    public void edit_updates_name_and_remark() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        start();
        click(row(0), R.id.loc_edit);
        fill("House", "back", R.id.update);
        // The edit dialog applies the same rule: "House" has 5 characters, so the row keeps its
        // old name.
        assertEquals("Minimum 5 Character Required", ShadowToast.getTextOfLatestToast());
        assertEquals("Home place", text(row(0), R.id.loc_name));

        fill("New home", "back door", R.id.update);
        // Only NAME and REMARK change; LID, LAT and LANG keep their stored values.
        assertEquals("{\"location\":[{\"LID\":\"1\",\"NAME\":\"New home\",\"LAT\":\"18.5\",\"LANG\":\"73.8\",\"REMARK\":\"back door\"}]}",
                db.get_location_list());
        assertEquals("New home", text(row(0), R.id.loc_name));
        assertEquals("back door", text(row(0), R.id.loc_remark));
    }

    @Test
    public void delete_removes_the_row() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        db.Insert_Location("Office place", "19.1", "72.9", "desk");
        start();
        click(row(0), R.id.loc_delete);
        assertEquals(1, rows());
        // After the first row is deleted, the remaining place moves up to position 0.
        assertEquals("Office place", text(row(0), R.id.loc_name));
        // get_value wraps its matches under "topics"; an empty array means that no row with LID 1
        // remains.
        assertEquals("{\"topics\":[]}", db.get_value("lid", "1"));
    }

    @Test
    public void view_opens_maps_at_the_place() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        start();
        click(row(0), R.id.loc_view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI is built from the stored LAT and LANG strings, 18.5 and 73.8.
        assertEquals("http://maps.google.com/maps?q=loc:18.5,73.8 (Your Location )", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());
    }

    @Test
    public void share_sends_a_web_link() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        start();
        click(row(0), R.id.loc_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text carries the same stored coordinates as a query link.
        assertEquals("https://www.google.com/maps/?q=18.5,73.8", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void get_value_and_empty_tables() {
        db.Insert_Location("Home place", "18.5", "73.8", "gate");
        db.Insert_Location("Office place", "19.1", "72.9", "desk");
        assertEquals("{\"topics\":[{\"LID\":\"2\",\"NAME\":\"Office place\",\"LAT\":\"19.1\",\"LANG\":\"72.9\",\"REMARK\":\"desk\"}]}",
                db.get_value("lname", "Office place"));
        assertEquals("{\"topics\":[]}", db.get_value("remark", "roof"));
        db.empty_tables();
        // After empty_tables, get_location_list returns an empty "location" array.
        assertEquals("{\"location\":[]}", db.get_location_list());
    }
}
