/*
 * Lazily created singleton that owns at most one MediaPlayer at a time. playRandomTrack always
 * tears down the current player before it builds a new one, and the completion listener calls it
 * again, so the track loops. pause and resume share the paused flag, so resume restarts only what
 * pause stopped, and stop releases the player. The stored volume is applied to every new player.
 */
package com.pridatra.catchtoy;

import android.media.MediaPlayer;

import com.pridatra.catchtoy.helper.PrefsHelper;

import java.util.Random;

/**
 * Background music: plays the music track in res/raw (not the game's effect cues) and, when it
 * ends, starts it again. It is paused while the app is in the background or an ad plays. Nothing
 * plays while the music setting is off.
 */
public class BackgroundMusic {

    /**
     * With a single entry, random.nextInt(1) is always 0, so the same track repeats.
     */
    private static final int[] TRACKS = {R.raw.background_music};

    private static BackgroundMusic instance;

    private final Random random = new Random();
    private MediaPlayer player;
    /**
     * True only between a pause of a playing player and the next resume or stop.
     */
    private boolean paused;
    private float volume = 1.0f;

    private BackgroundMusic() {
    }

    public static synchronized BackgroundMusic getInstance() {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    /**
     * Replaces whatever is playing with a track from TRACKS.
     */
    public void playRandomTrack() {
        // Stopping first releases the old player, so two never play at once; it also means a
        // replay with the music setting off leaves silence.
        stop();
        if (!PrefsHelper.getInstance().isGameMusic()) {
            return;
        }
        player = MediaPlayer.create(AppContext.getInstance(), TRACKS[random.nextInt(TRACKS.length)]);
        // create gives null when the track cannot be prepared; there is then no music.
        if (player == null) {
            return;
        }
        player.setVolume(volume, volume);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playRandomTrack();
            }
        });
        player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Continues only what pause stopped.
     */
    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        paused = false;
    }

    /**
     * Kept for later tracks too.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }
}
