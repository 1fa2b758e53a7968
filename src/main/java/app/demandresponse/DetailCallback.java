/*
 * Single-method callback that receives a chosen SelectableOption.
 */
package app.demandresponse;

import app.efficiency.report.SelectableOption;

public interface DetailCallback {
    void onDetailSelected(SelectableOption selectableOption);
}
