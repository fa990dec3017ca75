/*
 * Saves the device's last known GPS fix under a name the user types, and lists every saved place.
 * onCreate fills the static activity, DB and rcv fields that the static load() reads, and load()
 * rebuilds the list from DB.get_location_list(). A save runs in this order: button click,
 * permission check, cached GPS fix, name dialog, DB.Insert_Location, then load().
 */
package e.pawarsoft.locationmap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

import e.pawarsoft.locationmap.Database.Database;
import e.pawarsoft.locationmap.adapter.RCV_adapter;

import java.util.ArrayList;

/**
 * The app's start: saves the current location and lists the saved places.
 */
public class My_location extends Activity {

    public static InterstitialAd mInterstitialAd;
    // Kept static because load() is static and is called from the adapter.
    static Activity activity;
    /**
     * Both are set only in onCreate, and load() uses them directly, so load() must not run before
     * the first onCreate.
     */
    static RecyclerView rcv;
    static Database DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        // This must be set before load(), because the adapter and every Toast in this class take
        // it as their Context.
        activity=this;
        DB=new Database(this);
        rcv=findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The result is ignored here; the call only makes the permission prompt appear at startup,
        // and each click checks again.
        location_permission();

        findViewById(R.id.save_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the click asks for it and stops, so the user has to
                // press the button again after granting it.
                if(!location_permission()){
                    return;
                }
                LocationManager lm=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
                // This reads only the cached fix and starts no location updates, so it stays null
                // until the GPS provider has a fix.
                Location location=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(location==null){
                    Toast.makeText(activity,"Location not found yet, try again",Toast.LENGTH_LONG).show();
                }else {
                    save_dialog(location);
                }
            }
        });

        load();
    }

    /**
     * True when ACCESS_FINE_LOCATION is granted; asks for it otherwise.
     */
    private boolean location_permission(){
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            return true;
        }
        // This does not wait for the user's answer: it returns false at once, even if permission
        // is granted a moment later.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        return false;
    }

    /**
     * Shows save_location with save shown and update hidden, to name the given fix and store it.
     */
    private void save_dialog(final Location location){
        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        View dialog=getLayoutInflater().inflate(R.layout.save_location, null);
        adb.setView(dialog);
        final AlertDialog ad=adb.create();
        ad.show();
        final EditText name=dialog.findViewById(R.id.name);
        final EditText remark=dialog.findViewById(R.id.remark);
        Button update=dialog.findViewById(R.id.update);
        Button save=dialog.findViewById(R.id.save);
        // The save_location layout holds both buttons; hiding update leaves save as the only
        // action in this dialog.
        update.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nametxt=name.getText().toString();
                // The same rule as the edit dialog: only names of 6 or more characters are saved.
                if(!(nametxt.length()>5)){
                    // For example, "Store" (5 characters) is rejected here and the dialog stays
                    // open, while "Market" (6 characters) is saved.
                    Toast.makeText(activity,"Minimum 5 Character Required",Toast.LENGTH_LONG).show();
                }else {
                    // The coordinates are stored as strings of the doubles, so 73.75 is stored as
                    // "73.75"; the remark may be empty.
                    DB.Insert_Location(nametxt,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),remark.getText().toString());
                    // The list is reloaded before the dialog is dismissed, so the new row is
                    // already showing when the dialog closes.
                    load();
                    Toast.makeText(activity,"Location Saved",Toast.LENGTH_LONG).show();
                    ad.dismiss();
                }
            }
        });
    }

    /**
     * Reads every saved place into the five parallel lists and sets a new adapter on the list.
     */
    public static void load(){
        // These lists are index-aligned: entry i of each one belongs to the same saved place.
        ArrayList ids=new ArrayList();
        ArrayList names=new ArrayList();
        ArrayList lats=new ArrayList();
        ArrayList langs=new ArrayList();
        ArrayList remarks=new ArrayList();
        try {
            // This expects {"location":[...]} with string fields LID, NAME, LAT, LANG and REMARK;
            // a parse error stops the loop, and the rows read before it are still shown.
            JSONArray jsonArray=new JSONObject(DB.get_location_list()).getJSONArray("location");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                ids.add(jsonObject.getString("LID"));
                names.add(jsonObject.getString("NAME"));
                lats.add(jsonObject.getString("LAT"));
                langs.add(jsonObject.getString("LANG"));
                remarks.add(jsonObject.getString("REMARK"));
            }
        }catch (Exception e){}
        // Each call sets a new adapter in place of the old one, and the activity is passed for
        // both of the first two parameters.
        rcv.setAdapter(new RCV_adapter(activity,activity,ids,names,lats,langs,remarks,DB));
    }
}
