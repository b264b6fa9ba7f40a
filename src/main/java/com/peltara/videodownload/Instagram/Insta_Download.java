/*
 * Takes an Instagram post link from the "videourl" extra and turns it into the post's JSON
 * address. It fetches that address with Volley to find the video's direct URL, which it then plays
 * in a VideoView. Tapping the download area hands that URL to the system DownloadManager, which
 * saves it under Download/StatusSaver on external storage, and then closes the screen. The order
 * matters: onCreate builds apiUrl before fetchVideoUrl reads it, and a download tap is ignored
 * until the fetch callback has set videoUrl. A link whose path has fewer than three segments ends
 * the activity at once.
 */
package com.peltara.videodownload.Instagram;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.peltara.videodownload.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataParser;

public class Insta_Download extends AppCompatActivity {
    /**
     * Holds the StatusSaver folder until a download tap, which points it at the new .mp4 file
     * inside that folder.
     */
    public File outputFile;
    public LinearLayout downloadLayout;
    public ImageView backButton;
    public String videoUrl;

    public VideoView videoView;
    public String apiUrl;
    /**
     * The given link's path split on "/". Only index 2, the post code, is read.
     */
    public String[] pathSegments;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_download);
        this.downloadLayout = findViewById(R.id.down_video);
        this.backButton = findViewById(R.id.back);
        this.videoView = findViewById(R.id.videoView);
        // The folder is the shared storage root followed by Download/StatusSaver. mkdir creates
        // only the last directory, so it is made only if Download already exists.
        this.outputFile = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver");
        if (!this.outputFile.exists()) {
            this.outputFile.mkdir();
        }
        DataParser parser = new DataParser();
        URI uri = null;
        try {
            // A malformed link is logged and leaves uri null, which the split below turns into an
            // empty array and so into the refusal.
            uri = new URI(getIntent().getStringExtra("videourl"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The path starts with "/", so the post code is the third segment. For example,
        // "/p/ABC123/" splits into ["", "p", "ABC123"], which gives ".../p/ABC123/?__a=1". A link
        // without one is refused and the screen closes.
        this.pathSegments = uri == null || uri.getPath() == null ? new String[0] : uri.getPath().split("/");
        if (this.pathSegments.length < 3) {
            Toast.makeText(this, "Please enter Url", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // fetchVideoUrl parses the response to this address as JSON.
        this.apiUrl = "https://www.instagram.com/p/" + this.pathSegments[2] + "/?__a=1";
        Toast.makeText(this, "" + this.apiUrl, Toast.LENGTH_SHORT).show();
        // The request runs asynchronously. onCreate goes on to set the listeners before any
        // response arrives.
        fetchVideoUrl();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoUrl is set only in fetchVideoUrl's success callback, so until that request
                // succeeds a tap does nothing.
                if (videoUrl == null) {
                    return;
                }
                // The name is a space, the current time in milliseconds and ".mp4", for example "
                // 123456789.mp4", so each download gets its own name.
                outputFile = new File(outputFile, " " + System.currentTimeMillis() + ".mp4");
                // The notification stays shown during and after the download.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationUri(Uri.fromFile(outputFile))
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);
                ((DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(Insta_Download.this, "Download Starting", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Reads graphql.shortcode_media.video_url from the post's JSON, then streams that URL in the
     * VideoView. If a key is missing, the JSONException is printed and shown, and videoUrl stays
     * unchanged.
     */
    public void fetchVideoUrl() {
        // Volley delivers both listeners on the main thread, so they can update the views and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, this.apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject media = json.getJSONObject("graphql").getJSONObject("shortcode_media");
                    videoUrl = media.getString("video_url");
                    Toast.makeText(getApplicationContext(),"videourl"+videoUrl,Toast.LENGTH_SHORT).show();
                    // The video streams from the remote URL. start() is called right away, and
                    // VideoView begins playback once the stream is prepared.
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors only show the error text. videoUrl stays null, so the
                // download tap keeps doing nothing.
                Toast.makeText(Insta_Download.this.getApplicationContext(), "" + volleyError, Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
