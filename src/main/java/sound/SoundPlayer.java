/*
 * Plays one looping track through static state. prepare releases any track and keeps the
 * application context that play needs, so prepare must come first.
 */
package sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The background music: one looping track at a time.
 */
public class SoundPlayer {

    private static Context context;
    private static MediaPlayer player;
    private static float volume = 1f;

    public static void prepare(Context ctx) {
        release();
        context = ctx.getApplicationContext();
    }

    /**
     * Level from 0 (silent) to 100 (full volume).
     */
    public static void setVolume(int level) {
        // The volume is stored even without a player, so a track started later uses it: level 50
        // gives 0.5 on both channels.
        volume = level / 100f;
        if (player != null) player.setVolume(volume, volume);
    }

    public static void play(int rawResId) {
        player = MediaPlayer.create(context, rawResId);
        player.setLooping(true);
        player.setVolume(volume, volume);
        player.start();
    }

    public static void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
