/*
 * Checks that rewriting one URL prefix to another in HTML changes the href and src attributes but
 * leaves a link inside an HTML remark unchanged.
 */
package cz.nn.common.basic.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HtmlLinksReplacerTest {

	@Test
	void replacesLinksOutsideRemarksOnly() {
		HtmlLinksReplacer replacer = new HtmlLinksReplacer("https://aaa.bb/ctx", "https://ccc.dd/ctx");
		// The old prefix appears three times: in a live anchor, in an anchor inside a remark, and
		// in an image source. Only the first and the last are expected to change.
		String html = "<a href=\"https://aaa.bb/ctx/a\">x</a><!-- <a href=\"https://aaa.bb/ctx/b\"> --><img src=\"https://aaa.bb/ctx/c\">";

		assertEquals("<a href=\"https://ccc.dd/ctx/a\">x</a><!-- <a href=\"https://aaa.bb/ctx/b\"> --><img src=\"https://ccc.dd/ctx/c\">",
				replacer.replace(html));
	}
}
