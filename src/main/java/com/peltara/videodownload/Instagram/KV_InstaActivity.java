/*
 * Lets the user put an Instagram post link into a text field, by pasting from the clipboard or
 * typing, and passes it to Insta_Download under the "videourl" extra. Another button opens
 * Instagram, preferring the Instagram app and falling back to whatever handles the web address.
 * onCreate also sets up a GreedyGame ad view with the NativeAd1 unit ID and a listener whose
 * callbacks only log or do nothing. All behaviour is wired in onCreate through click listeners,
 * and this class keeps no state beyond its view references.
 */
package com.peltara.videodownload.Instagram;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.greedygame.core.adview.general.GGAdview;
import com.peltara.videodownload.KV_SplashActivity;
import com.peltara.videodownload.R;

import unnamed.AdFailure;
import unnamed.NativeAdListener;

public class KV_InstaActivity extends AppCompatActivity {

    public ImageView instaButton;
    public TextView pasteButton,downloadButton;
    public EditText urlEditText;
    public LinearLayout backLayout;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_insta);

        instaButton=findViewById(R.id.insta);
        pasteButton=findViewById(R.id.past);
        urlEditText=findViewById(R.id.edt);
        downloadButton=findViewById(R.id.download);
        backLayout=findViewById(R.id.backinsta);

        if (KV_SplashActivity.fourthInterstitialAd != null && KV_SplashActivity.fourthInterstitialAd.a()) {
            // Interstitial Ad loaded, show it
            KV_SplashActivity.fourthInterstitialAd.f();
        }


        GGAdview ggAdview=findViewById(R.id.native1);
        ggAdview.setUnitId(getResources().getString(R.string.NativeAd1));
        ggAdview.u(new NativeAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure greedyGameAdError) {

            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // Setting the package limits the intent to the Instagram app. If that app is not
                // installed, startActivity throws ActivityNotFoundException, and the same address
                // is opened again without a package, so any app that handles web links, such as a
                // browser, can take it.
                Uri uri = Uri.parse("http://instagram.com");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW,uri);
                instagramIntent.setPackage("com.instagram.android");

                try {
                    startActivity(instagramIntent);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com")));
                }


            }
        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) KV_InstaActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Does nothing when there is no clipboard service, no clip, an empty clip, or a
                // first item without text. Only the first item of the clip is used.
                if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0
                        && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                    // The clip text is a CharSequence that may carry styling, so toString() stores
                    // only the plain characters in the field.
                    KV_InstaActivity.this.urlEditText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. Insta_Download checks the link's form and closes
                // itself when the path has fewer than three segments. A link made only of spaces
                // still passes this test.
                String link = KV_InstaActivity.this.urlEditText.getText().toString();
                if (link.isEmpty()) {
                    Toast.makeText(KV_InstaActivity.this.getApplication(), "Please enter Url", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(KV_InstaActivity.this, Insta_Download.class);
                // The key "videourl" must match the one Insta_Download reads with getStringExtra.
                // Otherwise it receives null and refuses the link.
                intent.putExtra("videourl", link);
                KV_InstaActivity.this.startActivity(intent);
            }
        });
    }
}
