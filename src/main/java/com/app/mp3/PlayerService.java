/*
 * Android service that plays one song at a time through a single static MediaPlayer. Each start
 * command discards any current player, builds a new one for the URL at AppState.playPosition in
 * AppState.playingList and prepares it asynchronously; onPrepared then starts playback. isPlaying
 * lets other code ask about playback without binding to the service.
 */
package com.app.mp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.app.utils.AppState;

import java.io.IOException;

/**
 * Plays the song at AppState.playPosition of AppState.playingList each time it is started.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Static so isPlaying works without a service instance; it is null whenever nothing is loaded.
     */
    private static MediaPlayer player;

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing first means a new start never leaves two players running.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        try {
            player.setDataSource(AppState.playingList.get(AppState.playPosition).getUrl());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            release();
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
