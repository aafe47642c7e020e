/*
 * Robolectric tests for the PIN screen, which keeps the PIN as the "pass" string in the private
 * "Password" shared preferences. The tests seed or read that store directly, drive the set-PIN and
 * confirm dialogs through their buttons, and check toasts, the stored PIN and the activity that is
 * started. The reset test also checks that the card database has been emptied.
 */
package com.belvovo.aadharcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN screen: set, refuse, unlock and reset the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    private static SharedPreferences prefs() {
        // Reads the same preferences file the screen uses; Robolectric gives each test a fresh
        // application, so with nothing seeded the screen opens the set-PIN dialog.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Password", Context.MODE_PRIVATE);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void press(AlertDialog dialog, int button) {
        // The main looper is run after the click so that work the button posts is done before the
        // test checks anything.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the set-PIN dialog that is on top and presses OK. */
    private static void enterNewPin(String pin, String confirm) {
        // The latest dialog must be the set-PIN dialog and must be showing before its two fields
        // are filled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.new_password_input)).setText(pin);
        ((EditText) dialog.findViewById(R.id.confirm_password_input)).setText(confirm);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void firstStartAsksForAPinAndSavesFourDigits() {
        start();
        enterNewPin("1234", "1234");
        // The default "null" string can never equal a four-digit PIN, so a missing key fails this
        // check.
        assertEquals("1234", prefs().getString("pass", "null"));
        assertEquals("Pin generated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherLengthAndMismatchAreRefused() {
        MainActivity activity = start();
        enterNewPin("123", "123");
        assertEquals("Pin Should be exactly 4 digits", ShadowToast.getTextOfLatestToast());
        // A three-digit PIN is refused and nothing is stored.
        assertFalse(prefs().contains("pass"));

        // With no PIN yet, tapping the field asks again.
        activity.findViewById(R.id.editTextPin).performClick();
        enterNewPin("1234", "1243");
        // Entries that do not match are refused as well, and the screen is then expected to close.
        assertEquals("Pin Set Unsuccessful", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("pass"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPinOpensTheListAndAWrongOneIsCleared() {
        prefs().edit().putString("pass", "1234").commit();
        MainActivity activity = start();
        EditText pin = activity.findViewById(R.id.editTextPin);

        pin.setText("9999");
        // A wrong four-digit PIN is cleared as soon as it is typed, with no button press, shows
        // the invalid text and starts nothing.
        assertEquals("", pin.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewInvalidPassword).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        pin.setText("1234");
        // Typing the right PIN opens the card list straight away.
        assertEquals(BriefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPinSetsANewOneAndEmptiesTheCards() {
        prefs().edit().putString("pass", "1234").commit();
        CardDatabase database = new CardDatabase(RuntimeEnvironment.getApplication());
        database.saveCard(CardsTest.card("123456789012", "Asha Rao", "Female"));
        database.saveRaw("123456789012", "<PrintLetterBarcodeData/>");
        MainActivity activity = start();

        activity.findViewById(R.id.buttonForgot).performClick();
        // Forgot first asks for confirmation; after yes, the set-PIN dialog follows.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        enterNewPin("4321", "4321");

        assertEquals("4321", prefs().getString("pass", "null"));
        // Besides the new PIN, the reset is expected to remove every card and its raw scan text.
        assertTrue(database.getAllCards().isEmpty());
        assertEquals("NULL", database.getRaw("123456789012"));
    }
}
