/*
 * Shows the IMDb site in a WebView with JavaScript enabled, and keeps the link field and
 * currentUrl in step with each link the user follows inside the page. The nested client shows the
 * progress bar when it takes over a link and hides it when a page finishes. The download button
 * only puts up a loading dialog, which is held in a static field. showProgressDialog replaces any
 * earlier dialog, and onDestroy dismisses and clears it.
 */
package com.peltara.videodownload.IMDB;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.peltara.videodownload.KV_SplashActivity;
import com.peltara.videodownload.R;

public class KV_IMDB_Activity extends AppCompatActivity {
    /**
     * Static so that the click handler and onDestroy reach one shared dialog. At most one exists
     * at a time, because showProgressDialog dismisses the previous one before building another.
     */
    public static Dialog loadingDialog;
    public EditText urlEditText;
    /**
     * Last URL taken over by the WebView client. It is written only in shouldOverrideUrlLoading
     * and is not read anywhere in this class.
     */
    public String currentUrl;
    public ProgressBar progressBar;
    public WebView webView;
    public ImageView downloadButton;
    public LinearLayout backLayout;

    /**
     * Dismisses and drops any dialog still held, so repeated taps never stack dialogs, then builds
     * a new one from R.layout.progress_dialog. Nothing is shown if the activity is finishing, so
     * no window is added for an activity that is going away.
     */
    public static void showProgressDialog(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new Dialog(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(dialogView);
        loadingDialog.setCanceledOnTouchOutside(true);
        if (loadingDialog.isShowing() || activity.isFinishing()) {
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        // The static field would otherwise keep this finished activity and its dialog window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imdb);
        urlEditText = findViewById(R.id.linkedt);
        downloadButton = findViewById(R.id.download);
        webView = findViewById(R.id.webView);
        // JavaScript is switched on before the first load, so the start page can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://imdb.com/");
        webView.setWebViewClient(new WebViewUrlClient());
        progressBar = findViewById(R.id.progressBar);

        backLayout = findViewById(R.id.backimdb);

        if (KV_SplashActivity.seventhInterstitialAd != null && KV_SplashActivity.seventhInterstitialAd.a()) {
            // Interstitial Ad loaded, show it
            KV_SplashActivity.seventhInterstitialAd.f();
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(KV_IMDB_Activity.this);
            }
        });
    }

    public class WebViewUrlClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Keeps every link the page follows inside this WebView. Returning true tells the WebView
         * the host handled the navigation, and the explicit loadUrl does the actual load. The bar
         * shown here is hidden again in onPageFinished.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            urlEditText.setText(url);
            currentUrl = url;
            return true;
        }
    }
}
