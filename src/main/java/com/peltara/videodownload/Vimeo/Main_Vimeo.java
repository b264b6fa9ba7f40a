package com.peltara.videodownload.Vimeo;

import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peltara.videodownload.KV_SplashActivity;
import com.peltara.videodownload.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaInfo;

public class Main_Vimeo extends AppCompatActivity {
    public EditText linkEdit;
    public ImageView downloadButton;
    public String videoUrl,configUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public List<MediaInfo> mediaList;
    public String[] pathSegments;
    public LinearLayout backLayout;


    /**
     * Builds a request for configUrl, so configUrl must be set first; the download button sets it
     * just before calling this. The reply's first video file is then queued for download.
     */
    public void fetchVideoConfig() {
        Toast.makeText(getApplicationContext(), "" + configUrl, Toast.LENGTH_SHORT).show();
        // Make a GET request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, configUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Handle the response here
                        try {
                            // Parse the JSON response and extract the video URL
                            JSONObject jsonObject = new JSONObject(response);

                            // get the video request and files
                            JSONObject requestObj = jsonObject.getJSONObject("request");
                            JSONObject filesObj = requestObj.getJSONObject("files");

                            // get the progressive array
                            JSONArray progressiveArray = filesObj.getJSONArray("progressive");

                            // create and add a MediaInfo object to mediaList for each progressive video,
                            // in place of those of an earlier click
                            mediaList.clear();
                            for (int i = 0; i < progressiveArray.length(); i++) {
                                JSONObject progressiveObj = progressiveArray.getJSONObject(i);
                                String fileUrl = progressiveObj.getString("url");
                                MediaInfo mediaInfo = new MediaInfo();
                                mediaInfo.setUrl(fileUrl);
                                mediaList.add(mediaInfo);
                            }
                            if (mediaList.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "No video found", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "" + mediaList.get(0).getUrl(), Toast.LENGTH_SHORT).show();

                            // mkdir creates only the last folder, so the Download folder must already exist.
                            File dir = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver");
                            if (!dir.exists()) dir.mkdir();

                            // The millisecond timestamp keeps names apart, giving "vimeo<millis>.mp4".
                            File file = new File(dir, "vimeo" + System.currentTimeMillis()
                                    + ".mp4");
                            // Queues the first video file that the config lists, the one shown above.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mediaList.get(0).getUrl()))
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                    .setDestinationUri(Uri.fromFile(file)).setAllowedOverMetered(true)
                                    .setAllowedOverRoaming(true);

                            DownloadManager dm = (DownloadManager) getApplicationContext()
                                    .getSystemService(DOWNLOAD_SERVICE);
                            dm.enqueue(request);
                            Toast.makeText(getApplicationContext(), "Download Starting", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_vimeo);

        webView = findViewById(R.id.webView);
        //enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Load the main video page
        webView.loadUrl("https://vimeo.com/watch");

        //create a new list to store the MediaInfo objects
        mediaList = new ArrayList<>();

        //set a WebViewClient to handle page navigation
        webView.setWebViewClient(new VimeoPageClient());

        //progress bar shown while a page is loading
        progressBar = findViewById(R.id.progressBar);

        backLayout = findViewById(R.id.backvimo);
        backLayout.setOnClickListener(v -> {
            onBackPressed();
        });
        // Showing sixth interstitial ad
        if (KV_SplashActivity.sixthInterstitialAd != null) {
            if (KV_SplashActivity.sixthInterstitialAd.a()) {
                KV_SplashActivity.sixthInterstitialAd.f();
            }
        }

        linkEdit = findViewById(R.id.linkedt);


        downloadButton = findViewById(R.id.download);
        downloadButton.setOnClickListener(v -> {

            // Nothing to fetch until the WebView has followed a link to a video page.
            if (videoUrl == null) return;
            URI originalUri = null;
            try {
                originalUri = new URI(videoUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }

            // Get the video ID from the path
            pathSegments = originalUri.getPath().split("/");
            if (pathSegments.length < 2) return;
            configUrl = "https://player.vimeo.com/video/" + pathSegments[1] + "/config";


            //get the config URL and fetch the video data
            fetchVideoConfig();

        });
    }

    public class VimeoPageClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar that shouldOverrideUrlLoading showed.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Override shouldOverrideUrlLoading to handle URL loading
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Show the progress bar while loading page content
            progressBar.setVisibility(View.VISIBLE);

            // Load the URL in the WebView
            webView.loadUrl(url);
            linkEdit.setText(url);
            videoUrl = url;
            // Return true to indicate that we have handled URL loading
            return true;
        }
    }
}
