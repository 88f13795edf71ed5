package app.player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the play list from the app's asset names.
 */
public class SongsManager {

    /**
     * One map per name ending in ".mp3", in the order given, with "songTitle" the name less
     * ".mp3". A null listing gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getPlayList(String[] assetNames) {
        ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
        if (assetNames == null) {
            return songs;
        }
        for (String name : assetNames) {
            if (name.endsWith(".mp3")) {
                HashMap<String, String> song = new HashMap<String, String>();
                song.put("songTitle", name.substring(0, name.length() - ".mp3".length()));
                songs.add(song);
            }
        }
        return songs;
    }
}
