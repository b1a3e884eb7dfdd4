/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package v3;

/** A text recogniser. */
public interface b_2 {
}
