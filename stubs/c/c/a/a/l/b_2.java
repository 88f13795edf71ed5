// Stand-in for the app-update checking library (not served here): how a result is shown.
package c.c.a.a.l;

public enum b_2 {
    DIALOG
}
