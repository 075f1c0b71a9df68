package ad.reward;

public class ValueRange {
    /**
     * Accepts a type code only when it lies from 1 through 9.
     */
    public static boolean isValidType(int type) {
        return 1 <=type && type <=9;
    }
}
