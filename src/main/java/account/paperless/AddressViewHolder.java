/*
 * Builds the view binding for one service-account list item. The constructor looks up thirty-eight
 * child views by resource ID from the item's root view, one after another. It casts each to its
 * widget class and stops at the first one that comes back null. When all are found, twenty-seven
 * of them go positionally into an ItemServiceAccountBinding and the constructor returns; otherwise
 * it throws a NullPointerException naming the missing view's resource. The holder keeps the
 * adapter it was created with, which getAdapter returns, and the binding, both fixed at
 * construction.
 */
package account.paperless;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

import app.layout.ItemServiceAccountBinding;
import app.storage.ViewFinder;

/**
 * Extends RecyclerView.ViewHolder, which keeps the root view passed to super as the holder's item
 * view.
 */
public final class AddressViewHolder extends ViewHolder {
    /**
     * Type constant 0, a static value callers can compare against without a holder instance.
     */
    public static final int VIEW_TYPE = 0;
    /**
     * The adapter that created this holder; it is final, is assigned before any view lookup, and
     * is the same reference getAdapter returns.
     */
    public final ServiceAccountAdapter listener;
    /**
     * Final, so Java demands that every path through the constructor either assigns it or throws.
     * It is assigned in exactly one place, after the last view check passes, so any holder that
     * exists has a non-null binding.
     */
    public final ItemServiceAccountBinding binding;

    /**
     * Preconditions: view must be a CardView, and every ID looked up below must be found through
     * ViewFinder as the class it is cast to. A missing view ends in a NullPointerException and a
     * view of the wrong class in a ClassCastException; in neither case is a holder produced.
     */
    public AddressViewHolder(ServiceAccountAdapter listener, View view) {
        // Java requires the superclass call before any field is assigned; ViewHolder receives the
        // root view here.
        super(view);
        this.listener = listener;

        // The local id is reassigned just before each lookup, so at any moment it names the lookup
        // last attempted. When a null check fails, control drops out of all enclosing ifs to the
        // throw at the end, with id still holding that view's ID. Example: if clAddressDetail and
        // container are found but icMore is not, id equals R.id.icMore and the message names
        // icMore's resource. A new lookup added without first setting id would make its failure
        // report the previous view instead.
        int id = R.id.clAddressDetail;
        // The cast runs before the null check. A null result passes the cast and is caught by the
        // check, while a view of another class throws ClassCastException here instead of the
        // missing-view exception.
        ConstraintLayout clAddressDetail = (ConstraintLayout) ViewFinder.findChildView(view, id);
        if (clAddressDetail != null) {
            id = R.id.container;
            // Like every lookup below, this one searches from the root view given to the
            // constructor, not from clAddressDetail or any other container already found.
            LinearLayout container = (LinearLayout) ViewFinder.findChildView(view, id);
            if (container != null) {
                id = R.id.icMore;
                IconTextView icMore = (IconTextView) ViewFinder.findChildView(view, id);
                if (icMore != null) {
                    // This and the later lbl lookups other than lblRole, together with
                    // clAddressDetail and llAccountDetail, make eleven views the binding does not
                    // receive. They are checked only for presence, yet a missing one still aborts
                    // construction with the exception at the end.
                    id = R.id.lblAccountHolder;
                    SCMTextView lblAccountHolder = (SCMTextView) ViewFinder.findChildView(view, id);
                    if (lblAccountHolder != null) {
                        id = R.id.lblConsumerCategory;
                        SCMTextView lblConsumerCategory = (SCMTextView) ViewFinder.findChildView(view, id);
                        if (lblConsumerCategory != null) {
                            id = R.id.lblInstallation;
                            SCMTextView lblInstallation = (SCMTextView) ViewFinder.findChildView(view, id);
                            if (lblInstallation != null) {
                                id = R.id.lblMeterNumber;
                                SCMTextView lblMeterNumber = (SCMTextView) ViewFinder.findChildView(view, id);
                                if (lblMeterNumber != null) {
                                    id = R.id.lblMeterType;
                                    SCMTextView lblMeterType = (SCMTextView) ViewFinder.findChildView(view, id);
                                    if (lblMeterType != null) {
                                        id = R.id.lblNamePlate;
                                        SCMTextView lblNamePlate = (SCMTextView) ViewFinder.findChildView(view, id);
                                        if (lblNamePlate != null) {
                                            id = R.id.lblPrimaryEmail;
                                            SCMTextView lblPrimaryEmail = (SCMTextView) ViewFinder.findChildView(view, id);
                                            if (lblPrimaryEmail != null) {
                                                id = R.id.lblPrimaryPhone;
                                                SCMTextView lblPrimaryPhone = (SCMTextView) ViewFinder.findChildView(view, id);
                                                if (lblPrimaryPhone != null) {
                                                    // lblRole is the only lbl view handed to the
                                                    // binding, third in its argument list after
                                                    // container and icMore.
                                                    id = R.id.lblRole;
                                                    SCMTextView lblRole = (SCMTextView) ViewFinder.findChildView(view, id);
                                                    if (lblRole != null) {
                                                        id = R.id.lblSanctionLoad;
                                                        SCMTextView lblSanctionLoad = (SCMTextView) ViewFinder.findChildView(view, id);
                                                        if (lblSanctionLoad != null) {
                                                            id = R.id.llAccountDetail;
                                                            LinearLayout llAccountDetail = (LinearLayout) ViewFinder.findChildView(view, id);
                                                            if (llAccountDetail != null) {
                                                                id = R.id.rbAccountDetail;
                                                                // rbAccountDetail is cast to SCMTextView like the tv
                                                                // views, so a layout that declares it as another
                                                                // widget class fails the cast here.
                                                                SCMTextView rbAccountDetail = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                if (rbAccountDetail != null) {
                                                                    id = R.id.setActive;
                                                                    LinearLayout setActive = (LinearLayout) ViewFinder.findChildView(view, id);
                                                                    if (setActive != null) {
                                                                        // From here on every lookup is a tv view, and all
                                                                        // twenty-two are passed to the binding in the same
                                                                        // order as they are looked up.
                                                                        id = R.id.tvAccountAddress;
                                                                        SCMTextView tvAccountAddress = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                        if (tvAccountAddress != null) {
                                                                            id = R.id.tvAccountHolder;
                                                                            SCMTextView tvAccountHolder = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                            if (tvAccountHolder != null) {
                                                                                id = R.id.tvAccountNumber;
                                                                                SCMTextView tvAccountNumber = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                if (tvAccountNumber != null) {
                                                                                    id = R.id.tvConsumerCategory;
                                                                                    SCMTextView tvConsumerCategory = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                    if (tvConsumerCategory != null) {
                                                                                        id = R.id.tvDefault;
                                                                                        SCMTextView tvDefault = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                        if (tvDefault != null) {
                                                                                            id = R.id.tvHeaderAccountNumber;
                                                                                            SCMTextView tvHeaderAccountNumber = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                            if (tvHeaderAccountNumber != null) {
                                                                                                id = R.id.tvInstallation;
                                                                                                SCMTextView tvInstallation = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                if (tvInstallation != null) {
                                                                                                    id = R.id.tvMailingAddress;
                                                                                                    SCMTextView tvMailingAddress = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                    if (tvMailingAddress != null) {
                                                                                                        id = R.id.tvMailingAddressTitle;
                                                                                                        SCMTextView tvMailingAddressTitle = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                        if (tvMailingAddressTitle != null) {
                                                                                                            id = R.id.tvMeterNumber;
                                                                                                            SCMTextView tvMeterNumber = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                            if (tvMeterNumber != null) {
                                                                                                                id = R.id.tvMeterType;
                                                                                                                SCMTextView tvMeterType = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                if (tvMeterType != null) {
                                                                                                                    id = R.id.tvNamePlate;
                                                                                                                    SCMTextView tvNamePlate = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                    if (tvNamePlate != null) {
                                                                                                                        id = R.id.tvPaperlessBillingStatus;
                                                                                                                        SCMTextView tvPaperlessBillingStatus = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                        if (tvPaperlessBillingStatus != null) {
                                                                                                                            id = R.id.tvPaperlessBillingTitle;
                                                                                                                            SCMTextView tvPaperlessBillingTitle = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                            if (tvPaperlessBillingTitle != null) {
                                                                                                                                id = R.id.tvPrimaryEmail;
                                                                                                                                SCMTextView tvPrimaryEmail = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                if (tvPrimaryEmail != null) {
                                                                                                                                    id = R.id.tvPrimaryPhone;
                                                                                                                                    SCMTextView tvPrimaryPhone = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                    if (tvPrimaryPhone != null) {
                                                                                                                                        // The order of lookups decides which ID the
                                                                                                                                        // exception reports when several are missing: only
                                                                                                                                        // the first failure is reported, and later lookups
                                                                                                                                        // never run. Example: with both tvRole and tvTitle
                                                                                                                                        // absent, the chain stops here and the message names
                                                                                                                                        // tvRole, even though tvTitle is also missing.
                                                                                                                                        id = R.id.tvRole;
                                                                                                                                        SCMTextView tvRole = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                        if (tvRole != null) {
                                                                                                                                            id = R.id.tvRoleName;
                                                                                                                                            SCMTextView tvRoleName = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                            if (tvRoleName != null) {
                                                                                                                                                id = R.id.tvRoleTitle;
                                                                                                                                                SCMTextView tvRoleTitle = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                                if (tvRoleTitle != null) {
                                                                                                                                                    id = R.id.tvSanctionLoad;
                                                                                                                                                    SCMTextView tvSanctionLoad = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                                    if (tvSanctionLoad != null) {
                                                                                                                                                        id = R.id.tvSwitchAccount;
                                                                                                                                                        SCMTextView tvSwitchAccount = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                                        if (tvSwitchAccount != null) {
                                                                                                                                                            id = R.id.tvTitle;
                                                                                                                                                            SCMTextView tvTitle = (SCMTextView) ViewFinder.findChildView(view, id);
                                                                                                                                                            // Last of the thirty-eight checks; only when it
                                                                                                                                                            // passes is the binding built and the constructor
                                                                                                                                                            // returns.
                                                                                                                                                            if (tvTitle != null) {
                                                                                                                                                                // The root view itself must be a CardView. This cast
                                                                                                                                                                // runs only after every child lookup has succeeded,
                                                                                                                                                                // so a wrong root class surfaces as a
                                                                                                                                                                // ClassCastException rather than as a missing-view
                                                                                                                                                                // error.
                                                                                                                                                                CardView root = (CardView) view;
                                                                                                                                                                // Arguments are positional and must line up with the
                                                                                                                                                                // ItemServiceAccountBinding constructor's
                                                                                                                                                                // parameters. container and setActive are
                                                                                                                                                                // LinearLayout and icMore is IconTextView; all the
                                                                                                                                                                // rest are SCMTextView. Swapping two arguments of
                                                                                                                                                                // the same type therefore still compiles but hands
                                                                                                                                                                // the binding the wrong view for that position.
                                                                                                                                                                binding = new ItemServiceAccountBinding(
                                                                                                                                                                    container,
                                                                                                                                                                    icMore,
                                                                                                                                                                    lblRole,
                                                                                                                                                                    rbAccountDetail,
                                                                                                                                                                    setActive,
                                                                                                                                                                    tvAccountAddress,
                                                                                                                                                                    tvAccountHolder,
                                                                                                                                                                    tvAccountNumber,
                                                                                                                                                                    tvConsumerCategory,
                                                                                                                                                                    tvDefault,
                                                                                                                                                                    tvHeaderAccountNumber,
                                                                                                                                                                    tvInstallation,
                                                                                                                                                                    tvMailingAddress,
                                                                                                                                                                    tvMailingAddressTitle,
                                                                                                                                                                    tvMeterNumber,
                                                                                                                                                                    tvMeterType,
                                                                                                                                                                    tvNamePlate,
                                                                                                                                                                    tvPaperlessBillingStatus,
                                                                                                                                                                    tvPaperlessBillingTitle,
                                                                                                                                                                    tvPrimaryEmail,
                                                                                                                                                                    tvPrimaryPhone,
                                                                                                                                                                    tvRole,
                                                                                                                                                                    tvRoleName,
                                                                                                                                                                    tvRoleTitle,
                                                                                                                                                                    tvSanctionLoad,
                                                                                                                                                                    tvSwitchAccount,
                                                                                                                                                                    tvTitle);
                                                                                                                                                                // Returning here skips the throw below and is the
                                                                                                                                                                // only exit that leaves binding assigned; without it
                                                                                                                                                                // every construction would fall through to the
                                                                                                                                                                // exception.
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the null checks failed, with id naming the first view not
        // found.
        String message = "Missing required view with ID: ";
        // Android's getResourceName returns the full name in package:type/entry form, so the
        // message names the exact ID entry rather than its integer value.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing means no holder is returned to whoever is constructing it.
        throw new NullPointerException(message.concat(resourceName));
    }

    /**
     * Returns the adapter passed to the constructor; the field is final, so every call gives the
     * same reference.
     */
    public ServiceAccountAdapter getAdapter() {
        return listener;
    }

}
