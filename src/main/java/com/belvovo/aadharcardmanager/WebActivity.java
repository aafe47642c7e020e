/*
 * Shows the web page named by the link string resource in a WebView, with swipe-to-refresh, a
 * progress bar and a back button. loadWebPage sets the WebView options and callbacks and starts
 * the load; onCreate calls it once, and every swipe calls it again. The callbacks keep the swipe
 * spinner, the progress bar, an error page and an SSL error dialog in step with each load.
 */
package com.belvovo.aadharcardmanager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebActivity extends AppCompatActivity {

    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton backButton;
    ProgressBar progressBar;

    /**
     * Each call reapplies the settings, replaces both clients and loads the start URL again,
     * rather than the page currently shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(getString(R.string.link));
        // Shows the spinner for the first load as well as after a swipe; onPageFinished turns it
        // off.
        swipeRefresh.setRefreshing(true);
        Log.i("belvovo", "loading web page.......");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar's maximum is set to 100 in onCreate, matching the 0 to 100 range the
                // WebView reports.
                progressBar.setProgress(newProgress);
            }
        });

        //WebView Client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the bundled error.html asset replaces the page, and that load
                // passes through onPageFinished like any other.
                webView.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so the dialog only tells the user why;
                // its single button just closes it.
                super.onReceivedSslError(view, handler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Hooking UI elements
        webView = (WebView) findViewById(R.id.webView);

        //Find swipe layout and progress bar
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoad);
        // Set before the first load so onProgressChanged values map directly onto the bar.
        progressBar.setMax(100);
        //on swipe reload
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWebPage();
            }
        });

        loadWebPage();
        backButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when there is no history, and it never finishes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }
}
