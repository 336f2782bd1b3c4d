/*
 * Tokenizes CSS text for a jsyntaxpane editor by running a table-driven state machine over a
 * character buffer. The static tables are expanded once, when the class loads, from run-length
 * packed strings: a character-to-class map, per-state row offsets, transitions, action numbers and
 * state attributes. yylex pulls text from the Reader through fillBuffer and follows transitions to
 * the longest accepting match. It then turns the matched action into a Token, switching between
 * the initial and comment lexical states. A reader must be set by a constructor or yyreset before
 * yylex is called, and yylex returns null at end of input.
 */
package com.xk72.util.lexar;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import jsyntaxpane.DefaultLexer;
import jsyntaxpane.Token;
import jsyntaxpane.TokenType;

/**
 * Scan positions index one growable buffer: startRead to markedPos is the current match,
 * currentPos is the lookahead position, and endRead ends the valid characters.
 */
public final class CssLexer extends DefaultLexer {

	public static final int YYEOF = -1;
	private static final int bufferSize = 16384;
	public static final int YYINITIAL = 0;
	public static final int COMMENT = 2;
	/**
	 * Indexed by the lexical state value, so YYINITIAL (0) starts the machine in state 0 and
	 * COMMENT (2) starts it in state 1.
	 */
	private static final int[] initialStates = { 0, 0, 1, 1 };
	private static final String packedCharMap = "\11\0\1\23\1\12\2\0\1\23\22\0\1\23\1\0\1\11\1"
			+ "\22\1\0\1\10\1\0\1\14\2\0\1\17\2\0\1\1\1\6\1\16\12\3\1\21\1\5\4\0\1\15\32\7\1\4\1\13"
			+ "\2\0\1\2\1\0\32\7\1\20\1\0\1\5\uff82\0";
	/**
	 * One class per UTF-16 char value; the class is the column added to a state's row offset.
	 */
	private static final char[] charClassMap = unpackCharClassMap(packedCharMap);
	private static final int[] tokenActionMap = unpackActionTable();
	private static final String packedActions = "\2\0\2\1\1\2\1\5\12\1\1\2\1\0\1\7\1\0\3\5\1\0\1"
			+ "\4\4\0\1\2\1\3\1\0\1\6\3\5\1\10";
	/**
	 * Start index of each state's row in transitionTable, so a lookup is
	 * transitionTable[stateRowOffsets[state] + charClass].
	 */
	private static final int[] stateRowOffsets = unpackPackedTable();
	private static final String packedRowOffsets = "\0\0\0\24\0\50\0\74\0\120\0\144\0\170\0\214"
			+ "\0\240\0\264\0\310\0\334\0\360\0\u0104\0\u0118\0\u012c\0\u0140\0\u0154\0\50\0\170\0"
			+ "\u0168\0\50\0\u017c\0\240\0\50\0\u0190\0\310\0\u01a4\0\u01b8\0\u01cc\0\50\0\u01e0\0"
			+ "\50\0\u01f4\0\u0208\0\170\0\50";
	/**
	 * An entry of -1 means the state has no move on that class, which ends the scan.
	 */
	private static final int[] transitionTable = unpackTransitionTable();
	private static final String packedTransitions = "\1\3\1\4\1\5\1\6\1\7\1\3\1\10\1\5\1\3\1\11"
			+ "\1\12\1\3\1\13\1\14\1\15\1\7\1\3\1\7\1\16\1\12\17\17\1\20\4\17\26\0\1\21\1\6\2\0\1"
			+ "\22\1\21\14\0\1\7\3\5\1\7\1\3\1\7\1\5\1\7\1\0\2\7\3\0\1\7\1\23\1\24\2\7\3\0\1\6\2\0"
			+ "\1\22\1\25\1\26\13\0\5\24\1\0\3\24\1\0\2\24\3\0\1\24\1\23\6\24\1\27\1\24\1\0\3\24\1"
			+ "\0\2\24\3\0\1\24\1\23\3\24\11\30\1\31\1\0\1\32\10\30\12\0\1\12\10\0\1\12\12\33\1\0\1"
			+ "\34\1\31\7\33\1\0\1\35\1\36\4\0\1\36\33\0\1\37\4\0\1\24\3\16\1\24\1\0\1\24\1\16\1\24"
			+ "\1\0\2\24\3\0\1\24\1\23\3\24\17\17\1\40\22\17\1\41\1\40\4\17\1\3\3\21\3\3\1\21\1\3\1"
			+ "\0\2\3\3\0\2\3\1\0\2\3\3\0\1\42\27\0\1\25\14\0\3\24\1\27\1\24\1\0\1\24\1\43\1\44\1\0"
			+ "\2\24\3\0\1\24\1\23\3\24\12\30\1\0\11\30\12\33\1\0\11\33\2\0\1\36\4\0\1\36\15\0\3\36"
			+ "\3\0\1\36\14\0\16\17\1\45\1\40\4\17\3\0\1\42\3\0\1\25\1\26\13\0\5\24\1\0\1\24\1\43\1"
			+ "\24\1\0\2\24\3\0\1\24\1\23\3\24";
	private static final int UNKNOWN_ERROR = 0;
	private static final int NO_MATCH = 1;
	private static final int PUSHBACK_TOO_BIG = 2;
	private static final String[] errorMessages = { "", "",
			"" };
	private static final String packedAttributes = "\2\0\1\11\16\1\1\0\1\11\1\0\1\1\1\11\1\1\1\0"
			+ "\1\11\4\0\1\1\1\11\1\0\1\11\3\1\1\11";
	private static final int[] stateAttributes = unpackAttributeTable();
	private Reader reader;
	private int currentState;
	private int state = YYINITIAL;
	private char[] buffer;
	private int markedPos;
	private int currentPos;
	private int startRead;
	private int endRead;
	private int lineCount;
	/**
	 * Absolute offset of the current token in the whole input, used as the Token start; it grows
	 * by each previous token's length.
	 */
	private int tokenStart;
	private int columnCount;
	private boolean atLineStart;
	private boolean atEof;
	private boolean eofDone;
	private static final byte COMMENT_START = 1;
	private static final byte COMMENT_END = -1;

	private static int[] unpackActionTable() {
		int[] actionTable = new int[37];
		unpackActionTableInto(packedActions, 0, actionTable);
		return actionTable;
	}

	/**
	 * Reads pairs of run length and value; a pair (3, 5) writes 5 three times. Returns the number
	 * of entries written.
	 */
	private static int unpackActionTableInto(String packedData, int offset,
			int[] actionTable) {
		int outputPos = 0;
		int inputPos = 0;
		int packedLength = packedData.length();
		while (inputPos < packedLength) {
			int repeatCount = packedData.charAt(inputPos++);
			int value = (char) packedData.charAt(inputPos++);
			do {
				actionTable[outputPos++] = value;
			} while (--repeatCount > 0);
		}

		return outputPos;
	}

	private static int[] unpackPackedTable() {
		int[] resultTable = new int[37];
		unpackPackedTableInto(packedRowOffsets, 0, resultTable);
		return resultTable;
	}

	// Each entry is stored as two chars: high word, then low word.
	private static int unpackPackedTableInto(String packedData, int offset,
			int[] tableData) {
		int outputPos = 0;
		int inputPos = 0;
		int packedLength = packedData.length();
		while (inputPos < packedLength) {
			// Example: chars 0x0001 and 0x0002 combine to 0x00010002, which is 65538.
			int wordHigh = (char) packedData.charAt(inputPos++) << 16;
			tableData[outputPos++] = wordHigh | packedData.charAt(inputPos++);
		}

		return outputPos;
	}

	private static int[] unpackTransitionTable() {
		int[] resultTable = new int[540];
		unpackTransitionTableInto(packedTransitions, 0, resultTable);
		return resultTable;
	}

	// Values are stored incremented by one so that -1 can be encoded.
	private static int unpackTransitionTableInto(String packedData, int offset,
			int[] transitionData) {
		int outputPos = 0;
		int inputPos = 0;
		int packedLength = packedData.length();
		while (inputPos < packedLength) {
			int repeatCount = packedData.charAt(inputPos++);
			int value = (char) packedData.charAt(inputPos++);
			// A stored 0 becomes -1 (no transition), and a stored 1 becomes state 0.
			--value;
			do {
				transitionData[outputPos++] = value;
			} while (--repeatCount > 0);
		}

		return outputPos;
	}

	private static int[] unpackAttributeTable() {
		int[] resultTable = new int[37];
		unpackAttributeTableInto(packedAttributes, 0, resultTable);
		return resultTable;
	}

	/**
	 * Uses the same run-length pairs as the action table.
	 */
	private static int unpackAttributeTableInto(String packedData, int offset,
			int[] attributes) {
		int outputPos = 0;
		int inputPos = 0;
		int packedLength = packedData.length();
		while (inputPos < packedLength) {
			int repeatCount = packedData.charAt(inputPos++);
			int value = (char) packedData.charAt(inputPos++);
			do {
				attributes[outputPos++] = value;
			} while (--repeatCount > 0);
		}

		return outputPos;
	}

	/**
	 * The token covers tokenStart for the length of the current match, so a yypushback before this
	 * call shortens it.
	 */
	private Token newToken(TokenType tokenType) {
		return new Token(tokenType, tokenStart, yylength());
	}

	/**
	 * The flag is stored as a byte, so only COMMENT_START or COMMENT_END values are passed here.
	 */
	private Token newTokenWithFlag(TokenType tokenType, int flagValue) {
		return new Token(tokenType, tokenStart, yylength(), (byte) flagValue);
	}

	/**
	 * The reader stays null, so yyreset must supply one before yylex reads input.
	 */
	public CssLexer() {
		buffer = new char[bufferSize];
	}

	public CssLexer(Reader inputReader) {
		buffer = new char[bufferSize];
		reader = inputReader;
	}

	/**
	 * InputStreamReader without a charset decodes with the platform default encoding.
	 */
	public CssLexer(InputStream inputStream) {
		this(new InputStreamReader(inputStream));
	}

	/**
	 * Fills all 65536 entries from run-length pairs, reading the first 72 chars of the packed
	 * string as 36 pairs.
	 */
	private static char[] unpackCharClassMap(String packedMap) {
		char[] resultMap = new char[65536];
		int inputPos = 0;
		int outputPos = 0;
		while (inputPos < 72) {
			int repeatCount = packedMap.charAt(inputPos++);
			char value = packedMap.charAt(inputPos++);
			do
				resultMap[outputPos++] = value;
			while (--repeatCount > 0);
		}
		return resultMap;
	}

	/**
	 * Moves the unfinished token to the front of the buffer and shifts every position by
	 * startRead, then reads more input. Example: startRead 100 and endRead 300 move 200 chars to
	 * index 0, leaving endRead at 200. Returns true only at end of input.
	 */
	private boolean fillBuffer() throws IOException {
		if (startRead > 0) {
			System.arraycopy(buffer, startRead, buffer, 0, endRead - startRead);
			endRead -= startRead;
			currentPos -= startRead;
			markedPos -= startRead;
			startRead = 0;
		}
		// A token filling the whole buffer forces growth to twice currentPos, e.g. 16384 becomes
		// 32768.
		if (currentPos >= buffer.length) {
			char[] newBuffer = new char[currentPos << 1];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		int charsRead;
		if ((charsRead = reader.read(buffer, endRead, buffer.length - endRead)) > 0) {
			endRead += charsRead;
			return false;
		}
		// A read of zero chars falls back to a single-char read, so the scan still advances or
		// sees end of input.
		if (charsRead == 0) {
			int nextChar;
			if ((nextChar = reader.read()) == -1)
				return true;
			buffer[endRead++] = (char) nextChar;
			return false;
		}
		return true;
	}

	/**
	 * Setting endRead to startRead drops buffered text, so the next yylex reports end of input; a
	 * failure from close is rethrown unchecked.
	 */
	public final void yyclose() {
		try {
			atEof = true;
			endRead = startRead;
			if (reader != null)
				reader.close();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Keeps the existing buffer and returns to the initial lexical state, so lexing restarts from
	 * the new reader's first char.
	 */
	public final void yyreset(Reader resetReader) {
		reader = resetReader;
		atEof = false;
		startRead = 0;
		endRead = 0;
		markedPos = 0;
		currentPos = 0;
		tokenStart = 0;
		state = YYINITIAL;
	}

	public final int yystate() {
		return state;
	}

	public final void yybegin(int newState) {
		state = newState;
	}

	public final String yytext() {
		return new String(buffer, startRead, markedPos - startRead);
	}

	/**
	 * The index is relative to the match start and is not checked against yylength.
	 */
	public final char yycharat(int localPos) {
		return buffer[startRead + localPos];
	}

	public final int yylength() {
		return markedPos - startRead;
	}

	/**
	 * An out-of-range code falls back to UNKNOWN_ERROR; an Error is thrown, so callers need not
	 * declare it.
	 */
	private static void throwErrorMessage(int errorCode) {
		String message;
		try {
			message = errorMessages[errorCode];
		} catch (ArrayIndexOutOfBoundsException exception) {
			message = errorMessages[UNKNOWN_ERROR];
		}
		throw new Error(message);
	}

	/**
	 * Shrinks the match so that its last count chars are scanned again by the next yylex call.
	 */
	public final void yypushback(int count) {
		if (count > yylength())
			throwErrorMessage(PUSHBACK_TOO_BIG);
		markedPos -= count;
	}

	/**
	 * Loops until an action yields a token, skipping matches whose actions return nothing.
	 */
	public final Token yylex() {
		try {
			int matchEnd = endRead;
			char[] inputBuffer = buffer;
			char[] charMap = charClassMap;
			int[] transitions = transitionTable;
			int[] rowOffsets = stateRowOffsets;
			int[] attributes = stateAttributes;
			do {
				int lastMatchEnd = markedPos;
				// markedPos minus startRead is still the previous match length here. Example: a
				// match from 10 to 14 adds 4.
				tokenStart += lastMatchEnd - startRead;
				int matchedAction = -1;
				int currentPosition = lastMatchEnd;
				startRead = lastMatchEnd;
				currentPos = lastMatchEnd;
				currentState = initialStates[state];
				int inputCharIndex;
				do {
					boolean isEnd;
					if (currentPosition >= matchEnd) {
						if (atEof) {
							inputCharIndex = YYEOF;
							break;
						}
						// Positions are stored in fields before fillBuffer because it may shift
						// them, and are read back afterwards along with the possibly new buffer.
						currentPos = currentPosition;
						markedPos = lastMatchEnd;
						boolean reachedEnd = fillBuffer();
						currentPosition = currentPos;
						lastMatchEnd = markedPos;
						inputBuffer = buffer;
						matchEnd = endRead;
						if (reachedEnd) {
							inputCharIndex = YYEOF;
							break;
						}
					}
					inputCharIndex = inputBuffer[currentPosition++];
					int nextState = transitions[(rowOffsets[currentState])
							+ charMap[inputCharIndex]];
					// On a dead end the scan stops, and the last accepting state decides the
					// match.
					if (nextState == -1)
						break;
					currentState = nextState;
					// bit 1 marks an accepting state, bit 8 one that ends the match
					boolean isAccept = ((attributes[currentState]) & 1) == 1;
					if (isAccept) {
						matchedAction = currentState;
						lastMatchEnd = currentPosition;
						isEnd = ((attributes[currentState]) & 8) == 8;
						if (isEnd)
							break;
					}
				} while (true);
				// Characters read past the last accept are dropped from the match and scanned
				// again as part of the next token.
				markedPos = lastMatchEnd;
				// Stays -1 when no accepting state was reached, which leads to the default branch.
				int actionIndex = matchedAction < 0 ? matchedAction
						: tokenActionMap[matchedAction];
				switch (actionIndex) {
				case 2:
					return newToken(TokenType.KEYWORD);
				case 3:
					yybegin(COMMENT);
					return newTokenWithFlag(TokenType.COMMENT2, COMMENT_START);
				case 4:
					return newToken(TokenType.STRING);
				case 5:
					return newToken(TokenType.NUMBER);
				case 6:
					yybegin(YYINITIAL);
					return newTokenWithFlag(TokenType.COMMENT2, COMMENT_END);
				case 7:
					// The token leaves out its final char, which starts the next match.
					yypushback(1);
					return newToken(TokenType.TYPE);
				case 8:
					// The last two chars are left for the next match, where they can start a
					// comment.
					yypushback(2);
					return newToken(TokenType.COMMENT);
				// These actions make no token: the matched text is skipped and scanning continues.
				case 1:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					break;
				default:
					// End of input with no pending chars ends lexing; an unmatched char anywhere
					// else raises NO_MATCH.
					if (inputCharIndex == YYEOF && startRead == currentPos) {
						atEof = true;
						return null;
					}
					throwErrorMessage(NO_MATCH);
				}
			} while (true);
		} catch (Throwable thrown) {
			// Any failure, such as an IOException from fillBuffer, is rethrown without a checked
			// declaration.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception passes through unchanged; the
		// return type lets callers write throw.
		throw (T) thrown;
	}
}
