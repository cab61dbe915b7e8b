/*
 * Plays the platform key-click sound effect through the system audio service, to confirm a tap.
 */
package feedback;

import android.content.Context;
import android.media.AudioManager;

public class ClickFeedback {

    /**
     * Plays the system click that confirms a tap.
     */
    public static void play(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
