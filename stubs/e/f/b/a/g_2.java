// Stand-in for ExoPlayer 2.9's DefaultLoadControl (shortened e.f.b.a.g_2) and its Builder (g_2.a_2); the stand-in player loads the whole media at once, so the buffer settings change nothing.
package e.f.b.a;

import e.f.b.a.u0.m;

public class g_2 {

    public static class a_2 {

        /** setAllocator */
        public a_2 a(m allocator) {
            return this;
        }

        /** setBufferDurationsMs */
        public a_2 a(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        /** setTargetBufferBytes; -1 lets the player choose. */
        public a_2 a(int targetBufferBytes) {
            return this;
        }

        /** setPrioritizeTimeOverSizeThresholds */
        public a_2 a(boolean prioritizeTimeOverSizeThresholds) {
            return this;
        }

        /** createDefaultLoadControl */
        public g_2 a() {
            return new g_2();
        }
    }
}
