package com.galmetra.android.defaults.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.server.PlatformServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Course tests: the study timer, the video player's events, the server's records.
 */
public class CourseSupport {

    /** The study timer is a process-wide singleton. */
    public static void releaseTimer() {
        ElsFaceTimerUtil.getInstance("").release();
    }

    /** The video view reports itself prepared with the given duration. */
    public static void prepared(VideoView videoView, int duration) throws Exception {
        DataSource dataSource = DataSource.toDataSource("video-" + duration);
        ShadowMediaPlayer.addMediaInfo(dataSource, new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("video-" + duration);
        mediaPlayer.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
    }

    /** Lets the main looper (player ticks, study timer) run for the given time. */
    public static void study(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** From a pause: waits, resumes with the play button, plays, pauses and waits again, ms each. */
    public static void resumeAndPauseAgain(View play, long ms) throws InterruptedException {
        Thread.sleep(ms);
        play.performClick();
        study(Duration.ZERO);
        Thread.sleep(ms);
        play.performClick();
        study(Duration.ZERO);
        Thread.sleep(ms);
    }

    /** The user's record in one of the server's record arrays, or null. */
    public static JsonObject serverRecord(PlatformServer server, String key, String userId, String field, String value) {
        for (JsonElement element : server.array(key)) {
            JsonObject record = element.getAsJsonObject();
            if (userId.equals(record.get("userId").getAsString()) && value.equals(record.get(field).getAsString())) {
                return record;
            }
        }
        return null;
    }
}
