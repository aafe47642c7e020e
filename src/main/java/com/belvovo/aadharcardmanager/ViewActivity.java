/*
 * Shows the full details of one stored card. onCreate reads the UID from the "memberId" intent
 * extra and loads the card with CardDatabase.findCard. It then fills in the picture, the spaced
 * UID in two places, the name, gender, date of birth and a multi-line address. The loaded card
 * stays in a field so the QR button can later pass its UID to QRCodeActivity.
 */
package com.belvovo.aadharcardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewActivity extends AppCompatActivity {
    /**
     * Set in onCreate before any click can reach openQrCode, which reads it.
     */
    private CardRecord card;
    ImageButton qrCodeButton;

    /**
     * Starts QRCodeActivity with the unspaced UID under the "uid" extra.
     */
    private void openQrCode() {
        Intent i = new Intent(getBaseContext(), QRCodeActivity.class);
        i.putExtra("uid", card.getUid());
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        Intent intent = getIntent();
        // findCard needs a UID that already exists in ACDB.
        String saveUid = intent.getStringExtra("memberId");
        qrCodeButton = (ImageButton) findViewById(R.id.imageQrCode);
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQrCode();
            }
        });
        ImageView imgView = (ImageView) findViewById(R.id.imageViewPhoto);
        TextView uidV = (TextView) findViewById(R.id.uid);
        TextView nameV = (TextView) findViewById(R.id.name);
        TextView genderV = (TextView) findViewById(R.id.gender);
        TextView add = (TextView) findViewById(R.id.textViewAddress);
        TextView dob = (TextView) findViewById(R.id.dob);
        TextView uid2V = (TextView) findViewById(R.id.textViewUid2);
        CardDatabase database = new CardDatabase(ViewActivity.this);

        card = database.findCard(saveUid);
        // Any gender other than exactly "Male", including a different case or none, gets the
        // female picture.
        if ("Male".equals(card.getGender())) {
            imgView.setImageResource(R.drawable.male);
        } else {
            imgView.setImageResource(R.drawable.female);
        }
        AadharFormatter formatter = new AadharFormatter();
        String aadharNumber = formatter.formatAadhar(card.getUid());
        uidV.setText(aadharNumber);
        uid2V.setText(aadharNumber);
        nameV.setText(card.getName());
        genderV.setText(card.getGender());
        dob.setText(getString(R.string.dobLabel) + card.getDob());
        // Each non-null part gets its own separator, either a comma and space or a comma and line
        // break, and a null part adds nothing. For example, door "12", street "MG Road" and
        // pincode "560001" with everything else null give "12, MG Road," then a line break, then
        // "560001". An empty string is not null, so it still adds its separator.
        String co = "", doorNo = "", street = "", landmark = "", vtc = "", post = "", district = "", subDistrict = "", state = "", pincode = "";
        if (card.getCareOf() != null) {
            co = card.getCareOf() + ",\n";
        }
        if (card.getDoorNo() != null) {
            doorNo = card.getDoorNo() + ", ";
        }
        if (card.getStreet() != null) {
            street = card.getStreet() + ",\n";
        }
        if (card.getLandmark() != null) {
            landmark = card.getLandmark() + ", ";
        }
        if (card.getVillage() != null) {
            vtc = card.getVillage() + ",\n";
        }
        if (card.getPost() != null) {
            post = card.getPost() + ", ";
        }
        if (card.getDistrict() != null) {
            district = card.getDistrict() + ",\n";
        }
        if (card.getSubDistrict() != null) {
            subDistrict = card.getSubDistrict() + ",\n";
        }
        if (card.getState() != null) {
            // A dash separates the state from the pincode; with no state, the pincode stands
            // alone.
            state = card.getState() + " - ";
        }
        if (card.getPincode() != null) {
            pincode = card.getPincode();
        }

        String address = co + doorNo + street + landmark + vtc + post + district + subDistrict + state + pincode;
        // These debug lines log each address part as built, separators included.
        Log.d("test", "onCreate: co = " + co);
        Log.d("test", "onCreate: doorNo = " + doorNo);
        Log.d("test", "onCreate: streetName = " + street);
        Log.d("test", "onCreate: landMark = " + landmark);
        Log.d("test", "onCreate: village = " + vtc);
        Log.d("test", "onCreate: post = " + post);
        Log.d("test", "onCreate: district = " + district);
        Log.d("test", "onCreate: subDistrict = " + subDistrict);
        Log.d("test", "onCreate: state = " + state);
        Log.d("test", "onCreate: pincode = " + pincode);
        add.setText(address);
    }
}
