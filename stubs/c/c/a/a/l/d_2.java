// Stand-in for the app-update checking library (not served here): where version info comes from.
package c.c.a.a.l;

public enum d_2 {
    GOOGLE_PLAY
}
