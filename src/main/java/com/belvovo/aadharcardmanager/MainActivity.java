/*
 * Guards the card list with a four-digit PIN kept in private shared preferences under the key
 * pass. When no PIN is stored, so the default "null" comes back, the set-PIN dialog opens on
 * create and when the input is tapped. Saving a PIN, including through the forgot flow, also calls
 * clearAll on the card database. Typing four characters that match the stored PIN opens the card
 * list.
 */
package com.belvovo.aadharcardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    private EditText pinInput;
    private SharedPreferences passwordPrefs;
    /**
     * Shown after a wrong PIN; hidden on pause, on resume and after a new PIN is saved.
     */
    private TextView wrongPinView;

    private void showSetPasswordDialog(){
        final AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
        View passwordDialogView = LayoutInflater.from(this).inflate(R.layout.password_layout, null);
        dialogueBuilder.setTitle(getResources().getString(R.string.dialogTitle));
        dialogueBuilder.setView(passwordDialogView);
        final EditText newPassword = (EditText)passwordDialogView.findViewById(R.id.new_password_input);
        final EditText confirmPassword = (EditText)passwordDialogView.findViewById(R.id.confirm_password_input);
        // The dialog cannot be dismissed without pressing OK, so the user must enter a PIN or the
        // activity closes.
        dialogueBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both fields must match and be non-empty; a mismatch or an empty entry finishes
                // the activity instead of reopening the dialog.
                if (newPassword.getText().toString().equals(confirmPassword.getText().toString()) && !newPassword.getText().toString().equals("")){
                    // length() counts characters, so "12345" is rejected with a message, nothing
                    // is saved, and the dialog still closes.
                    if (newPassword.length() == 4) {
                        SharedPreferences.Editor editor = passwordPrefs.edit();
                        editor.putString("pass", newPassword.getText().toString());
                        // apply writes to disk in the background, but getString sees the new value
                        // at once.
                        editor.apply();
                        Toast.makeText(getBaseContext(), "Pin generated successfully", Toast.LENGTH_SHORT).show();
                        CardDatabase cardDatabase = new CardDatabase(getBaseContext());
                        // Saving a new PIN also clears the card database, as the forgot dialog
                        // warns.
                        cardDatabase.clearAll();
                        wrongPinView.setVisibility(View.INVISIBLE);
                    }else {
                        Toast.makeText(getBaseContext(), "Pin Should be exactly 4 digits", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MainActivity.this, "Pin Set Unsuccessful", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        dialogueBuilder.create().show();
    }
    private void openBriefActivity(){
        startActivity(new Intent(this, BriefActivity.class));
    }
    /**
     * Confirming opens the set-PIN dialog, which replaces the PIN without asking for the old one.
     */
    public void showForgotDialog(){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Forgot Password!")
                .setMessage("Are you sure want to reset the password? This action will delete all of your existing data")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showSetPasswordDialog();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pinInput = (EditText)findViewById(R.id.editTextPin);
        wrongPinView = (TextView)findViewById(R.id.textViewInvalidPassword);
        final Button forgotButton = (Button)findViewById(R.id.buttonForgot);
        passwordPrefs = getSharedPreferences("Password", MODE_PRIVATE);

        // "null" is the fallback for a missing key, so this string doubles as the not-yet-set
        // marker.
        if (passwordPrefs.getString("pass", "null").equals("null")){
            showSetPasswordDialog();
        }
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotDialog();
            }
        });
        // Tapping the field reopens setup if the earlier dialog ended without saving a PIN.
        pinInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordPrefs.getString("pass", "null").equals("null")){
                    showSetPasswordDialog();
                }
            }
        });
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check runs only at four characters: typing 1234 against a stored 1234 opens
                // the list, and any other four characters clear the field.
                if (pinInput.getText().length() == 4) {
                    if (pinInput.getText().toString().equals(passwordPrefs.getString("pass", "null"))) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        openBriefActivity();
                    } else {
                        // Clearing the text fires onTextChanged again with length 0, which does
                        // nothing.
                        pinInput.setText("");
                        wrongPinView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onPause() {
        wrongPinView.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        wrongPinView.setVisibility(View.INVISIBLE);
        // Returning from the card list empties the field, so the PIN must be typed again.
        pinInput.setText(null);
        super.onResume();
    }

}
