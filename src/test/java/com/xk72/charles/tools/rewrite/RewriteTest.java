/*
 * Tests RewriteRule and RewriteConfiguration. init() drops null sets and fills in each rule's
 * replace type and whole-value matching. The test also checks how rules and their types are
 * described and looked up. rule() builds a rule of a given type whose new value is always "y".
 */
package com.xk72.charles.tools.rewrite;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

class RewriteTest {
	static RewriteRule rule(int type, String header, String match) {
		RewriteRule r = new RewriteRule();
		r.setRuleType(type);
		r.setMatchHeader(header);
		r.setMatchValue(match);
		r.setNewValue("y");
		return r;
	}

	@Test
	void initAndDescriptions() {
		RewriteRule body = rule(7, null, "a"), header = rule(3, "Accept", "x");
		header.setMatchValueRegex(true);
		RewriteSet set = new RewriteSet();
		set.setRules(List.of(body, header));
		RewriteConfiguration config = new RewriteConfiguration();
		// A raw ArrayList over Arrays.asList is used because List.of rejects null elements, and
		// the nulls are what init() must strip.
		config.setSets(new ArrayList(Arrays.asList(null, set, null)));
		config.init();
		assertEquals(List.of(set), config.getSets());
		// After init, the type 7 rule gets replace type 2, the regex type 3 rule gets replace type
		// 1, and the regex rule matches the whole value.
		assertEquals("2 1 true", body.getReplaceType() + " " + header.getReplaceType() + " " + header.isMatchWholeValue());
		// Types 1 and 4 read Append and Host; type 0 falls to Unknown.
		assertEquals("Append Host Unknown", rule(1, null, null).getRuleTypeDescription() + " " + rule(4, null, null).getRuleTypeDescription() + " " + rule(0, null, null).getRuleTypeDescription());
		// The type 3 rule shows match and new value, while a type 2 rule with the same header and
		// value shows only "Accept:x".
		assertEquals("Accept:x -> y Accept:x", header.getMatchAndNewDescription() + " " + rule(2, "Accept", "x").getMatchAndNewDescription());
		assertEquals("Modify Header: Accept:x -> y", header.toString());
		String label = RewriteRule.getTypeLabels()[1];
		// The label at index 1 maps back to type 3, but an equal copy of it gives -1, so the
		// lookup finds only the array's own String instance.
		assertEquals("Modify Header 3 -1", label + " " + RewriteRule.typeForLabel(label) + " " + RewriteRule.typeForLabel(new String(label)));
	}
}
