package app.model3;

import java.util.ArrayList;

/**
 * Strings start empty and items empty, so fresh instances hold no nulls.
 */
public final class FormState {
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public ArrayList items;
    public String footer;
    public boolean selected;

    public FormState() {
        title = "";
        subtitle = "";
        description = "";
        imageUrl = "";
        items = new ArrayList();
        footer = "";
    }
}
