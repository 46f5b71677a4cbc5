/*
 * Search parameters: title, category, keyword, city, radius and a TransitRoute of options. The
 * constructor creates options, so getOptions returns a non-null object unless the public field is
 * reassigned.
 */
package app.ui.model;

public class SearchParams {
    public String title;
    public String category;
    public String keyword;
    public String city;
    public int radius;
    public TransitRoute options;

    public SearchParams() { this.options = new TransitRoute(); }

    public void setBasic(String title, String city, int radius) {
        this.title = title;
        this.city = city;
        this.radius = radius;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) { this.category = category; }

    public TransitRoute getOptions() {
        return this.options;
    }
}
