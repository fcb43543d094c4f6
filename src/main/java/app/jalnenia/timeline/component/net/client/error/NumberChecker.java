/*
 * Counts digits as floor(log10(n)) + 1: 1,000,000 gives 7 and returns true, while 999,999 gives 6
 * and returns false.
 */
package app.jalnenia.timeline.component.net.client.error;

public final class NumberChecker {
    public static final NumberChecker INSTANCE = new NumberChecker();

    private NumberChecker() {
    }

    public final boolean hasMoreThanSixDigits(int number) {
        if (((int) (1.0d + Math.log10((double) number))) > 6) {
            return true;
        }
        return false;
    }
}
