package app.player;

/**
 * One song in the card list.
 */
public class SongCard {
    public String title;
}
