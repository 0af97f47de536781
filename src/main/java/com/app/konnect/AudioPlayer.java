package com.app.konnect;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    //media player object
    private MediaPlayer mMediaPlayer;

    //method to stop player while playing
    public void stop() {
        // Releasing and nulling makes stop idempotent, so play and the completion listener can
        // both call it without a double release.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //method to play
    public void play(Context context, int rid) {
        // Frees any earlier player first, so a new clip never overlaps or leaks the previous
        // MediaPlayer.
        stop();

        //media player given file
        mMediaPlayer = MediaPlayer.create(context, rid);

        //release the player once playback completes
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback finished: release native resources right away instead of holding them
                // until the next play or stop.
                stop();
            }
        });

        //start player
        mMediaPlayer.start();
    }


}
