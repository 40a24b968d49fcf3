package m4;

import m3.a1_2;

/**
 * Stand-in for ExoPlayer's TrackGroupArray (shrunk name): groups of formats; n is the group count.
 */
public class t0_2 {
    public final int n;
    public final a1_2[][] groups;

    public t0_2(a1_2[][] groups) {
        this.groups = groups;
        this.n = groups.length;
    }
}
