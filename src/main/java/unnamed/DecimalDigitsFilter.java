package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of an amount field: refuses an edit that would leave more than the given number of
 * digits after the decimal point.
 */
public class DecimalDigitsFilter implements InputFilter {
    private final int digitsAfterPoint;

    public DecimalDigitsFilter(int digitsAfterPoint) {
        this.digitsAfterPoint = digitsAfterPoint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, so pastes and inserts in the middle are
        // checked too.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        // Returning "" refuses the edit and null accepts it. With 2 digits, "12.345" is refused;
        // text with no point always passes.
        if (point >= 0 && result.length() - point - 1 > digitsAfterPoint) {
            return "";
        }
        return null;
    }
}
