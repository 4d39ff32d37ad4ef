/*
 * Static fields with no locking, so every reader sees the last write; tests reset them before each
 * case.
 */
package com.app.utils;

import java.util.ArrayList;

import app.core.model.Song;

/**
 * State shared by the app's screens, the adapters and the player.
 */
public class AppState {

    /**
     * With this false the song menu offers no add-to-queue entry.
     */
    public static boolean queueEnabled = true;
    public static boolean downloadEnabled = true;
    /**
     * The songs the player goes through, and the index of the one it plays.
     */
    public static ArrayList<Song> playingList = new ArrayList<>();
    public static int playPosition = 0;
}
