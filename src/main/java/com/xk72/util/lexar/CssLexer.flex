/*
 * CSS scanner for jsyntaxpane. The tables of CssLexer are generated from this file with JFlex 1.4.3:
 *   java -jar jflex-1.4.3.jar -d /tmp CssLexer.flex
 * and only the packed tables (and their sizes) are copied into CssLexer.java; the build does not run
 * JFlex. JFlex numbers the actions in its own order: before packing the action table, map each
 * generated action to the case of CssLexer.yylex running the same code:
 *   1 ignored, 2 keyword, 3 comment start, 4 string, 5 number, 6 comment end, 7 type, 8 comment text.
 */
package com.xk72.util.lexar;

import jsyntaxpane.DefaultLexer;
import jsyntaxpane.Token;
import jsyntaxpane.TokenType;

%%

%public
%final
%class CssLexer
%extends DefaultLexer
%unicode
%char
%type Token

%{
	private static final byte COMMENT_START = 1;
	private static final byte COMMENT_END = -1;

	private Token newToken(TokenType tokenType) {
		return new Token(tokenType, yychar, yylength());
	}

	private Token newTokenWithFlag(TokenType tokenType, int flagValue) {
		return new Token(tokenType, yychar, yylength(), (byte) flagValue);
	}
%}

Ident = -? [a-zA-Z_] [a-zA-Z0-9_-]*
Selector = [a-zA-Z_*.#:\[] [^{};@/\"']*
Number = -? ([0-9]+ | [0-9]* "." [0-9]+) ([a-zA-Z]+ | "%")?
String = \" ([^\"\\\n] | \\.)* \" | ' ([^'\\\n] | \\.)* '

%state COMMENT

%%

<YYINITIAL> {
	/* a property name (the colon follows it) or an at-rule name */
	{Ident} | "@" {Ident}	{ return newToken(TokenType.KEYWORD); }
	"/*"	{ yybegin(COMMENT); return newTokenWithFlag(TokenType.COMMENT2, COMMENT_START); }
	{String}	{ return newToken(TokenType.STRING); }
	{Number}	{ return newToken(TokenType.NUMBER); }
	/* the selector up to its block, without the brace */
	{Selector} "{"	{ yypushback(1); return newToken(TokenType.TYPE); }
	/* a value word or function name is ignored with the character after it, which is no colon
	   and starts no token; so is a hex colour */
	{Ident} [^:a-zA-Z0-9_\-\"'/@] | "#" [a-zA-Z0-9_-]+ | [ \t\r\n]+ | . | \n	{ }
}

<COMMENT> {
	"*/"	{ yybegin(YYINITIAL); return newTokenWithFlag(TokenType.COMMENT2, COMMENT_END); }
	/* the text up to the closing characters, without them */
	~"*/"	{ yypushback(2); return newToken(TokenType.COMMENT); }
	/* the rest of a comment that is never closed */
	([^*] | "*"+ [^*/])+ | . | \n	{ }
}
