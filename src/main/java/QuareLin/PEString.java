package QuareLin;

import java.util.Vector;

/**
 * String representation.
 */
public class PEString {
	
	/** Specifies if words may be splitted or not */
	public static boolean keepWordsIntegrity = true;
	
	/** Wrapped java.lang.String instance */
	private String value;
	
	/**
	 * Leaves the value null; concat copes with that, but every other method that reads the value
	 * throws NullPointerException.
	 */
	public PEString() {
		super();
	}
	
	public PEString(int number) {
		super();
		value = new StringBuffer().append(number).toString();
	}
	
	public PEString(String value) {
		super();
		this.value = value;
	}
	
	/**
	 * Gets the value wrapped by this instance.
	 */
	public String getString() {
		return value;
	}
	
	/**
	 * @see String#concat(String)
	 */
	public PEString concat(PEString str) {
		// A null value returns the argument itself, not a copy; a null inside the argument returns
		// this. A null argument throws NullPointerException.
		if(value == null) return str;
		else if(str.getString() != null) return new PEString(value.concat(str.getString()));
		else return this;
	}
	
	/**
	 * @see String#concat(String)
	 */
	public PEString concat(String str) {
		// Unlike the PEString overload, a null value always yields a new instance, which wraps
		// null when str is null too.
		if (value == null) return new PEString(str);
		else if (str != null) return new PEString(value.concat(str));
		else return this;
	}
	
	/**
	 * @see String#charAt(int).
	 */
	public char charAt(int index) {
		return value.charAt(index);
	}
	
	/**
	 * @see String#equals(Object)
	 */
	public boolean equals(PEString str) {
		// This overloads rather than overrides Object.equals, so Vector and Hashtable lookups
		// never call it. A wrapped null on the argument side gives false.
		return value.equals(str.getString()); 
	}
	
	/**
	 * @see String#indexOf(int)
	 */
	public int indexOf(int ch) {
		return value.indexOf(ch);
	}
	
	/**
	 * @see String#indexOf(int, int)
	 */
	public int indexOf(int ch, int fromIndex) {
		return value.indexOf(ch, fromIndex);
	}
	
	/**
	 * @see String#indexOf(String)
	 */
	public int indexOf(PEString str) {
		return value.indexOf(str.getString());
	}
	
	/**
	 * @see String#indexOf(String, int)
	 */
	public int indexOf(PEString str, int fromIndex) {
		return value.indexOf(str.getString(), fromIndex);
	}
	
	/**
	 * @see String#lastIndexOf(int)
	 */
	public int lastIndexOf(int ch) {
		return value.lastIndexOf(ch);
	}
	
	/**
	 * @see String#lastIndexOf(int, int)
	 */
	public int lastIndexOf(int ch, int fromIndex) {
		return value.lastIndexOf(ch, fromIndex);
	}
	
	/**
	 * @see String#length()
	 */
	public int length() {
		return value.length();
	}
	
	/**
	 * @see String#replace(char, char)
	 */
	public PEString replace(char oldChar, char newChar) {
		return new PEString(value.replace(oldChar, newChar));
	}
	
	/**
	 * @see String#replace(char, char)
	 */
	public PEString replace(char oldChar, PEString newChar) {
		return replace(oldChar, newChar.getString());
	}
	
	/**
	 * @see String#replace(char, char)
	 */
	public PEString replace(char oldChar, String newChar) {
		// Replaces every occurrence of the character with a whole string, e.g. "a-b-c" with '-'
		// and "--" gives "a--b--c". With no occurrence the value is copied unchanged.
		StringBuffer buf = new StringBuffer();
		try {
			int start = 0;
			int index = value.indexOf(oldChar);
			while(index >= 0) {
				buf.append(value.substring(start, index));
				buf.append(newChar);
				// Skips the matched character so it is not copied into the result.
				start = index + 1;
				// get next token
				index = value.indexOf(oldChar, start);
			}
			buf.append(value.substring(start));
		} catch(IndexOutOfBoundsException e) {}
		return new PEString(buf.toString());
	}
	
	/**
	 * @see String#substring(int)
	 */
	public PEString substring(int beginIndex) {
		return new PEString(value.substring(beginIndex));
	}
	
	/**
	 * @see String#substring(int, int)
	 */
	public PEString substring(int beginIndex, int endIndex) {
		return new PEString(value.substring(beginIndex, endIndex));
	}
	
	/**
	 * @see String#toLowerCase()
	 */
	public PEString toLowerCase() {
		return new PEString(value.toLowerCase());
	}
	
	/**
	 * @see String#toUpperCase()
	 */
	public PEString toUpperCase() {
		return new PEString(value.toUpperCase());
	}
	
	/**
	 * @see String#trim()
	 */
	public PEString trim() {
		return new PEString(value.trim());
	}
	
	/**
	 * Removes the given character from both ends of this string.
	 * @see String#trim()
	 */
	public PEString trim(char character) {
		int firstOccurence;
		int lastOccurence;
		int stringLength;
		// An empty string comes back as this same instance.
		if((stringLength = length()) > 0) {
			firstOccurence = 0;
			// get first occurence
			while(firstOccurence < stringLength && charAt(firstOccurence) == character) {
				firstOccurence++;
			}
			// get last occurence
			lastOccurence = stringLength - 1;
			while(lastOccurence > 0 && charAt(lastOccurence) == character) {
				lastOccurence--;
			}
			if(firstOccurence >= 0 && lastOccurence < stringLength && firstOccurence <= lastOccurence) {
				// Keeps the span between the two scans, e.g. "--ab-" with '-' gives first 2, last
				// 3 and "ab".
				return substring(firstOccurence, lastOccurence + 1);
			}
			// Only the character itself: nothing is left.
			return substring(0, 0);
		}
		return this;
	}
	
	/**
	 * @see String#valueOf(boolean)
	 */
	public static PEString valueOf(boolean bolVal) {
		return new PEString(String.valueOf(bolVal));
	}
	
	/**
	 * @see String#valueOf(char)
	 */
	public static PEString valueOf(char chrVal) {
		return new PEString(String.valueOf(chrVal));
	}
	
	/**
	 * @see String#valueOf(char[])
	 */
	public static PEString valueOf(char[] chrsVal) {
		return new PEString(String.valueOf(chrsVal));
	}
	
	/**
	 * @see String#valueOf(char[], int, int)
	 */
	public static PEString valueOf(char[] data, int offset, int count) {
		return new PEString(String.valueOf(data, offset, count));
	}
	
	/**
	 * @see String#valueOf(double)
	 */
	public static PEString valueOf(double dblVal) {
		return new PEString(String.valueOf(dblVal));
	}
	
	/**
	 * @see String#valueOf(float)
	 */
	public static PEString valueOf(float fltVal) {
		return new PEString(String.valueOf(fltVal));
	}
	
	/**
	 * @see String#valueOf(int)
	 */
	public static PEString valueOf(int intVal) {
		return new PEString(String.valueOf(intVal));
	}
	
	/**
	 * @see String#valueOf(long)
	 */
	public static PEString valueOf(long lngVal) {
		return new PEString(String.valueOf(lngVal));
	}
	
	/**
	 * @see #getInRows(int, char, Font)
	 */
	public PEString[] getInRows(int rowSize, Font f) {
		return getInRows(rowSize, ' ', f);
	}
	
	/**
	 * Splits this string into rows that spend at most rowSize pixels when measured with the given font.
	 * The string is first split at line breaks; each line is then wrapped at the separator character
	 * (or at any character when words may be splitted).
	 * 
	 * @param rowSize is the size that wrap.
	 * @param separator is the character that splits words.
	 * @param f is the font that defines the way in which this String is measured.
	 * @return an array of Strings representing rows prepared to print in order to not exceed the rowSize while painting this PEString, or null if no font is given.
	 */
	public PEString[] getInRows(int rowSize, char separator, Font f) {
		// Without a font the text cannot be measured, so null is returned.
		if(f != null) {
			Vector rows = new Vector();
			int newLineIndex;
			int start = 0;
			int end;
			int pieceEnd;
			int strLength = length();
			// Splits at line breaks. The do-while always adds at least one row, so an empty string
			// gives one empty row, and a trailing line break adds none.
			do {
				if((newLineIndex = indexOf('\n', start)) == -1) newLineIndex = strLength;
				rows.addElement(substring(start, newLineIndex).trim(separator));
				start = newLineIndex + 1;
			} while(start < strLength);
			PEString row;
			// Walks backwards so the pieces inserted at index i never shift the rows still to be
			// processed.
			for(int i = rows.size() - 1; i >= 0; i--) {
				// Empty rows stay in place as blank lines; every other row is replaced by its
				// wrapped pieces.
				if((row = (PEString)rows.elementAt(i)) != null && row.length() > 0) {
					rows.removeElementAt(i);
					strLength = row.length();
					start = 0;
					int j = i;
					for(int k = 0; k < strLength; k++) {
						// keepWordsIntegrity is static, so it changes wrapping for every instance;
						// when it is false, every character is a break candidate.
						if(row.charAt(k) == separator || k == strLength - 1 || !keepWordsIntegrity) {
							pieceEnd = k;
							// At the end of the row, or in character mode, the current character
							// belongs to the piece; a separator is left out.
							if(k == strLength - 1 || !keepWordsIntegrity) pieceEnd++;
							PEString piece = row.substring(start, pieceEnd);
							if(f.getTextWidth(piece) > rowSize) {
								if(!keepWordsIntegrity) {
									// Drops the last character of the piece, which then starts the
									// next row; at the end of the row it makes that row alone.
									end = piece.length() - 1;
									rows.insertElementAt(piece.substring(0, end), j);
									start += end;
									if(k == strLength - 1) rows.insertElementAt(row.substring(start), ++j);
								} else {
									// Breaks at the last separator in the piece. For example, with
									// 1 pixel per character and rowSize 7, "aa bb cc" overflows
									// only at its end and gives "aa bb", then "cc".
									end = piece.lastIndexOf(separator);
									// A single word with no separator is emitted whole, even when
									// it is wider than rowSize.
									if(end >= 0) {
										rows.insertElementAt(piece.substring(0, end), j);
										// Moves k back to the separator used for the break, so
										// scanning resumes right after it.
										k = start + end;
									} else rows.insertElementAt(piece, j);
									start = k + 1;
								}
								j++;
							} else {
								// A piece that fits is only emitted at the end of the row; until
								// then it keeps growing.
								if(k == strLength - 1) rows.insertElementAt(piece, j);
							}
						}
					}
				}
			}
			// Copies the Vector into an array, reusing strLength as the row count.
			PEString result[] = new PEString[strLength = rows.size()];
			for(int i = 0; i < strLength; i++) {
				result[i] = (PEString)rows.elementAt(i);
			}
			return result;
		} else return null;
	}
	
}
