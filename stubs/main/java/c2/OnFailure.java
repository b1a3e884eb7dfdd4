/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package c2;

/** Receives the exception of a task that failed. */
public interface OnFailure {
    void onFailure(Exception e);
}
