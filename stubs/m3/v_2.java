package m3;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultRenderersFactory (shrunk name); the renderers are fixed (video, audio, text).
 */
public class v_2 {
    public v_2(Context context) {
    }

    /** setExtensionRendererMode */
    public v_2 i(int mode) {
        return this;
    }
}
