// Stand-in for the AndExoPlayer library's player view, which no registry serves: it hands
// the playing on to the framework's VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.HashMap;

public class AndExoPlayerView extends FrameLayout {
    public final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays the path (a file or a URL), sending the headers with a network request. */
    public void J(String path, HashMap<String, String> headers) {
        videoView.setVideoURI(Uri.parse(path), headers);
        videoView.start();
    }
}
