/*
 * Checks the token types, document offsets and pair values that CssLexer gives for CSS lying after
 * a first line of the document.
 */
package com.xk72.util.lexar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Segment;

import jsyntaxpane.Lexer;
import jsyntaxpane.Token;

import org.junit.jupiter.api.Test;

class CssLexerTest {

	@Test
	void tokenizesCss() {
		String css = "a.b { color: red; width: 10px; } /* note */ @media \"x\"";
		String doc = "p {}\n" + css;
		List<Token> tokens = new ArrayList<Token>();
		Lexer lexer = new CssLexer();
		// The segment starts after "p {}\n" (5 chars), and offset 5 moves each token there, e.g.
		// "a.b " starts at 5.
		lexer.parse(new Segment(doc.toCharArray(), 5, css.length()), 5, tokens);
		StringBuilder found = new StringBuilder();
		for (Token token : tokens)
			found.append(token.type).append(' ').append(token.start).append(" [")
					.append(doc, token.start, token.end()).append("] ").append(token.pairValue).append('\n');
		// Values such as red and the braces yield no token; the comment is split into its opening
		// and closing marks, paired by 1 and -1, around its body.
		assertEquals("TYPE 5 [a.b ] 0\n"
				+ "KEYWORD 11 [color] 0\n"
				+ "KEYWORD 23 [width] 0\n"
				+ "NUMBER 30 [10px] 0\n"
				+ "COMMENT2 38 [/*] 1\n"
				+ "COMMENT 40 [ note ] 0\n"
				+ "COMMENT2 46 [*/] -1\n"
				+ "KEYWORD 49 [@media] 0\n"
				+ "STRING 56 [\"x\"] 0\n", found.toString());
	}
}
