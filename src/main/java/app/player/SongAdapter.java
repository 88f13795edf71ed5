/*
 * Feeds a RecyclerView one row per SongCard: each row is inflated from the card layout, and its
 * title view is filled with the title of the card at that position.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnorix.R;

import java.util.ArrayList;

/**
 * Shows each song's title on a card.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.CardHolder> {
    /**
     * The caller's list is stored as-is, not copied, so its current size is always the row count;
     * the adapter must be told when the list changes.
     */
    public final ArrayList<SongCard> cards;

    public SongAdapter(ArrayList<SongCard> cards) {
        this.cards = cards;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; the parent is
        // still passed so the layout's params are built for it.
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.title.setText(cards.get(position).title);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public CardHolder(View card) {
            super(card);
            // Looked up once per holder, so binding a row only sets its text.
            title = card.findViewById(R.id.title);
        }
    }
}
