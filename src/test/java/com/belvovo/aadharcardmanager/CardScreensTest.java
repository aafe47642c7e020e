/*
 * Robolectric tests for the card detail screen, the QR code screen and the website screen, each
 * started as a real activity with Robolectric.buildActivity. Cards are saved first through
 * CardDatabase on the test application, so each screen reads them back as it would at run time.
 * The QR test decodes the drawn bitmap with the ZXing reader and compares the result with the
 * stored scan text, which checks the whole path from stored text to pixels. The website test calls
 * the WebView client and the refresh listener by hand in place of real page loads and swipes.
 */
package com.belvovo.aadharcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** One card's screen, its QR code, and the website screen. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    /**
     * Reads a TextView's text as a plain String; the cast throws ClassCastException if the id
     * belongs to another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the QR screen through create, start and resume with the card number in the "uid" extra,
     * the same key the detail screen's click test expects.
     */
    private static QRCodeActivity showQrCode(String uid) {
        return Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("uid", uid)).setup().get();
    }

    @Test
    public void aCardShowsItsDetailsAndAddressInOrder() {
        // The card is saved before the activity is built, since the screen looks the card up by
        // the "memberId" extra during setup.
        CardRecord card = CardsTest.card("123456789012", "Asha Rao", "Female");
        card.setCareOf("D/O Ravi Rao");
        card.setDoorNo("12");
        card.setStreet("MG Road");
        card.setLandmark("Near Park");
        card.setVillage("Indiranagar");
        card.setPost("HAL");
        card.setDistrict("Bangalore");
        card.setSubDistrict("Bangalore East");
        card.setState("Karnataka");
        card.setPincode("560038");
        card.setDob("01/02/1990");
        new CardDatabase(RuntimeEnvironment.getApplication()).saveCard(card);

        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class,
                new Intent().putExtra("memberId", "123456789012")).setup().get();
        // The twelve digits are expected in groups of four separated by spaces.
        assertEquals("1234 5678 9012", text(activity, R.id.uid));
        assertEquals("Asha Rao", text(activity, R.id.name));
        assertEquals("Female", text(activity, R.id.gender));
        assertEquals("DOB: 01/02/1990", text(activity, R.id.dob));
        // The expected address joins the fields in a fixed order: care-of, door and street,
        // landmark and village, post office and district, sub-district, then state and pincode
        // joined by a dash.
        assertEquals("D/O Ravi Rao,\n12, MG Road,\nNear Park, Indiranagar,\nHAL, Bangalore,\n"
                + "Bangalore East,\nKarnataka - 560038", text(activity, R.id.textViewAddress));
        // getCreatedFromResId gives the drawable resource the image was loaded from, so the
        // picture is checked by resource id rather than by pixels.
        assertEquals(R.drawable.female, shadowOf(((ImageView) activity.findViewById(R.id.imageViewPhoto))
                .getDrawable()).getCreatedFromResId());

        // A card with a null gender is expected to show the female picture on this screen, while
        // the list screen shows the unavailable picture for it (see CardsTest).
        new CardDatabase(RuntimeEnvironment.getApplication()).saveCard(CardsTest.card("5", "No Gender", null));
        assertEquals(R.drawable.female, shadowOf(((ImageView) Robolectric.buildActivity(ViewActivity.class,
                new Intent().putExtra("memberId", "5")).setup().get().findViewById(R.id.imageViewPhoto))
                .getDrawable()).getCreatedFromResId());

        // The click is only recorded: getNextStartedActivity returns the intent the screen tried
        // to start.
        activity.findViewById(R.id.imageQrCode).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("123456789012", qr.getStringExtra("uid"));
    }

    @Test
    public void theQrCodeIsDrawnFromTheStoredScan() throws Exception {
        // saveRaw stores the scan text under the card number with no CardRecord, which is all the
        // QR screen needs.
        new CardDatabase(RuntimeEnvironment.getApplication()).saveRaw("123456789012", CardsTest.CARD);
        ImageView image = showQrCode("123456789012").findViewById(R.id.imageViewQRCode);
        // The code is drawn on a thread of its own, then shown on the main thread.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            // Each pass waits and then runs queued main-thread tasks; 200 passes of 50 ms give the
            // drawing thread about ten seconds before the code below fails on a null drawable.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Only the width is fixed at 500 pixels; the height is read from the bitmap.
        assertEquals(500, width);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into grey levels and HybridBinarizer thresholds
        // them, so the reader sees dark and light modules.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // PURE_BARCODE tells the reader the image holds only the code, so it reads the modules
        // directly without searching a larger scene.
        assertEquals(CardsTest.CARD, new QRCodeReader().decode(binary,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void withNoStoredScanTheUnavailableImageShows() {
        // No scan text is saved for this number, so the unavailable picture must already be set
        // after setup, with no wait for a drawing thread.
        ImageView image = showQrCode("000000000000").findViewById(R.id.imageViewQRCode);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(R.drawable.unavailable, shadowOf(bitmap).getCreatedFromResId());
    }

    @Test
    public void theWebsiteLoadsReloadsFallsBackAndGoesBack() throws Exception {
        // Setup is expected to start loading the link string resource and show the refresh spinner
        // at once.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ShadowWebView web = shadowOf(webView);
        String link = activity.getString(R.string.link);
        assertEquals(link, web.getLastLoadedUrl());
        assertTrue(swipe.isRefreshing());

        // The client callbacks are called by hand, since Robolectric loads no real pages.
        web.getWebViewClient().onPageFinished(webView, link);
        assertFalse(swipe.isRefreshing());
        // An error with code -2 and a description is expected to make the view load the local
        // error page from the assets.
        web.getWebViewClient().onReceivedError(webView, -2, "no network", link);
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());

        // A swipe down calls the refresh listener, which loads the site again.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection, so
        // this test breaks if the support library renames that field.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(link, web.getLastLoadedUrl());
        assertTrue(swipe.isRefreshing());

        // With the shadow reporting history, the floating button is expected to call goBack
        // exactly once.
        web.setCanGoBack(true);
        activity.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(1, web.getGoBackInvocations());
    }
}
