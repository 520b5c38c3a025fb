package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Parses selector expressions such as "1-5,!3,odd" into a list of 1-based indexes.
 */
public class NthSelectorParser {

   // Token types
   public static final int TOKEN_COMMA   = 1;
   public static final int TOKEN_DASH    = 2;
   public static final int TOKEN_NOT     = 3;
   public static final int TOKEN_WORD    = 4;
   public static final int TOKEN_NUMBER  = 5;
   public static final int TOKEN_END     = 6;

   public int         pos;
   public char[]      chars;

   // low, high, and exclude represent the parsed values of the
   // current term
   public int         low;
   public int         high;
   public boolean     exclude;
   public boolean     even;
   public boolean     odd;

   // token values
   public int         number;
   public String      word;

   /**
    * Parses a complete selector. Each comma-separated term adds indexes to the list,
    * or removes them when the term is excluding.
    *
    * @param selector The selector expression.
    * @param arrayLength The highest index that may be selected.
    */
   public static List<Integer> parse(String selector, int arrayLength)
   {
        NthSelectorParser parser = new NthSelectorParser(selector);
        LinkedList<Integer> indexList = new LinkedList<Integer>();

        // terms that set nothing are skipped
        boolean done = false;
        while (!done) {
            done = parser.parseTerm();

            // A term with no number, range or parity word changes nothing, such as a bare "!".
            if ((parser.low != -1 || parser.high != -1 || parser.even || parser.odd)) {
                // Clamping: low below 1 becomes 1, and an unset or too large high becomes
                // arrayLength; "3-" with length 10 gives 3 to 10.
                if (parser.low < 1) {
                    parser.low = 1;
                }
                if (parser.high < 1 || parser.high > arrayLength) {
                    parser.high = arrayLength;
                }
                // low is clamped too, so "15" with length 10 selects only 10.
                if (parser.low > arrayLength) {
                    parser.low = arrayLength;
                }

                // Exclusion removes only indexes already added, so order matters: "1-5,!3" drops
                // 3, while "!3,1-5" keeps it.
                if (parser.exclude) {
                    // put into canonical form
                    if (parser.low > parser.high) {
                        int tmp = parser.high;
                        parser.high = parser.low;
                        parser.low = tmp;
                    }

                    // Only entries of the selected parity are removed; "!even" removes every even
                    // index.
                    for (ListIterator<Integer> li = indexList.listIterator(); li.hasNext(); ) {
                         int i = li.next().intValue();
                         if (parser.even && (i & 1) == 1) {
                              continue;
                         }
                         if (parser.odd && (i & 1) == 0) {
                               continue;
                         }
                         if (i >= parser.low && i <= parser.high) {
                              li.remove();
                         }
                    }

                } else {
                    int inc = 1;

                    // Includes are never deduplicated: "1-3,2" yields 1, 2, 3, 2.
                    if (parser.low > parser.high) {
                          // descending range
                          inc = -1;
                          if (parser.odd || parser.even) {
                              if (parser.even) {
                                    // Moves the start onto the chosen parity and steps by two
                                    // downward; "odd6-1" gives 5, 3, 1.
                                    parser.low &= ~1;
                              } else if ((parser.low & 1) == 0) {
                                    parser.low -= 1;
                              }
                              inc = -2;
                          }
                          for (int i = parser.low; i >= parser.high; i += inc) {
                              indexList.add(i);
                          }
                    }
                    else {
                          if (parser.odd || parser.even) {
                              if (parser.odd) {
                                    // Moves the start onto the chosen parity and steps by two;
                                    // "even3-8" gives 4, 6, 8.
                                    parser.low |= 1;
                              } else if ((parser.low & 1) == 1) {
                                    parser.low += 1;
                              }
                              inc = 2;
                          }
                          for (int i = parser.low; i <= parser.high; i += inc) {
                              indexList.add(i);
                          }
                    }
                }
            } // if low and high match something
        }
        return indexList;
   }

   /**
    * Creates a new parser for the given selector.
    *
    * @param selector The selector expression.
    */
   public NthSelectorParser(String selector) {
        // selector must not be null.
        chars = selector.toCharArray();
        pos = 0;
   }

   /**
    * Parses a single comma-separated term of the selector expression, setting low, high,
    * exclude, even and odd.
    *
    * @return True if the end of the selector has been reached, false if another term follows.
    */
   public boolean parseTerm() {
        // initialize instance properties for low, high, and exclude
        low = -1;
        high = -1;
        exclude = false;
        even = false;
        odd = false;

        int state = STATE_START;

        while (true) {
            int token = nextToken();
            if (token == TOKEN_END || token == TOKEN_COMMA) {
                // A lone number at the end of a term selects just that index.
                if (state == STATE_NUMBER) {
                    high = low;
                }
                return token == TOKEN_END;
            }

            switch (state) {
                case STATE_START:
                    switch (token) {
                       case TOKEN_NUMBER:
                            low = number;
                            state = STATE_NUMBER;
                            break;
                        case TOKEN_DASH:
                            state = STATE_DASH;
                            break;
                        // "!" may appear anywhere in a term and marks the whole term as excluding.
                        case TOKEN_NOT:
                            exclude = true;
                            break;
                        default: // a word
                            applyWord();
                            state = STATE_WORD;
                            break;
                    }
                    break;

                case STATE_NUMBER:
                    switch (token) {
                        case TOKEN_DASH:
                            state = STATE_DASH;
                            break;
                        case TOKEN_NOT:
                            exclude = true;
                            high = low;
                            state = STATE_START;
                            break;
                        default:
                            // a single number selects only itself
                            high = low;
                            applyWord();
                            state = STATE_START;
                            break;
                    }
                    break;

                case STATE_WORD:
                    switch (token) {
                        case TOKEN_NUMBER:
                            low = number;
                            state = STATE_NUMBER;
                            break;
                        case TOKEN_DASH:
                            state = STATE_DASH;
                            break;
                        case TOKEN_NOT:
                            exclude = true;
                            break;
                        default:
                            applyWord();
                            break;
                    }
                    break;

                case STATE_DASH:
                    switch (token) {
                        case TOKEN_NUMBER:
                            high = number;
                            state = STATE_START;
                            break;
                        // A word after a dash leaves high unset, so the range runs to arrayLength;
                        // "2-odd" with length 10 gives 3, 5, 7, 9.
                        case TOKEN_WORD:
                            applyWord();
                            state = STATE_START;
                            break;
                        case TOKEN_NOT:
                            exclude = true;
                            state = STATE_START;
                            break;
                        case TOKEN_DASH:
                            // repeated dashes are ignored
                            break;
                    }
            }
        }
   }

   /**
    * Steps back one character in the input, never before the start.
    */
   public void pushBack() {
        // Called only right after a character was consumed, so this steps back onto that
        // delimiter.
        --pos;
        if (pos < 0) {
            pos = 0;
        }
   }
   /**
    * Returns the next token from the input.
    *
    * @return The type of the next token; its text and numeric value are stored in word and number.
    */
   public int nextToken() {
        StringBuffer tokenBuf = new StringBuffer();

        // the tokenizer uses the start, number and word state values
        int tokenState = STATE_START;

        while (true) {
            char ch = nextChar();
            if (ch == EOF_CHAR) {
                if (tokenState == STATE_NUMBER) {
                    word = tokenBuf.toString();
                    // A digit run beyond int range makes parseInt throw NumberFormatException.
                    number = Integer.parseInt(word);
                    return TOKEN_NUMBER;
                }
                if (tokenState == STATE_WORD) {
                    word = tokenBuf.toString().toLowerCase();
                    return TOKEN_WORD;
                } else {
                    return TOKEN_END;
                }
            }

            switch (tokenState) {
                case STATE_START:
                    // Only ',', '-' and '!' are tokens by themselves; a digit starts a number and
                    // any other character starts a word.
                    switch (ch) {
                        case ',':
                            return TOKEN_COMMA;
                        case '-':
                            return TOKEN_DASH;
                        case '!':
                            return TOKEN_NOT;
                        default:
                            tokenBuf.append(ch);
                            if (ch >= '0' && ch <= '9') {
                                tokenState = STATE_NUMBER;
                            } else {
                                tokenState = STATE_WORD;
                            }
                    }
                    break;

                case STATE_NUMBER:
                    // Whitespace is skipped before this check, so "1 2" reads as the single number
                    // 12.
                    if (ch < '0' || ch > '9') {
                        pushBack();
                        word = tokenBuf.toString();
                        number = Integer.parseInt(word);
                        return TOKEN_NUMBER;
                    }
                    tokenBuf.append(ch);
                    break;

                case STATE_WORD:
                    // Only delimiters end a word, so "even odd" reads as "evenodd" and matches
                    // neither.
                    if (DELIMITERS.indexOf(ch) >= 0) {
                        // a delimiter ends the word
                        pushBack();
                        word = tokenBuf.toString().toLowerCase();
                        return TOKEN_WORD;
                    }
                    tokenBuf.append(ch);
            }
        }
   }

   /**
    * Returns the next character of the input, skipping whitespace and control characters.
    *
    * @return The next character, or EOF_CHAR at the end of the input.
    */
   public char nextChar() {
        while (true) {
            if (pos >= chars.length) {
                return EOF_CHAR;
            }
            char c = chars[pos++];
            // Characters at or below space, control characters included, are dropped.
            if (c > ' ') {
                return c;
            }
        }
   }

   public final void applyWord() {
        // Words are lower-cased, so "ODD" works; unknown words are ignored and the last parity
        // word wins.
        if (word.equals("odd") || word.equals("o")) {
              odd = true;
              even = false;
        } else if (word.equals("even") || word.equals("e")) {
              even = true;
              odd = false;
        }
   }

   /**
    * End-of-input sentinel; a literal U+FFFF in the input is also read as the end.
    */
   public static final char    EOF_CHAR        = 0xffff;
   // Parser states
   public static final int  STATE_START     = 0;
   public static final int  STATE_NUMBER    = 1;
   public static final int  STATE_WORD      = 2;
   public static final int  STATE_DASH      = 3;

   // Token delimiter characters
    public static final String DELIMITERS = "-,!0123456789";
}
