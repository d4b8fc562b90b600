package cz.nn.common.spring.web.error;

public class ExceptionMessage {

	/**
	 * @param prefix text put before the messages
	 * @param ex exception whose message and messages of its causes are appended
	 * @return prefix followed by the messages of the exception and its causes
	 */
	public static String getCombinedMessage(String prefix, Exception ex) {
		StringBuilder result = new StringBuilder(prefix);
		Throwable cause = ex;
		while (cause != null) {
			if (cause.getMessage() != null) {
				result.append(result.length() == 0 || Character.isWhitespace(result.charAt(result.length() - 1)) ? "" : " ");
				result.append(cause.getMessage());
			}
			cause = cause.getCause();
		}
		return result.toString();
	}

}
