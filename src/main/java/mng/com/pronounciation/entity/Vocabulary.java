/*
 * Realm-persisted vocabulary entry keyed by Id. It holds the English word, a local word, pinyin, a
 * sound clip as raw bytes, a star score, a category and a favourite flag. PracticeActivity shows
 * it, plays Sound, toggles IsFavorite through the bookmark and saves the best speech score into
 * Star.
 */
package mng.com.pronounciation.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Vocabulary extends RealmObject{
    /**
     * Realm keeps one stored row per Id value; PracticeActivity passes this value to
     * deleteFavouriteItemById when a bookmark is removed.
     */
    @PrimaryKey
    int Id;
    String English;
    String LocalWord;
    String Pinyin;
    byte[] Sound;
    float Star;
    int Category;
    boolean IsFavorite;

    public String getEnglish() {
        return English;
    }

    public int getId() {
        return Id;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public byte[] getSound() {
        return Sound;
    }

    public float getStar() {
        return Star;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public void setEnglish(String english) {
        English = english;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLocalWord(String localWord) {
        LocalWord = localWord;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }

    public void setSound(byte[] sound) {
        Sound = sound;
    }

    public void setStar(float star) {
        Star = star;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }
}
