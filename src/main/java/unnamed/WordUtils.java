/*
 * Static helpers that change letter case word by word, take initials, swap case and wrap text.
 * Words are separated by a given delimiter set, or by whitespace when the set is null, as decided
 * by isDelimiter. capitalizeFully lowercases the text and then reuses capitalize. Null input comes
 * back as null.
 */
package unnamed;

public class WordUtils {

	public static String capitalize(String str) {
		return capitalize(str, null);
	}

	public static String capitalize(String str, char[] delimiters) {
		// A null array becomes -1, so only an explicitly empty array, which can match nothing,
		// returns the input unchanged. For example, "hello world" becomes "Hello World". Only the
		// first letter after a delimiter changes, so "hELLO" becomes "HELLO".
		int delimLen = delimiters == null ? -1 : delimiters.length;
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);
		boolean capitalizeNext = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);

			if (isDelimiter(ch, delimiters)) {
				buffer.append(ch);
				capitalizeNext = true;
			} else if (capitalizeNext) {
				buffer.append(Character.toTitleCase(ch));
				capitalizeNext = false;
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	public static String capitalizeFully(String str) {
		return capitalizeFully(str, null);
	}

	public static String capitalizeFully(String str, char[] delimiters) {
		int delimLen = delimiters == null ? -1 : delimiters.length;
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		// Lowercasing first makes the rest of each word lower case, so "hELLO wORLD" becomes
		// "Hello World".
		str = str.toLowerCase();
		return capitalize(str, delimiters);
	}

	public static String initials(String str) {
		return initials(str, null);
	}

	public static String initials(String str, char[] delimiters) {
		if (str == null || str.length() == 0) {
			return str;
		}
		// Unlike the capitalize methods, an empty delimiter array yields an empty string here.
		if (delimiters != null && delimiters.length == 0) {
			return "";
		}
		int strLen = str.length();
		// There is at most one initial per two characters, rounded up, because initials need a
		// delimiter between them; "a b c" has length 5 and gets 5/2+1 = 3 slots for "abc".
		char[] buf = new char[strLen / 2 + 1];
		int count = 0;
		boolean lastWasGap = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (isDelimiter(ch, delimiters)) {
				lastWasGap = true;
			} else if (lastWasGap) {
				buf[count++] = ch;
				lastWasGap = false;
			}
		}
		return new String(buf, 0, count);
	}

	public static boolean isDelimiter(char ch, char[] delimiters) {
		if (delimiters == null) {
			return Character.isWhitespace(ch);
		}
		for (char delimiter : delimiters) {
			if (ch == delimiter) {
				return true;
			}
		}
		return false;
	}

	public static String swapCase(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);

		boolean whitespace = true;

		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			// Upper and title case become lower case. Lower case becomes title case at the start
			// or after whitespace, and upper case elsewhere, so "Hello world" becomes "hELLO
			// WORLD".
			if (Character.isUpperCase(ch)) {
				ch = Character.toLowerCase(ch);
			} else if (Character.isTitleCase(ch)) {
				ch = Character.toLowerCase(ch);
			} else if (Character.isLowerCase(ch)) {
				if (whitespace) {
					ch = Character.toTitleCase(ch);
				} else {
					ch = Character.toUpperCase(ch);
				}
			}
			buffer.append(ch);
			// Whether the next character starts a word is judged on the character after
			// conversion.
			whitespace = Character.isWhitespace(ch);
		}
		return buffer.toString();
	}

	public static String uncapitalize(String str) {
		return uncapitalize(str, null);
	}

	public static String uncapitalize(String str, char[] delimiters) {
		int delimLen = delimiters == null ? -1 : delimiters.length;
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);
		// Lowers only the first letter of each word, so "HELLO World" becomes "hELLO world".
		boolean uncapitalizeNext = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (isDelimiter(ch, delimiters)) {
				buffer.append(ch);
				uncapitalizeNext = true;
			} else if (uncapitalizeNext) {
				buffer.append(Character.toLowerCase(ch));
				uncapitalizeNext = false;
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	public static String wrap(String str, int wrapLength) {
		return wrap(str, wrapLength, null, false);
	}

	public static String wrap(String str, int wrapLength, String newLineStr,
			boolean wrapLongWords) {
		if (str == null) {
			return null;
		}
		if (newLineStr == null) {
			newLineStr = System.lineSeparator();
		}
		// A width below 1 is treated as 1 so that each pass of the loop advances.
		if (wrapLength < 1) {
			wrapLength = 1;
		}
		int inputLineLength = str.length();
		int offset = 0;
		StringBuffer wrappedLine = new StringBuffer(inputLineLength + 32);

		while (inputLineLength - offset > wrapLength) {
			// Spaces at the start of a line are dropped rather than emitted.
			if (str.charAt(offset) == ' ') {
				offset++;
				continue;
			}
			// Breaks at the last space within the width. For "aaa bbb ccc" with width 5, the space
			// at index 3 gives "aaa"; from offset 4 the space at index 7 gives "bbb"; "ccc" is
			// left for the tail.
			int spaceToWrapAt = str.lastIndexOf(' ', wrapLength + offset);

			if (spaceToWrapAt >= offset) {
				wrappedLine.append(str.substring(offset, spaceToWrapAt));
				wrappedLine.append(newLineStr);
				offset = spaceToWrapAt + 1;
			} else {
				// A word longer than the width is cut at exactly wrapLength characters when
				// wrapLongWords is set. Otherwise it stays whole, and the break moves to the next
				// space after it, or the rest of the text is taken.
				if (wrapLongWords) {
					wrappedLine.append(str.substring(offset, wrapLength
							+ offset));
					wrappedLine.append(newLineStr);
					offset += wrapLength;
				} else {
					spaceToWrapAt = str.indexOf(' ', wrapLength + offset);
					if (spaceToWrapAt >= 0) {
						wrappedLine.append(str.substring(offset, spaceToWrapAt));
						wrappedLine.append(newLineStr);
						offset = spaceToWrapAt + 1;
					} else {
						wrappedLine.append(str.substring(offset));
						offset = inputLineLength;
					}
				}
			}
		}
		// Appends the final piece, which is no longer than the width.
		wrappedLine.append(str.substring(offset));
		return wrappedLine.toString();
	}

}
