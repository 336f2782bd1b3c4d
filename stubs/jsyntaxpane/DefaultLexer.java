// Stands in for jsyntaxpane.DefaultLexer, which the served jsyntaxpane (de.sciss:jsyntaxpane 1.0.0)
// does not hold: the base of a JFlex scanner that hands jsyntaxpane the tokens of a text segment.
package jsyntaxpane;

import java.io.CharArrayReader;
import java.io.Reader;
import java.util.List;

import javax.swing.text.Segment;

public abstract class DefaultLexer implements Lexer {

	public abstract void yyreset(Reader reader);

	public abstract Token yylex();

	// Scans the segment from its start; each token is moved to its offset in the document.
	public void parse(Segment segment, int offset, List<Token> tokens) {
		yyreset(new CharArrayReader(segment.array, segment.offset, segment.count));
		for (Token token = yylex(); token != null; token = yylex())
			tokens.add(new Token(token.type, token.start + offset, token.length, token.pairValue));
	}
}
