package app.feed.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/** Sets the media volume from a fraction of its maximum. */
public class VolumeController {

    /** fraction 0..1; 0.5 of a maximum of 15 gives index 8. */
    public static void setVolume(Activity activity, float fraction) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(fraction * max), 0);
    }
}
