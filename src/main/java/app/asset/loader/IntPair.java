/*
 * Holds two final ints that are set once in the constructor; getWidth returns first, the same
 * value getFirst returns.
 */
package app.asset.loader;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getWidth() {
        return first;
    }
}
