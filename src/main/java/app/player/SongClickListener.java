/*
 * Turns a single tap on a row of the song list into playing that song. The tap detector reports
 * true only when a tap is complete. When that happens over a row with a known adapter position,
 * the activity selects and plays that index and keeps it as the current song, which the play, next
 * and previous buttons then start from.
 */
package app.player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnorix.SongPlayActivity;

/**
 * Plays the song whose card is tapped.
 */
public class SongClickListener implements RecyclerView.OnItemTouchListener {
    public final SongPlayActivity activity;
    public final GestureDetector tapDetector;

    public SongClickListener(SongPlayActivity activity) {
        this.activity = activity;
        // SimpleOnGestureListener returns false from onDown, so onTouchEvent reports true only for
        // the UP event that ends a single tap, and never for a drag or a long press.
        tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
        View card = list.findChildViewUnder(e.getX(), e.getY());
        // Both no child under the touch and a child whose position is not known yet give
        // NO_POSITION, and the event then passes on to the list untouched.
        int i = card == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(card);
        if (i != RecyclerView.NO_POSITION && tapDetector.onTouchEvent(e)) {
            activity.selectSong(i);
            activity.playSong(i);
            activity.songIndex = i;
            // Returning true claims the event, so the list does not handle the tap itself;
            // onTouchEvent below is empty because the play has already started here.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
