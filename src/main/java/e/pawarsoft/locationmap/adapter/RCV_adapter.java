/*
 * Shows saved locations in a RecyclerView from five parallel lists indexed by position, and wires
 * each row's edit, delete, view and share buttons. Edit opens a dialog that changes the name and
 * remark through Database.Update_record. Delete removes the row by its id. Both then call
 * My_location.load() to refresh the screen. View opens the coordinates in the Maps app, and share
 * sends a maps link as plain text. Delete, view and share, and edit when its name check fails,
 * show the static My_location.mInterstitialAd if it is loaded; otherwise they put a newly loading
 * ad in that shared field for a later click.
 */
package e.pawarsoft.locationmap.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.pawarsoft.locationmap.Database.Database;
import e.pawarsoft.locationmap.My_location;
import e.pawarsoft.locationmap.R;

import java.util.ArrayList;

public class RCV_adapter extends RecyclerView.Adapter<RCV_adapter.dataloader> {

   /**
    * The five lists are parallel, so index i in each describes the same location. getItemCount
    * reads only Arr_ID's size, so the other lists must be at least that long.
    */
   ArrayList Arr_ID =new ArrayList();
   ArrayList Arr_name =new ArrayList();
    ArrayList Arr_lat =new ArrayList();
    ArrayList Arr_lang =new ArrayList();
    ArrayList Arr_remark =new ArrayList();
    Context context;
    Database DB;
    Activity activity;

    /**
     * The lists are kept as the caller passed them, so later changes the caller makes to them
     * appear on the next bind.
     */
    public RCV_adapter(Context context,Activity activity,ArrayList ID, ArrayList name, ArrayList lat, ArrayList lang, ArrayList remark,Database DB) {
        this.activity=activity;
        this.Arr_ID = ID;
        this.Arr_name = name;
        this.Arr_lat = lat;
        this.Arr_lang = lang;
        this.Arr_remark = remark;
        this.DB=DB;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(final dataloader holder, int position) {

        holder.id.setText(Arr_ID.get(position).toString());
        holder.name.setText(Arr_name.get(position).toString());
        holder.lat.setText(Arr_lat.get(position).toString());
        holder.lang.setText(Arr_lang.get(position).toString());
        holder.remark.setText(Arr_remark.get(position).toString());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb=new AlertDialog.Builder(activity);
                // Reuses the save_location layout. Showing update and hiding save turns that
                // layout into an edit form.
                View dialog=activity.getLayoutInflater().inflate(R.layout.save_location, null);
                adb.setView(dialog);
                final AlertDialog ad=adb.create();
                ad.show();
                final EditText name=dialog.findViewById(R.id.name);
                final EditText remark=dialog.findViewById(R.id.remark);
                Button update=dialog.findViewById(R.id.update);
                Button save=dialog.findViewById(R.id.save);
                // Pre-fills the form from the row's text views, not from the lists.
                name.setText(holder.name.getText());
                remark.setText(holder.remark.getText());
                update.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String nametxt=name.getText().toString();
                            String remarktxt=remark.getText().toString();
                            // A name needs at least six characters. For example, "Plaza" (length
                            // 5) fails and "Plazas" (length 6) passes. On failure the dialog stays
                            // open.
                            if(!(nametxt.length()>5)){
                                Toast.makeText(context,"Minimum 5 Character Required",Toast.LENGTH_LONG).show();
                                if (My_location.mInterstitialAd.isLoaded()) {
                                    My_location.mInterstitialAd.show();
                                }else {
                                    // No ad is ready, so a new InterstitialAd replaces the shared
                                    // one and starts loading. Nothing is shown on this click; the
                                    // ad can appear on a later one.
                                    My_location.mInterstitialAd = new InterstitialAd(context);
                                    My_location.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                    My_location.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                            }else {
                                // The id shown in the row is the lid key for the update. The list
                                // is reloaded before the dialog closes so the edited values
                                // appear.
                                DB.Update_record(holder.id.getText().toString(),nametxt,remarktxt);
                                My_location.load();
                                Toast.makeText(context,"Record Updated", Toast.LENGTH_LONG).show();
                                ad.dismiss();
                            }

                        }catch (Exception e){
                            // Any exception from the update or reload appears as a toast, and the
                            // dialog stays open.
                            Toast.makeText(context,e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes any surrounding whitespace from the displayed id before it is used
                // as the lid to delete.
                String id=holder.id.getText().toString().trim();
                DB.Remove_value(id);
                My_location.load();
                if (My_location.mInterstitialAd.isLoaded()) {
                    My_location.mInterstitialAd.show();
                }else {
                    My_location.mInterstitialAd = new InterstitialAd(context);
                    My_location.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    My_location.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat=holder.lat.getText().toString();
                String lang=holder.lang.getText().toString();
                if (My_location.mInterstitialAd.isLoaded()) {
                    My_location.mInterstitialAd.show();
                }else {
                    My_location.mInterstitialAd = new InterstitialAd(context);
                    My_location.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    My_location.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                String uri = "http://maps.google.com/maps?q=loc:"+lat+","+lang + " (Your Location )";
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                // setClassName ties the intent to the Maps app's activity, so startActivity throws
                // ActivityNotFoundException when that app is missing.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
               activity.startActivity(intent);

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat=holder.lat.getText().toString();
                String lang=holder.lang.getText().toString();
                // The ad is shown before the chooser opens. The check further down then either
                // shows it again if it is loaded or starts loading a replacement.
                My_location.mInterstitialAd.show();
                String uri = "https://www.google.com/maps/?q="+lat+","+lang;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, uri);
                sendIntent.setType("text/plain");
                // createChooser makes the system ask the user to pick a target app each time.
                activity.startActivity(Intent.createChooser(sendIntent, "Share in..."));
                if (My_location.mInterstitialAd.isLoaded()) {
                    My_location.mInterstitialAd.show();
                }else {
                    My_location.mInterstitialAd = new InterstitialAd(context);
                    My_location.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    My_location.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return  Arr_ID.size();
    }

    @NonNull
    @Override
    public dataloader onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout parameters from the RecyclerView,
        // which attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view,parent,false);
        return new dataloader(view);
    }

    /**
     * Looks up each row's nine views once when the row view is created, so binding only sets text
     * and listeners.
     */
    public static class dataloader extends RecyclerView.ViewHolder{

        TextView id;
        TextView name;
        TextView lat;
        TextView lang;
        TextView remark;
        Button edit;
        Button delete;
        Button view;
        Button share;



        public dataloader(View itemView) {
            super(itemView);
            id=itemView.findViewById(R.id.loc_id);
            name=itemView.findViewById(R.id.loc_name);
            lat=itemView.findViewById(R.id.loc_lat);
            lang=itemView.findViewById(R.id.loc_lang);
            remark=itemView.findViewById(R.id.loc_remark);
            edit=itemView.findViewById(R.id.loc_edit);
            delete=itemView.findViewById(R.id.loc_delete);
            share=itemView.findViewById(R.id.loc_share);
            view=itemView.findViewById(R.id.loc_view);
        }
    }
}
