/*
 * Wraps Realm's default instance to keep per-word favourite and star data as Vocabulary records.
 * Writes copy the object into Realm inside a transaction that is cancelled if an exception occurs.
 * Reads query by stored field name and return the matching results. The category rating combines
 * the Realm star sum with the word count from DBHandler's SQLite database.
 */
package mng.com.pronounciation.db;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.Vocabulary;

public class RealmHelper {

    /**
     * The flag is set before the copy, so the stored record is saved as a favourite.
     */
    public void addFavouriteItem(Vocabulary item) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            if (item != null) {
                item.setFavorite(true);
            }

            realm.copyToRealmOrUpdate(item);
            realm.commitTransaction();
        } catch (Exception ex) {
            Utility.handleException(ex);
            // Cancelling ends the open write transaction, so the realm is not left inside it.
            realm.cancelTransaction();
        }
    }

    /**
     * Returns true even when no record has this id. It returns false only when an exception
     * occurs.
     */
    public boolean deleteFavouriteItemById(int id) {
        final Realm realm = Realm.getDefaultInstance();
        boolean result = false;

        try {
            final RealmResults<Vocabulary> results = getVocabularyByID(id);
            if (results != null && results.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results.get(0).deleteFromRealm();
                    }
                });
            }

            result = true;
        } catch (Exception ex) {
            Utility.handleException(ex);
        }

        return result;
    }

    public RealmResults<Vocabulary> getListFavorite() {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Vocabulary> query = realm.where(Vocabulary.class);

        // The string must match Vocabulary's stored field name, or the query fails.
        query.equalTo("IsFavorite", true);

        RealmResults<Vocabulary> results = query.findAll();

        return results;
    }

    public RealmResults<Vocabulary> getListVocabularyByPronounID(int pronounID) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Vocabulary> query = realm.where(Vocabulary.class);

        query.equalTo("Category", pronounID);
        RealmResults<Vocabulary> results = query.findAll();
        return results;
    }

    /**
     * Averages the stars over every word in the category, so words with no Realm record count as
     * zero. For example, with 10 words and two stored ratings of 4 and 5, the result is 9 / 10 =
     * 0.9. If an exception occurs, the result stays 0.
     */
    public float getPronounStarByCategory(int categoryId, Context context) {
        float star = 0;
        try {
            RealmResults<Vocabulary> results = getListVocabularyByPronounID(categoryId);
            Number sum = results.sum("Star");
            DBHandler dbHandler = new DBHandler(context);
            int totalVocabulary = dbHandler.getTotalVocabularyByCategory(categoryId);
            star = sum.floatValue() / totalVocabulary;
        } catch (Exception ex) {
            Utility.handleException(ex);
        }

        return star;
    }

    public RealmResults<Vocabulary> getVocabularyByID(int vocabularyID) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Vocabulary> query = realm.where(Vocabulary.class);
        query.equalTo("Id", vocabularyID);
        RealmResults<Vocabulary> results = query.findAll();
        return results;
    }

    /**
     * The star is set on the passed object before it is copied. The method returns true only after
     * the commit succeeds.
     */
    public boolean updateVocabularyStar(Vocabulary vocal, float star) {
        boolean result = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        try {
            vocal.setStar(star);
            realm.copyToRealmOrUpdate(vocal);

            realm.commitTransaction();
            result = true;
        } catch (Exception ex) {
            Utility.handleException(ex);
            realm.cancelTransaction();
        }

        return result;
    }
}
