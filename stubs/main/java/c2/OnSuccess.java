/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package c2;

/** Receives a task's result. */
public interface OnSuccess<T> {
    void onSuccess(T result);
}
