/*
 * A one-method listener interface that receives a boolean flag named shown.
 */
package adapterdelegates;

public interface CheckChangeListener {
    void onToggle(boolean shown);
}
