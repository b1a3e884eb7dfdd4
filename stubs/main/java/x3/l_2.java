/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package x3;

/** The recogniser's parts: its backend for given options, and its executor. */
public final class l_2 {
    public final v1.c0_2 a = new v1.c0_2(1) {
        @Override
        protected Object c(Object options) {
            return new c_2((y3.a_2) options);
        }
    };
    public final r3.d_2 b = new r3.d_2();
}
