package app.model3;

import java.util.ArrayList;

/**
 * Strings start empty and items empty, so fresh instances hold no nulls. As a message of a thread
 * it holds the sender, date, body and attachments; as a reply being sent, description and items.
 */
public final class FormState {
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public ArrayList items;
    public String footer;
    public boolean selected;
    public String senderName;
    public String emailSender;
    public String date;
    public String body;
    public ArrayList attachments;

    public FormState() {
        title = "";
        subtitle = "";
        description = "";
        imageUrl = "";
        items = new ArrayList();
        footer = "";
        senderName = "";
        emailSender = "";
        date = "";
        body = "";
        attachments = new ArrayList();
    }
}
