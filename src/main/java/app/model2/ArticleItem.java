/*
 * Article record of text fields, a thumbnail Bitmap and a published date string; implements
 * WeatherData by returning the subtitle field from getArticleSubtitle.
 */
package app.model2;

import android.graphics.Bitmap;

public final class ArticleItem implements WeatherData {
    public String articleTitle;
    public String articleSubtitle;
    public String author;
    public String category;
    public String url;
    public String imageUrl;
    public Bitmap thumbnail;
    public String publishedDate;

    @Override
    public String getArticleSubtitle() {
        return articleSubtitle;
    }
}
