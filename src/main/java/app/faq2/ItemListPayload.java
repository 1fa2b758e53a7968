/*
 * A LoginAction that carries a list of items, an extra object and an integer mode, all fixed at
 * construction.
 */
package app.faq2;

import java.util.ArrayList;

import app.login.LoginAction;

public final class ItemListPayload implements LoginAction {
    public final int mode;
    public final ArrayList items;
    public final Object extra;

    public ItemListPayload(ArrayList items, Object extra, int mode) {
        this.mode = mode;
        this.items = items;
        this.extra = extra;
    }
}
