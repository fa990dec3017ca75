/*
 * Stores saved places in one SQLite table, where lid is an auto-assigned integer and name, lat,
 * lang and remark are all text. It offers insert, update, delete, clear-all and two read methods.
 * Every public method first stores a writable handle in the shared ddbb field, and all of them
 * except empty_tables close it before returning. The two readers turn each row into a JSON object,
 * collect the objects in an array under one key, and return the result as a string.
 */
package e.pawarsoft.locationmap.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Database extends SQLiteOpenHelper {

    private static final String DB_NAME = "my_location.db";
    private static final String TB_NAME = "my_loc";
    /**
     * The column order set in onCreate fixes the cursor indexes 0 to 4 that both read methods use,
     * so the table layout and those getString calls must change together.
     */
    private static final String LID = "lid";
    private static final String NAME = "lname";
    private static final String LAT = "lat";
    private static final String LANG = "lang";
    private static final String REMARK = "remark";

    private SQLiteDatabase ddbb;


    public Database( Context context) {
        super(context,DB_NAME,null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. lat and lang are TEXT, so they come
        // back exactly as the strings passed to Insert_Location.
        db.execSQL(" Create Table "+TB_NAME +"( "+LID+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+NAME+" TEXT,"+LAT+" TEXT ,"+LANG+" TEXT ,"+REMARK+" TEXT) " );
   }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void empty_tables(){
        ddbb=getWritableDatabase();
        // Deletes every row but keeps the table. Because lid is AUTOINCREMENT, new ids carry on
        // past the highest one used before instead of restarting at 1.
        ddbb.execSQL("delete from  "+TB_NAME);
    }

    public void Insert_Location(String lname,String lat,String lang,String remark){
        ddbb=getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(NAME ,lname);
        cv.put(LAT ,lat);
        cv.put(LANG ,lang);
        cv.put(REMARK ,remark);
        // lid is left out of the values, so SQLite assigns the next id. The row id that insert
        // returns is not used.
        ddbb.insert(TB_NAME,null,cv);
        ddbb.close();

    }

    public String Update_record(String lid,String name,String remark){
        ddbb=getWritableDatabase();
        // Only the name and the remark change; the coordinates stay as stored. If no row has this
        // lid, nothing is updated and the same fixed string is still returned.
        String q ="Update "+TB_NAME+" SET "+NAME +"=?, "+REMARK+"=? where "+LID +"=?";
        ddbb.execSQL(q,new Object[]{String.valueOf(name),String.valueOf(remark),String.valueOf(lid)});
        ddbb.close();
        return "sucess";
    }

    /**
     * Builds {"location":[{"LID":"1","NAME":...,"LAT":...,"LANG":...,"REMARK":...}, ...]} in table
     * order. An empty table gives {"location":[]}.
     */
    public String get_location_list(){
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        JSONObject jsonObject1=new JSONObject();
        ddbb=getWritableDatabase();
        String q="Select * from "+TB_NAME;
        int count=0;
        Cursor cursor=ddbb.rawQuery(q,null);
        if(cursor.moveToFirst()){

            do {
                try {
                    // If a column holds NULL, calling toString on the result throws. The catch
                    // below swallows it and that row is left out, because count does not advance.
                    jsonObject1.put("LID",cursor.getString(0).toString());
                    jsonObject1.put("NAME",cursor.getString(1).toString());
                    jsonObject1.put("LAT",cursor.getString(2).toString());
                    jsonObject1.put("LANG",cursor.getString(3).toString());
                    jsonObject1.put("REMARK",cursor.getString(4).toString());
                    jsonArray.put(count,jsonObject1);
                    count++;
                    // A fresh object is needed for each row because the array keeps a reference.
                    // Reusing one object would make every entry show the last row.
                    jsonObject1=new JSONObject();
                }catch (Exception e){}
            }while(cursor.moveToNext());
        }
        try {
            jsonObject.put("location",jsonArray);
        }catch (Exception e){

        }
        cursor.close();
        ddbb.close();

       return jsonObject.toString();
    }

    public String Remove_value(String lid){
        ddbb=getWritableDatabase();
        String q="Delete From "+TB_NAME+" where "+LID +"=?";
        ddbb.execSQL(q,new Object[]{String.valueOf(lid)});
        ddbb.close();
        return "sucess";
    }

    /**
     * name_colume goes into the SQL text as a column name such as lname, and user_input is bound
     * as the ? parameter. For example, get_value("lname","Home") returns the matching rows in the
     * same shape as get_location_list, but under the key "topics".
     */
    public String get_value(String name_colume,String user_input){

        ddbb=getWritableDatabase();
        String q="Select * from "+TB_NAME+" where "+name_colume+"=?";


        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        JSONObject jsonObject1=new JSONObject();
        int count=0;

        Cursor cursor=ddbb.rawQuery(q,new String[]{String.valueOf(user_input)});
        if(cursor.moveToFirst()){

            do {
                try {
                    jsonObject1.put("LID",cursor.getString(0).toString());
                    jsonObject1.put("NAME",cursor.getString(1).toString());
                    jsonObject1.put("LAT",cursor.getString(2).toString());
                    jsonObject1.put("LANG",cursor.getString(3).toString());
                    jsonObject1.put("REMARK",cursor.getString(4).toString());
                    jsonArray.put(count,jsonObject1);
                    count++;
                    jsonObject1=new JSONObject();
                }catch (Exception e){}
            }while(cursor.moveToNext());
        }
        try {
            jsonObject.put("topics",jsonArray);
        }catch (Exception e){

        }
        cursor.close();
        ddbb.close();
      return jsonObject.toString();
    }

}
