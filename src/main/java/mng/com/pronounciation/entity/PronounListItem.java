/*
 * Data holder for one pronunciation entry: an id, two description strings, video, short-video and
 * thumbnail strings, a title and a star score, all reached through plain accessors.
 * DBHandler.getCategoryByMenu returns lists of these, and LearningPronounFragment averages their
 * Star values into a rating for the whole category.
 */
package mng.com.pronounciation.entity;

public class PronounListItem {

    public int getId() {
        return Id;
    }

    public String getPronounDescription() {
        return PronounDescription;
    }

    public String getPronounDescriptionVN() {
        return PronounDescriptionVN;
    }

    public String getShortVideo() {
        return ShortVideo;
    }

    public float getStar() {
        return Star;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getTitle() {
        return Title;
    }

    public String getVideo() {
        return Video;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPronounDescription(String pronounDescription) {
        PronounDescription = pronounDescription;
    }

    public void setShortVideo(String shortVideo) {
        ShortVideo = shortVideo;
    }

    public void setStar(float star) {
        Star = star;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setVideo(String video) {
        Video = video;
    }

    private int Id;
    private String PronounDescription;
    private String PronounDescriptionVN;
    private String ShortVideo;
    /**
     * Summed and divided by the list size in getStarOfMenu, so entries with 3, 4 and 5 give a
     * category star of 4.
     */
    private float Star;
    private String Thumbnail;
    private String Title;
    private String Video;
}
