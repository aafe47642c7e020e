/*
 * Robolectric tests for the card list screen: adding a card from a scan result, refusing scans
 * that lack data or repeat a card, the rows the list shows, opening and long-press deleting a
 * card, and the menu entries. Each test starts the list activity fresh and checks the effect
 * through CardDatabase, toasts, dialogs and the intents the shadow records. Cards enter either as
 * scanned XML text, with CARD as the full sample, or directly through the card helper, which the
 * other test classes also use.
 */
package com.belvovo.aadharcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The card list: add by scan, list, open, delete, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * A complete sample scan with a twelve-digit uid, gender "F", and both lm and loc attributes;
     * the tests expect lm to be used as the landmark and "F" to be stored as Female.
     */
    static final String CARD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<PrintLetterBarcodeData uid=\"123456789012\" name=\"Asha Rao\" gender=\"F\" yob=\"1990\""
            + " co=\"D/O Ravi Rao\" house=\"12\" street=\"MG Road\" lm=\"Near Park\" loc=\"Old Town\""
            + " vtc=\"Indiranagar\" po=\"Indiranagar\" dist=\"Bangalore\" subdist=\"Bangalore East\""
            + " state=\"Karnataka\" pc=\"560038\" dob=\"01/02/1990\"/>";

    /**
     * Builds a new list activity on each call, so it reads the database as it is at that moment.
     */
    private static BriefActivity start() {
        return Robolectric.buildActivity(BriefActivity.class).setup().get();
    }

    private static CardDatabase database() {
        // Tests open several CardDatabase instances, so what they check lives in the store and not
        // in one instance.
        return new CardDatabase(RuntimeEnvironment.getApplication());
    }

    /** Menu Add, then the scanner's answer handed back as the camera scanner would hand it. */
    private static void scan(BriefActivity activity, String text) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_add);
        // getNextStartedActivityForResult gives the pending request, and receiveResult is handed
        // that same intent so the answer reaches the activity as the reply to it.
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), scanner.getComponent().getClassName());
        // The answer is sent with RESULT_OK and the text under the SCAN_RESULT extra, which is how
        // the scanner hands it back.
        shadow.receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    private static void answerYes() {
        // The main looper is run after the click so that work the click posts is done before the
        // test checks the database and the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedCardIsStoredAndListed() {
        BriefActivity activity = start();
        scan(activity, CARD);
        // After a valid scan the test expects a success toast, the raw text stored under its uid,
        // and the screen finishing and starting itself again.
        assertEquals("Saved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(CARD, database().getRaw("123456789012"));
        // It restarts itself to show the new list.
        assertTrue(activity.isFinishing());
        assertEquals(BriefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The list is checked on a freshly started screen, which must read the new card from the
        // database.
        ListView list = start().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void scansThatAreNotNewCompleteCardsAreNotStored() {
        BriefActivity activity = start();
        scan(activity, "just some text");
        // Text that is not card XML is refused with a toast; the next two scans lack a uid and a
        // gender in turn, and neither may be stored.
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());
        scan(activity, "<PrintLetterBarcodeData name=\"A B\" gender=\"M\"/>");
        scan(activity, "<PrintLetterBarcodeData uid=\"999999999999\" name=\"A B\"/>");
        assertTrue(database().getAllCards().isEmpty());
        // getRaw returns the string "NULL" when no text is stored for a number.
        assertEquals("NULL", database().getRaw("999999999999"));

        scan(activity, CARD);
        // A second scan with the same uid is refused with a toast and leaves both the saved card
        // and its raw text unchanged.
        scan(activity, CARD.replace("Asha Rao", "Someone Else"));
        assertEquals("This card already exists!", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Rao", database().findCard("123456789012").getName());
        assertEquals(CARD, database().getRaw("123456789012"));
    }

    @Test
    public void scanRulesForLandmarkAndGender() {
        BriefActivity activity = start();
        scan(activity, CARD);
        scan(activity, "<PrintLetterBarcodeData uid=\"2\" name=\"B\" gender=\"m\" loc=\"Old Town\"/>");
        scan(activity, "<PrintLetterBarcodeData uid=\"3\" name=\"C\" gender=\"T\"/>");
        CardRecord first = database().findCard("123456789012");
        CardRecord second = database().findCard("2");
        // With both lm and loc present, lm wins; with only loc, loc is used; with neither, the
        // landmark stays null.
        assertEquals("Near Park", first.getLandmark());
        assertEquals("Female", first.getGender());
        assertEquals("Old Town", second.getLandmark());
        // Lower-case "m" is expected to become Male, while an unknown letter such as "T" is kept
        // as given.
        assertEquals("Male", second.getGender());
        assertNull(database().findCard("3").getLandmark());
        assertEquals("T", database().findCard("3").getGender());
    }

    @Test
    public void theListShowsNumberNameAndPictureAndOpensACard() {
        BriefActivity empty = start();
        // An empty store shows the no-data text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNoData).getVisibility());

        database().saveCard(card("123456789012", "Asha Rao", "Female"));
        database().saveCard(card("98765", "Ravi Rao", "Male"));
        database().saveCard(card("5", "No Gender", null));
        BriefActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);
        // The assertions below expect the rows in the order the cards were saved.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // A null gender shows the unavailable picture in the list, while the detail screen shows
        // the female one (see CardScreensTest).
        assertEquals(R.drawable.unavailable, picture(list.getAdapter().getView(2, null, list)));
        assertEquals("1234 5678 9012", ((TextView) first.findViewById(R.id.textViewUid)).getText().toString());
        assertEquals("Asha Rao", ((TextView) first.findViewById(R.id.textViewName)).getText().toString());
        // A number that is not twelve digits is shown as stored, without grouping.
        assertEquals("98765", ((TextView) second.findViewById(R.id.textViewUid)).getText().toString());
        assertEquals(R.drawable.female, picture(first));
        assertEquals(R.drawable.male, picture(second));

        // Clicking row 1 is expected to open the detail screen with that row's uid as the memberId
        // extra.
        list.performItemClick(second, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("98765", view.getStringExtra("memberId"));
    }

    @Test
    public void aLongPressDeletesACardTheLastOneToo() {
        database().saveCard(card("111111111111", "First", "Male"));
        database().saveCard(card("222222222222", "Second", "Female"));
        // Only the second card has raw scan text, so the test can check that deleting the card
        // removes that text too.
        database().saveRaw("222222222222", CARD);
        BriefActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);

        // The long-click listener is called directly with a null view and position 1, which picks
        // the second card; confirming the dialog deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        answerYes();
        assertEquals(1, database().getAllCards().size());
        assertEquals("NULL", database().getRaw("222222222222"));
        // The adapter on the same screen drops to one row, so the list is updated in place without
        // a restart.
        assertEquals(1, list.getAdapter().getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        answerYes();
        assertTrue(database().getAllCards().isEmpty());
        // After the last card is deleted the list may have no adapter or an empty one; either way
        // the no-data text must show again.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewNoData).getVisibility());
    }

    @Test
    public void theMenuShowsHelpAndOpensTheStoreAndWebsite() {
        BriefActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // Help shows its text as the dialog message, while scan help uses its string as the title
        // and shows its text in a custom TextView.
        assertEquals(activity.getString(R.string.helpMsg), shadowOf(help).getMessage().toString());

        shadowOf(activity).clickMenuItem(R.id.helpScan);
        AlertDialog scanHelp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.helpScan), shadowOf(scanHelp).getTitle().toString());
        assertTrue(((TextView) shadowOf(scanHelp).getView()).getText().length() > 0);

        shadowOf(activity).clickMenuItem(R.id.about);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // About is expected to open a VIEW intent for the app store host, and the link item to
        // open the website screen.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        shadowOf(activity).clickMenuItem(R.id.link);
        assertEquals(WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds an unsaved card with only uid, name and gender set; all other fields keep their
     * defaults.
     */
    static CardRecord card(String uid, String name, String gender) {
        CardRecord card = new CardRecord();
        card.setUid(uid);
        card.setName(name);
        card.setGender(gender);
        return card;
    }

    private static int picture(View row) {
        // Gives the resource id the row's image was created from, so pictures are compared by
        // resource rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }
}
