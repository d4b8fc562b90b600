/*
 * Rewrites links from one base URL to another, leaving those inside HTML comments unchanged. The
 * constructor compiles one pattern for comment openers, comment closers and a double quote
 * followed by the source base. replace hands the string to ReplaceCallback with a new
 * CallbackImpl, which tracks comment state in match order.
 */
package cz.nn.common.basic.html;

import cz.nn.common.basic.regexp.ReplaceCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlLinksReplacer {
	private String dstUrlBase;
	private Pattern searchPattern;
	private static final String PATTERN_BASIC = "(?<REMARKBEGIN>\\<!--)|(?<REMARKEND>-->)";
	
	public HtmlLinksReplacer(String srcUrlBase, String dstUrlBase) {
		this.dstUrlBase = dstUrlBase;
		// Pattern.quote makes the dots and slashes of the base match literally.
		searchPattern = Pattern.compile(PATTERN_BASIC + "|(?<URL>\"" + Pattern.quote(srcUrlBase) + ")");
	}
	
	public String replace(String string) {
		String replacedString = ReplaceCallback.replace(searchPattern, string, new CallbackImpl(dstUrlBase));
		return replacedString;
	}

	public static class CallbackImpl implements ReplaceCallback.Callback {

		private String dstUrlBase;
		/**
		 * Starts false for each replace call; a second opener changes nothing, and the first
		 * closer ends the comment.
		 */
		private boolean inRemark;

		public CallbackImpl(String dstUrlBase) {
			this.dstUrlBase = dstUrlBase;
		}

		@Override
		public String matchFound(Matcher match) {
			if (match.group("URL") != null) {
				if(!inRemark) {
					return "\"" + dstUrlBase;
				} else {
					return match.group();
				}
			}
			if (match.group("REMARKBEGIN") != null) {
				inRemark = true;
			}
			if (match.group("REMARKEND") != null) {
				inRemark = false;
			}
			return match.group();
		}
		
	}
	
	public static void main(String[] args) {
		String src = "https://aaa.bb/context";
		String dst = "https://ccc.dd/context";
		String str = "<body><a href=\"https://aaa.bb/context/dlouha/adresa\">link</a>  <!-- <a href=\"https://aaa.bb/context/dlouha/adresa2\">link</a> -->    </body>";
		HtmlLinksReplacer htmlLinksReplacer = new HtmlLinksReplacer(src, dst);
		String replaced = htmlLinksReplacer.replace(str);
		System.out.println(replaced);
	}

}
