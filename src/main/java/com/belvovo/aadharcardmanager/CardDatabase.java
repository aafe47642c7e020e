/*
 * Stores card details in SQLite in two tables keyed by UID: ACDB holds one parsed CardRecord per
 * row, and RAW holds the unparsed data text for the same UID. Callers write with saveCard and
 * saveRaw, read with findCard, getAllCards and getRaw, and remove rows with deleteCard or
 * clearAll. Both write methods look up the UID first and insert only when no row exists, so a
 * stored row is never replaced. Reads map ACDB columns to CardRecord fields by position, so they
 * depend on the column order fixed in onCreate.
 */
package com.belvovo.aadharcardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/*
    Creating Database contains following:
    1. Table for storing card details
    2. Table for storing raw card data
    3. method to write card into database
    4. method to write raw data
    5. method to delete saved card
    6. method to find card from the database
    7. method to read all data from the database
*/
public class CardDatabase extends SQLiteOpenHelper {
    private Context context;

    /**
     * Opens the database named AadharCard at schema version 1. Raising the version runs onUpgrade,
     * which drops both tables along with all their rows.
     */
    CardDatabase(Context context) {
        super(context, "AadharCard", null, 1);
        this.context = context;
    }

    /**
     * Returns the ACDB row for uid as a CardRecord, so the uid must already exist. With no match,
     * moveToFirst returns false, the cursor stays before the first row, and the getString calls
     * throw. Indexes 0 to 14 follow the column order in onCreate.
     */
    CardRecord findCard(String uid) {
        SQLiteDatabase db = this.getReadableDatabase();
        CardRecord card = new CardRecord();
        Cursor cursor = db.rawQuery("SELECT * FROM ACDB where uid = ?", new String[]{uid});
        cursor.moveToFirst();
        card.setUid(cursor.getString(0));
        card.setName(cursor.getString(1));
        card.setGender(cursor.getString(2));
        card.setYearOfBirth(cursor.getString(3));
        card.setCareOf(cursor.getString(4));
        card.setDoorNo(cursor.getString(5));
        card.setStreet(cursor.getString(6));
        card.setLandmark(cursor.getString(7));
        card.setVillage(cursor.getString(8));
        card.setPost(cursor.getString(9));
        card.setDistrict(cursor.getString(10));
        card.setSubDistrict(cursor.getString(11));
        card.setState(cursor.getString(12));
        card.setPincode(cursor.getString(13));
        card.setDob(cursor.getString(14));
        cursor.close();
        return card;
    }

    /**
     * Inserts card into ACDB only if its UID is not stored yet, and reports the outcome with a
     * Toast, so call it from the UI thread. It returns true only after a successful insert; a
     * duplicate UID or a failed insert returns false.
     */
    Boolean saveCard(CardRecord card) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        Boolean flag = false;
        cv.put("UID", card.getUid());
        cv.put("NAME", card.getName());
        cv.put("GENDER", card.getGender());
        cv.put("YOF", card.getYearOfBirth());
        cv.put("CO", card.getCareOf());
        cv.put("DOOR_NO", card.getDoorNo());
        cv.put("STREET", card.getStreet());
        cv.put("LM", card.getLandmark());
        cv.put("VILLAGE", card.getVillage());
        cv.put("POST", card.getPost());
        cv.put("DISTRICT", card.getDistrict());
        cv.put("SUB_DISTRICT", card.getSubDistrict());
        cv.put("STATE", card.getState());
        // PINCODE is an INTEGER column, so SQLite stores numeric text here as a number. Reading it
        // back with getString turns it into text again, e.g. 560001 comes back as "560001".
        cv.put("PINCODE", card.getPincode());
        cv.put("DOB", card.getDob());

        Cursor c = db.rawQuery("SELECT* FROM ACDB where UID = ?", new String[]{card.getUid()});
        int count = c.getCount();
        Log.i("belvovo", "" + count);
        c.close();
        // UID is the primary key, so the count is 0 or 1. Only 0 leads to an insert, and insert
        // returns -1 when SQLite rejects the row.
        if (count == 0) {
            if (db.insert("ACDB", null, cv) == -1)
                Toast.makeText(context, "Operation Failed. Something went wrong!", Toast.LENGTH_SHORT).show();
            else {
                Toast.makeText(context, "Saved successfully!", Toast.LENGTH_SHORT).show();
                flag = true;
            }
        } else {
            Toast.makeText(context, "This card already exists!", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * Reads every ACDB row into a new list, which is empty when the table is empty. Closing db
     * here closes the helper's shared handle; a later getReadableDatabase or getWritableDatabase
     * call opens it again.
     */
    List<CardRecord> getAllCards() {
        List<CardRecord> cards = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ACDB", null);
        if (cursor.moveToFirst()) {
            do {
                CardRecord card = new CardRecord();
                card.setUid(cursor.getString(0));
                card.setName(cursor.getString(1));
                card.setGender(cursor.getString(2));
                card.setYearOfBirth(cursor.getString(3));
                card.setCareOf(cursor.getString(4));
                card.setDoorNo(cursor.getString(5));
                card.setStreet(cursor.getString(6));
                card.setLandmark(cursor.getString(7));
                card.setVillage(cursor.getString(8));
                card.setPost(cursor.getString(9));
                card.setDistrict(cursor.getString(10));
                card.setSubDistrict(cursor.getString(11));
                card.setState(cursor.getString(12));
                card.setPincode(cursor.getString(13));
                card.setDob(cursor.getString(14));
                cards.add(card);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cards;
    }

    /**
     * Stores the data text for uid in RAW unless that uid already has a row; in that case the new
     * text is dropped and the old text is kept. Outcomes go only to the log.
     */
    void saveRaw(String uid, String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UID", uid);
        values.put("DATA", data);
        Cursor cursor = db.rawQuery("SELECT* FROM RAW where UID = ?", new String[]{uid});
        int count = cursor.getCount();
        Log.i("belvovo", "" + count);
        cursor.close();
        if (count == 0) {
            if (db.insert("RAW", null, values) == -1) {
                Log.i("belvovo", "--------->Data insertion failed into raw table");
            } else {
                Log.i("belvovo", "--------->Data inserted successfully into raw table");
            }
        } else {
            Log.i("belvovo", "--------->Data Already present in raw table");
        }
    }

    /**
     * Returns the DATA text for uid, or the four-letter string "NULL" when no row exists, so
     * callers must compare against that text. The first query only tests whether the row exists;
     * the second reads the single DATA column.
     */
    String getRaw(String uid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String data;
        Cursor cursor = db.rawQuery("SELECT * FROM RAW WHERE UID = ?", new String[]{uid});
        if (cursor.getCount() == 1) {
            cursor.close();
            cursor = db.rawQuery("SELECT DATA FROM RAW where UID = ?", new String[]{uid});
            cursor.moveToFirst();
            data = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
            data = "NULL";
        }
        return data;
    }

    void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM ACDB");
        db.execSQL("DELETE FROM RAW");
    }

    /**
     * Deletes the uid's row from ACDB and from RAW independently, each only if it exists, so a
     * card without raw data is handled too. The lowercase uid in the SQL still matches the UID
     * column because SQLite column names ignore case. The log line is written either way.
     */
    void deleteCard(String uid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String s1 = "SELECT * FROM ACDB where uid = ?";
        String s2 = "DELETE FROM ACDB where uid = ?";
        String s3 = "SELECT * FROM RAW where uid = ?";
        String s4 = "DELETE FROM RAW where uid = ?";
        Cursor cursor1 = db.rawQuery(s1, new String[]{uid});
        if (cursor1.getCount() == 1) {
            db.execSQL(s2, new Object[]{uid});
        }
        cursor1.close();
        Cursor cursor2 = db.rawQuery(s3, new String[]{uid});
        if (cursor2.getCount() == 1) {
            db.execSQL(s4, new Object[]{uid});
        }
        cursor2.close();
        Log.i("belvovo", "Deleted Successfully...........!");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ACDB(UID TEXT PRIMARY KEY NOT NULL, NAME TEXT," +
                "GENDER TEXT, YOF TEXT, CO TEXT, DOOR_NO TEXT, STREET TEXT, LM TEXT, VILLAGE TEXT, " +
                "POST TEXT, DISTRICT TEXT, SUB_DISTRICT TEXT, STATE TEXT, PINCODE INTEGER, DOB TEXT)");
        db.execSQL("CREATE TABLE RAW( UID TEXT PRIMARY KEY NOT NULL , DATA TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change discards all stored cards and raw data before the empty tables are
        // recreated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ACDB");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS RAW");
        onCreate(sqLiteDatabase);
    }
}
