/*
 * Plays one video, whose path is taken from the static MediaUtils.selectedVideo. That value must
 * be set before this activity starts, and the path is shown in a toast before playback begins.
 */
package com.peltara.videodownload.Download;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltara.videodownload.R;
import com.potyvideo.library.AndExoPlayerView;

import java.util.HashMap;

import unnamed.MediaUtils;

public class KV_VideoPlay_Activity extends AppCompatActivity {
    public AndExoPlayerView player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        player = findViewById(R.id.exo);
        Toast.makeText(getApplicationContext(),""+ MediaUtils.selectedVideo.getPath(),Toast.LENGTH_SHORT).show();
        // The path is passed to the player together with a map holding one fixed entry, foo mapped
        // to bar.
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("foo", "bar");
        player.J(MediaUtils.selectedVideo.getPath(), metaData);
    }
}
