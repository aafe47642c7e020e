/*
 * Shows the raw scanned text of one card, looked up by the uid extra, as a regenerated QR code.
 * Encoding runs on a background thread while a progress bar spins, and the bitmap is handed to the
 * image view on the UI thread. A stored value of "NULL" shows the unavailable image instead. The
 * activity finishes whenever it is paused.
 */
package com.belvovo.aadharcardmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QRCodeActivity extends AppCompatActivity {

    Bitmap qrBitmap;
    private String qrData;
    private ImageView qrImageView;
    private TextView loadingView;
    private ProgressBar progressBar;

    /**
     * Encodes the text as a 500x500 QR matrix and paints each module black or white from colour
     * resources; returns null when the encoder throws IllegalArgumentException.
     */
    Bitmap generateQrCode(String myCodeText) throws WriterException {
        int width = 500, height = 500;
        Bitmap bitmap = null;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(myCodeText, BarcodeFormat.QR_CODE, width, height, null);
        } catch (IllegalArgumentException illegalArgumentException) {
            return bitmap;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Pixels are laid out row by row, so module (x, y) lands at index y * matrixWidth + x.
        int[] pixels = new int[matrixHeight * matrixWidth];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? getResources().getColor(R.color.black):getResources().getColor(R.color.white);
            }
        }
        // ARGB_4444 uses two bytes per pixel, which is enough for two colours.
        bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        qrImageView = (ImageView)findViewById(R.id.imageViewQRCode);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        loadingView = (TextView)findViewById(R.id.textViewLoading);
        String uid = getIntent().getStringExtra("uid");
        CardDatabase cardDatabase = new CardDatabase(this);
        qrData = cardDatabase.getRaw(uid);
        if (qrData.equals("NULL")){
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unavailable);
            qrImageView.setMaxWidth(10);
            qrImageView.setMaxHeight(10);
            qrImageView.setImageBitmap(qrBitmap);
        }else {
            progressBar.setIndeterminate(true);
            // Encoding and pixel filling run off the UI thread; only view changes are posted back
            // through runOnUiThread.
            new Thread(){
                @Override
                public void run() {
                    try {
                        // qrBitmap is assigned here before the Runnable that reads it is posted.
                        qrBitmap = generateQrCode(qrData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                qrImageView.setImageBitmap(qrBitmap);
                            }
                        });
                    } catch (WriterException e) {
                        // On failure the error is logged and the unavailable image replaces the
                        // progress indicator.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                qrImageView.setImageResource(R.drawable.unavailable);
                            }
                        });
                    }
                }
            }.start();

        }
    }
    @Override
    protected void onPause() {
        // Pausing closes this screen, so coming back to it means launching it again.
        finish();
        super.onPause();
    }
}
