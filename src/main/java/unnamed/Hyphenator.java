/*
 * Splits a word at a dictionary hyphenation point so that the first part plus a hyphen fits in a
 * given width. hyphenate returns that part and stores the rest in remainder, which getRemainder
 * returns until the next call.
 */
package unnamed;

public class Hyphenator
    implements HyphenationStrategy
{
    public String remainder;
    public HyphenDictionary dictionary;

    public Hyphenator(String bundlePath, String file, int leftMin, int rightMin)
    {
        dictionary = new HyphenDictionary(bundlePath, file,  leftMin, rightMin);
    }


    @Override
    public String getRemainder()
    {
        return remainder;
    }

    @Override
    public String hyphenate(String strWord, TextMeasurer uePaint, float floatOffset, float floatMaxWidth)
    {
        // Set to the whole word first, so every early empty return leaves the full word as the
        // remainder.
        remainder = strWord;
        String strHyphen = getSeparator();
        float floatHyphenWidth = uePaint.measureWidth(strHyphen, floatOffset);
        if (floatHyphenWidth > floatMaxWidth) {
            return "";
        }
        String result = "";
        HyphenatedWord arrWordHyphens = dictionary.lookup(strWord);
        if (null == arrWordHyphens) {
            return "";
        }
        int nWordLength = arrWordHyphens.getCount();
        int iChar = 0;
        // Find the longest prefix that still fits together with the hyphen.
        while (iChar < nWordLength) {
            String strNext = arrWordHyphens.getPrefix(iChar);
            if (uePaint.measureWidth(strNext, floatOffset) + floatHyphenWidth > floatMaxWidth) {
                break;
            }
            iChar ++;
        }
        // iChar stops at the first prefix that does not fit, so one step back is the last prefix
        // that fits. If prefixes 0 and 1 fit and 2 does not, prefix 1 is used. If none fits, iChar
        // drops to -1 and the result is empty.
        if (--iChar < 0) {
            return "";
        }
        else {
            remainder = arrWordHyphens.getRemainder(iChar);
            result = arrWordHyphens.getPrefix(iChar) + strHyphen;
        }
        return result;
    }

    @Override
    public String getSeparator()
    {
        return "-";
    }
}
