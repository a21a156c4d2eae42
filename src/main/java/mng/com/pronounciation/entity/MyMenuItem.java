/*
 * Plain holder for one menu category's symbol, color, description, title and star rating, read and
 * written only through getters and setters with no checks. LearningPronounFragment fills its Star
 * from a background thread with the category's average score.
 */
package mng.com.pronounciation.entity;

public class MyMenuItem {
    private String CategorySymbol;

    public String getCategorySymbol() {
        return CategorySymbol;
    }

    public String getColor() {
        return Color;
    }

    public String getDescription() {
        return Description;
    }

    public float getStar() {
        return Star;
    }

    public String getTitle() {
        return Title;
    }

    public void setCategorySymbol(String categorySymbol) {
        CategorySymbol = categorySymbol;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setStar(float star) {
        Star = star;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String Color;
    private String Description;
    /**
     * Written by loadScore in LearningPronounFragment as the mean of the category's item stars.
     */
    private float Star;
    private String Title;
}
