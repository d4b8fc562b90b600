package cz.nn.common.basic.regexp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression replace where each match is replaced by the text returned by a callback.
 */
public class ReplaceCallback {

	public interface Callback {
		/**
		 * @param match matcher positioned on the found match
		 * @return the replacement text (taken literally)
		 */
		String matchFound(Matcher match);
	}

	public static String replace(Pattern pattern, String input, Callback callback) {
		Matcher matcher = pattern.matcher(input);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			matcher.appendReplacement(result, Matcher.quoteReplacement(callback.matchFound(matcher)));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
