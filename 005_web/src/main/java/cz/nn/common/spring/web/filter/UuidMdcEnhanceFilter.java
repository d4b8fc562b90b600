/*
 * Extends Spring's request logging filter to tag each request's log lines through the SLF4J MDC
 * and to keep secrets out of them. Before a request it stores a random request UUID and, if a
 * principal is present, the user name, then lets the parent log. After the request it masks JSON
 * password values in the message, logs, and clears the MDC. Payloads of token endpoint URIs are
 * never logged.
 */
package cz.nn.common.spring.web.filter;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

public class UuidMdcEnhanceFilter extends CommonsRequestLoggingFilter {

	private static String OBFUSCATE_REGEX = "(\"password\"\\s*:\\s*)(\"[^\"]*\")";

	@Override
	protected void beforeRequest(HttpServletRequest request, String message) {
		// MDC entries are set before the parent logs, so the before-request line already carries
		// them.
		MDC.put("requestUuid", UUID.randomUUID().toString());
		
		var user = getPrincipal();
		if (user != null) {
			MDC.put("userId", user);
		}

		super.beforeRequest(request, message);
	}

	@Override
	protected void afterRequest(HttpServletRequest request, String message) {
		super.afterRequest(request, toSafeMessage(message));
		// Cleared only after the parent logs, so the after-request line still has the IDs, and the
		// thread starts its next request without them.
		MDC.clear();
	}

	private String toSafeMessage(String message) {
		// Skips the regex when the word is absent.
		if (!message.contains("password"))
			return message;

		// Group 1 keeps the key, colon and spaces, so {"password" : "abc"} becomes {"password" :
		// "xxxxx"}.
		message = message.replaceAll(OBFUSCATE_REGEX, "$1\"xxxxx\"");
		return message;
	}

	@Override
	protected String getMessagePayload(HttpServletRequest request) {
		String uri = request.getRequestURI();
		// Matches the substring anywhere in the URI and returns a fixed mask instead of the body.
		if (uri.contains("/oauth/token")) {
			return "*************";
		}
		return super.getMessagePayload(request);
	}

	/**
	 * Returns a String principal as is, a User's username, or any other principal's toString.
	 * Returns null if the context, the authentication or the principal is missing.
	 */
	private static String getPrincipal() {
		SecurityContext sc = SecurityContextHolder.getContext();
		if (sc != null) {
			Authentication authentication = sc.getAuthentication();
			if (authentication != null) {
				Object principal = authentication.getPrincipal();
				if (principal != null) {
					if (principal instanceof String) {
						return (String) principal;
					} else if (principal instanceof User) {
						User user = (User) principal;
						return user.getUsername();
					} else {
						return principal.toString();
					}
				}
			}
		}
		return null;
	}

}
