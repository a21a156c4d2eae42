/*
 * Binds a list of Vocabulary entries to RecyclerView rows that show the English text, pinyin, a
 * bookmark icon and a star rating. Tapping a row that has sound data writes the bytes to a
 * temporary file in the cache directory and plays them through one MediaPlayer that all rows
 * share. Tapping the bookmark button adds the item to Realm or removes it through RealmHelper,
 * flips the item's flag and rebinds the row. ViewHolder keeps the row's child views and the word's
 * original text colours, so each bind can restore them. Exceptions are passed to
 * Utility.handleException and not thrown on.
 */
package mng.com.pronounciation.customcontrol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.db.RealmHelper;
import mng.com.pronounciation.entity.Vocabulary;

public class VocabularyAdapter extends RecyclerView.Adapter<VocabularyAdapter.ViewHolder> {
    /**
     * The bookmark handler changes these items in place, so their favourite flag stays in step
     * with Realm while the list lives.
     */
    private List<Vocabulary> lstVocal;
    private Context context;
    /**
     * All rows share this one player, and each playMp3 resets it first, so a new tap stops any
     * sound that is still playing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public VocabularyAdapter(Context context, List<Vocabulary> lstVocal) {
        this.lstVocal = lstVocal;
        this.context = context;
    }

    /**
     * The bytes are written to a file because the player is fed a file descriptor. Any failure,
     * from the write through to prepare, goes to Utility.handleException, so the caller never sees
     * an exception.
     */
    private void playMp3(byte[] mp3SoundByteArray) {
        try {
            // create temp file that will hold byte array
            File tempMp3 = File.createTempFile("tempfile", "mp3", context.getCacheDir());
            // This is a fallback for the case where an exception skips the explicit delete further
            // down.
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            try {
                fos.write(mp3SoundByteArray);
            } finally {
                // The stream is closed even when the write fails, so the file handle is not
                // leaked.
                fos.close();
            }

            // resetting mediaplayer instance to evade problems
            mediaPlayer.reset();

            FileInputStream fis = new FileInputStream(tempMp3);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            // The player keeps its own descriptor, so the file can go now.
            tempMp3.delete();

            // prepare runs synchronously and blocks until the data source is ready, which start
            // requires.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocabulary, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list rather than an exception.
        return lstVocal != null ? lstVocal.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final Vocabulary item = lstVocal.get(position);

            // Null or empty text is replaced by an empty string, so a recycled holder never keeps
            // the previous row's word.
            if (!Utility.isNullOrEmpty(item.getEnglish())) {
                holder.tvWord.setText(item.getEnglish());
            } else {
                holder.tvWord.setText("");
            }
            holder.tvPronoun.setText(!Utility.isNullOrEmpty(item.getPinyin()) ? item.getPinyin() : "");
            // Each bind starts from the word's default colour.
            holder.tvWord.setTextColor(holder.wordColors);

            // Only rows with sound play when tapped.
            if (item.getSound() != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            playMp3(item.getSound());
                            // The word turns green once playback starts, until the holder is bound
                            // again.
                            holder.tvWord.setTextColor(context.getResources().getColor(R.color.green));
                        } catch (Exception ex) {
                            Utility.handleException(ex);
                        }
                    }
                });
            } else {
                // The listener is cleared so that a holder recycled from a row with sound does not
                // play that old sound.
                holder.itemView.setOnClickListener(null);
            }

            // The icon is set on every bind, since a recycled holder may still show the previous
            // row's state.
            if (item.isFavorite()) {
                holder.ivBookmark.setImageResource(R.drawable.bookmark_highlight);
            } else {
                holder.ivBookmark.setImageResource(R.drawable.ic_bookmark);
            }

            holder.fsvStar.setStar(item.getStar());

            // If the item is a favourite, its Realm record is deleted by id and the flag is
            // cleared. Otherwise addFavouriteItem stores a copy with the flag set to true.
            holder.btnAddBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        RealmHelper realmHelper = new RealmHelper();
                        if (item.isFavorite()) {
                            realmHelper.deleteFavouriteItemById(item.getId());
                            item.setFavorite(false);
                        } else {
                            realmHelper.addFavouriteItem(item);
                            item.setFavorite(true);
                        }
                        // The rebind refreshes the bookmark icon and also sets the word back to
                        // its default colour.
                        notifyItemChanged(position);
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWord;
        private TextView tvPronoun;
        private ImageView ivBookmark;
        private View btnAddBookmark;
        private FiveStarView fsvStar;
        private ColorStateList wordColors;

        public ViewHolder(View v) {
            super(v);
            btnAddBookmark = v.findViewById(R.id.add_bookmark);
            tvWord = v.findViewById(R.id.word);
            // The colours are read once when the holder is created, before any tap turns the word
            // green, so they are the layout's own colours.
            wordColors = tvWord.getTextColors();
            tvPronoun = v.findViewById(R.id.pronoun);
            ivBookmark = v.findViewById(R.id.bookmark_icon);
            fsvStar = v.findViewById(R.id.star_bar);
        }
    }
}
