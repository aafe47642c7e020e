/*
 * Lists the stored cards, adds new ones by scanning a QR code and reading its XML, and lets a card
 * be opened or deleted. startScan launches the scanner, and its result returns to
 * onActivityResult. That method positions a pull parser on the first tag and hands it, with the
 * raw text, to parseMember. parseMember fills a CardRecord from the tag's attributes, saves it
 * with the raw text, and restarts the activity when saving succeeds. loadMembers rebuilds the list
 * on create, on resume and after each deletion.
 */
package com.belvovo.aadharcardmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BriefActivity extends AppCompatActivity {

    /**
     * Made visible by loadMembers when the database returns no cards.
     */
    TextView emptyView;
    ListView memberList;
    /**
     * A single builder, created in onCreate and reused by every long-click deletion dialog.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Expects the parser on a PrintLetterBarcodeData start tag; otherwise require throws
     * XmlPullParserException, which onActivityResult reports as an invalid code.
     */
    private void parseMember(XmlPullParser parser, String raw) throws IOException, XmlPullParserException {

        CardRecord cardRecord = new CardRecord();
        Boolean flag = false;
        parser.require(XmlPullParser.START_TAG, null, "PrintLetterBarcodeData");

        // Concatenating with an empty string turns a missing attribute into the text "null", which
        // the check below uses to reject the record; fields set without it keep a real null.
        cardRecord.setUid(""+parser.getAttributeValue(null, "uid"));
        cardRecord.setName(""+parser.getAttributeValue(null, "name"));
        cardRecord.setGender(""+parser.getAttributeValue(null, "gender"));
        cardRecord.setYearOfBirth(parser.getAttributeValue(null, "yob"));
        cardRecord.setCareOf(""+parser.getAttributeValue(null, "co"));
        cardRecord.setDoorNo(""+parser.getAttributeValue(null, "house"));
        cardRecord.setStreet(parser.getAttributeValue(null, "street"));
        // The landmark comes from lm when present, else from loc, else stays null.
        if (parser.getAttributeValue(null, "lm") != null)
            cardRecord.setLandmark(parser.getAttributeValue(null, "lm"));
        else if(parser.getAttributeValue(null, "loc") != null)
            cardRecord.setLandmark(parser.getAttributeValue(null, "loc"));
        else cardRecord.setLandmark(null);
        cardRecord.setVillage(parser.getAttributeValue(null, "vtc"));
        cardRecord.setPost(parser.getAttributeValue(null, "po"));
        cardRecord.setDistrict(parser.getAttributeValue(null, "dist"));
        cardRecord.setSubDistrict(parser.getAttributeValue(null, "subdist"));
        cardRecord.setState(parser.getAttributeValue(null, "state"));
        cardRecord.setPincode(parser.getAttributeValue(null, "pc"));
        cardRecord.setDob(parser.getAttributeValue(null, "dob"));

        // A record is saved only when uid, name and gender are present; otherwise flag stays false
        // and nothing changes.
        if (!cardRecord.getUid().equals("null") && !cardRecord.getName().equals("null") && !cardRecord.getGender().equals("null")) {

            // Single-letter genders are expanded, so "M" becomes Male; any other value is stored
            // as given.
            if (cardRecord.getGender().equals("m") || cardRecord.getGender().equals("M"))
                cardRecord.setGender("Male");
            if (cardRecord.getGender().equals("f") || cardRecord.getGender().equals("F"))
                cardRecord.setGender("Female");

            CardDatabase cardDatabase = new CardDatabase(this);
            flag = cardDatabase.saveCard(cardRecord);
            // The scanned text is stored under the uid so that QRCodeActivity can later regenerate
            // the code from it.
            cardDatabase.saveRaw(cardRecord.getUid(), raw);
        }
        // After a successful save, the activity finishes and relaunches with its own intent, which
        // reloads the list.
        if (flag) {
            finish();
            startActivity(getIntent());
        }
    }
    private void openWebsite(){
        startActivity(new Intent(this, WebActivity.class));
    }
    private void showHelp(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Help");
        alertDialog.setMessage(getResources().getString(R.string.helpMsg));
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }
    private void showScanHelp(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.help_scan, null);
        alertDialog.setTitle(getResources().getString(R.string.helpScan));
        alertDialog.setView(layoutView);
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }
    /**
     * Reads every card from the database on each call, so the list matches the current stored
     * state.
     */
    public void loadMembers(){
        final CardDatabase cardDatabase = new CardDatabase(this);
        final List<CardRecord> cards = cardDatabase.getAllCards();
        // With no cards, the empty view is shown and the list is emptied.
        if (cards.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            // Removing the adapter clears rows left from an earlier load, for example after the
            // last card is deleted.
            memberList.setAdapter(null);
        }else {
            CardListAdapter cardListAdapter = new CardListAdapter(this, cards);
            memberList.setAdapter(cardListAdapter);

            memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent startViewActivity = new Intent(BriefActivity.this, ViewActivity.class);
                    // Position i indexes the same list the adapter was built from, so the uid
                    // belongs to the tapped row.
                    startViewActivity.putExtra("memberId", cards.get(i).getUid());
                    startActivity(startViewActivity);
                }
            });

            memberList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // The shared builder is reconfigured on each long click, and show() then
                    // creates a new dialog from it.
                    dialogBuilder.setTitle("Warning!");
                    dialogBuilder.setMessage(getResources().getString(R.string.deleteEntry));
                    dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i1) {
                            // The captured i is the long-clicked row; after deletion, the list is
                            // rebuilt from the database.
                            cardDatabase.deleteCard(cards.get(i).getUid());
                            loadMembers();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();

                    // Returning true consumes the long press, so the item click listener does not
                    // also fire.
                    return true;
                }
            });
        }

    }
    /**
     * Launches the scanner limited to QR formats, with camera 0, no beep and the portrait capture
     * screen; the result arrives in onActivityResult.
     */
    public void startScan() {
        final IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        scanIntegrator.setCameraId(0);
        scanIntegrator.setPrompt("Scan QR Code\n\n");
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
        scanIntegrator.initiateScan();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are ignored.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            // Null contents means the scan was cancelled or read nothing, and this is reported as
            // an invalid code.
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show();
            } else {
                final String xmlData = scanningResult.getContents();
                try {
                    ByteArrayInputStream codedData = new ByteArrayInputStream(scanningResult.getContents().getBytes());
                    XmlPullParser theXmlPullParser = Xml.newPullParser();
                    theXmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // Passing null as the encoding lets the parser detect it from the input.
                    theXmlPullParser.setInput(codedData, null);
                    // Moves from the start of the document to the first start tag, which
                    // parseMember requires.
                    theXmlPullParser.nextTag();
                    parseMember(theXmlPullParser, xmlData);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);
        emptyView = (TextView)findViewById(R.id.textViewNoData);
        memberList = (ListView)findViewById(R.id.listView);
        // The views and the shared dialog builder must exist before loadMembers uses them.
        dialogBuilder = new AlertDialog.Builder(this);
        loadMembers();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item, including unknown ids, is reported as handled.
        switch (id){
            case R.id.menu_add:{
                startScan();
                break;
            }
            case R.id.help:{
                showHelp();
                break;
            }
            case R.id.helpScan:{
                showScanHelp();
                break;
            }
            case R.id.link:{
                openWebsite();
                break;
            }
            case R.id.about:{
                // About opens an external web page through an ACTION_VIEW intent.
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                startActivity(goMarket);
                break;
            }
            default:{
                break;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Reloading here picks up cards added or deleted while another screen was in front.
        loadMembers();
        super.onResume();
    }
}
