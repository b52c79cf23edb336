// Stand-in for ExoPlayer 2.9's PlaybackParameters (shortened e.f.b.a.u): the type of the playback-parameters callback's argument.
package e.f.b.a;

public class u {
}
