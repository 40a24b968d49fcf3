package m4;

/**
 * Stand-in for ExoPlayer's MergingMediaSource (shrunk name): plays its sources as one.
 */
public class d0_2 implements u_2 {
    public final u_2[] sources;

    public d0_2(u_2... sources) {
        this.sources = sources;
    }
}
