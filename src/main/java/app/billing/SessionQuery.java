/*
 * Mutable holder for paging and search state, such as page number and size, totals, offset, sort
 * and filter text, and for payment and text-to-pay settings. String fields start empty rather than
 * null, numbers start at zero and flags start false.
 */
package app.billing;

import app.billing5.ModuleJsonFactory;

public final class SessionQuery {

    public static final ModuleJsonFactory DEFAULT = new ModuleJsonFactory(23, 0);
    public int pageNo;
    public String query = "";
    public int total;
    public String filter = "";
    public int pageSize;
    public boolean hasMore;
    public String sortBy = "";
    public int count;
    public int offset;
    public int textToPayProfileId;
    public int paymentProfileId;
    public String paymentToken = "";
    public int paymentTypeId;
    public String paymentAccount = "";
    public boolean isTextToPayVerified;
    public String phone = "";
    public int textOnDueDate;
    public int textBeforeDueDate;
}
