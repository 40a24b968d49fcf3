package m3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import m4.d0_2;
import m4.k_2;
import m4.r0_2;
import m4.t0_2;
import m4.u_2;
import y4.j_2;

/**
 * Stand-in for SimpleExoPlayer (shrunk name). It decodes nothing: it keeps the media source,
 * play-when-ready, the state (1 idle, 2 buffering, 3 ready, 4 ended), the speed and a position
 * clock that runs in real time while ready and playing. Every prepared source lasts two hours;
 * a source whose URI cannot be opened gives a source error (type 0). Listeners hear of changes
 * through the main looper, as on a device.
 */
public class d2_2 implements t1_2 {
    static final long TIME_UNSET = -9223372036854775807L;
    static final long MEDIA_DURATION_MS = 2 * 60 * 60 * 1000L;
    private static final List<String> SCHEMES = Arrays.asList("http", "https", "rtmp", "file", "content", "asset", "android.resource");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<t1_2.a_2> listeners = new ArrayList<>();
    private final j_2 trackSelector;
    private u_2 mediaSource;
    private boolean playWhenReady;
    private int state = 1;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long clockBase;
    private float speed = 1f;
    private int videoScalingMode = 1;
    private final Runnable endTask = () -> {
        positionMs = durationMs;
        setState(4);
    };

    d2_2(j_2 trackSelector) {
        this.trackSelector = trackSelector;
    }

    /** addListener */
    public void v(t1_2.a_2 listener) {
        listeners.add(listener);
    }

    /** setPlayWhenReady */
    public void z(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            sync();
            this.playWhenReady = playWhenReady;
            schedule();
            notifyState();
        }
    }

    /** prepare(source, resetPosition, resetState): buffering now, ready (or an error) on the next loop. */
    public void I0(u_2 source, boolean resetPosition, boolean resetState) {
        sync();
        mediaSource = source;
        if (resetPosition) {
            positionMs = 0;
        }
        trackSelector.setMappedTrackInfo(null);
        setState(2);
        handler.post(() -> {
            if (mediaSource == source && state != 1) {
                load(source);
            }
        });
    }

    private void load(u_2 source) {
        List<a1_2[]> video = new ArrayList<>(), audio = new ArrayList<>(), text = new ArrayList<>();
        Uri bad = collect(source, video, audio, text);
        if (bad != null) {
            setState(1);
            w_2 error = new w_2(0, "Source error: " + bad);
            post(l -> l.p(error));
            return;
        }
        t0_2[] groups = {new t0_2(video.toArray(new a1_2[0][])), new t0_2(audio.toArray(new a1_2[0][])), new t0_2(text.toArray(new a1_2[0][]))};
        trackSelector.setMappedTrackInfo(new j_2.a_2(new int[]{2, 1, 3}, groups));
        durationMs = MEDIA_DURATION_MS;
        positionMs = Math.min(positionMs, durationMs);
        post(l -> l.D(new i2_2(), 0));
        setState(positionMs >= durationMs ? 4 : 3);
    }

    /** Adds the track groups of a source; returns the first URI that cannot be opened, or null. */
    private static Uri collect(u_2 source, List<a1_2[]> video, List<a1_2[]> audio, List<a1_2[]> text) {
        if (source instanceof d0_2) {
            for (u_2 child : ((d0_2) source).sources) {
                Uri bad = collect(child, video, audio, text);
                if (bad != null) {
                    return bad;
                }
            }
            return null;
        }
        Uri uri;
        if (source instanceof r0_2) {
            uri = ((r0_2) source).uri;
            text.add(new a1_2[]{((r0_2) source).format});
        } else {
            uri = ((k_2) source).uri;
            video.add(new a1_2[]{new a1_2("video", "video/avc", 0, null, -1)});
            audio.add(new a1_2[]{new a1_2("audio", "audio/mp4a-latm", 0, null, -1)});
        }
        boolean ok = uri != null && uri.getScheme() != null && SCHEMES.contains(uri.getScheme().toLowerCase())
                && !(TextUtils.isEmpty(uri.getHost()) && TextUtils.isEmpty(uri.getPath()));
        return ok ? null : uri;
    }

    /** seekTo: a seek to or past the end ends playback. */
    public void Z(long positionMs) {
        sync();
        this.positionMs = Math.max(0, durationMs == TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        if (durationMs != TIME_UNSET && this.positionMs >= durationMs && (state == 2 || state == 3)) {
            setState(4);
        } else if (state == 4 && this.positionMs < durationMs) {
            setState(3);
        }
        schedule();
    }

    /** stop */
    public void a0() {
        setState(1);
    }

    /** release: no callback follows. */
    public void J0() {
        setState(1);
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** setVideoScalingMode */
    public void Q0(int mode) {
        videoScalingMode = mode;
    }

    /** setPlaybackParameters */
    public void O0(q1_2 parameters) {
        sync();
        speed = parameters.speed;
        schedule();
    }

    public long getCurrentPosition() {
        if (!playWhenReady || state != 3) {
            return positionMs;
        }
        long now = positionMs + (long) ((SystemClock.elapsedRealtime() - clockBase) * speed);
        return Math.min(now, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    private void sync() {
        positionMs = getCurrentPosition();
        clockBase = SystemClock.elapsedRealtime();
    }

    private void schedule() {
        handler.removeCallbacks(endTask);
        if (playWhenReady && state == 3) {
            handler.postDelayed(endTask, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            sync();
            state = newState;
            schedule();
            notifyState();
        }
    }

    private void notifyState() {
        boolean ready = playWhenReady;
        int current = state;
        post(l -> l.G(ready, current));
    }

    private void post(Consumer<t1_2.a_2> call) {
        handler.post(() -> new ArrayList<>(listeners).forEach(call));
    }

    /** SimpleExoPlayer.Builder */
    public static class b_2 {
        private final Context context;
        private j_2 trackSelector;

        public b_2(Context context, v_2 renderersFactory) {
            this.context = context;
        }

        /** setTrackSelector */
        public b_2 x(j_2 trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        /** build */
        public d2_2 w() {
            return new d2_2(trackSelector != null ? trackSelector : new y4.f_2(context));
        }
    }
}
