/*
 * Mutable holder pairing two int values in public fields.
 */
package app.ads.nativead;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
