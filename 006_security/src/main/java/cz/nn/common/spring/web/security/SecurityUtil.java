package cz.nn.common.spring.web.security;

import java.util.Collection;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;

/**
 * Security utilities
 */
public class SecurityUtil {

	/** Attribute of a bearer-token principal that holds the id of its {@link SimpleUserDetails} */
	public static final String USER_ID_ATTRIBUTE = "uid";

	/**
	 * Check if current user has any of the authorities passed
	 * @param requiredAuthorities - set of authority strings to match
	 * @return true if current user has at least one of passed authorities
	 */
	public static boolean hasAuthority(Set<String> requiredAuthorities) {
		// Precondition: the security context holds an Authentication, because it is used without a
		// null check.
		Authentication currentUser = SecurityContextHolder.getContext().getAuthentication();
		Collection<? extends GrantedAuthority> authorities = currentUser.getAuthorities();
		if (authorities == null) {
			return false;
		}
		for (GrantedAuthority authority : authorities) {
			// Matching is an exact string comparison. An empty required set always gives false.
			if (requiredAuthorities.contains(authority.getAuthority())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if current user has specified authority
	 * @param requiredAuthority - given authority string
	 * @return true if current user has given authority string
	 */
	public static boolean hasAuthority(String requiredAuthority) {
		Authentication currentUser = SecurityContextHolder.getContext().getAuthentication();
		Collection<? extends GrantedAuthority> authorities = currentUser.getAuthorities();
		if (authorities == null) {
			return false;
		}
		for (GrantedAuthority authority : authorities) {
			// The order of the equals call requires every granted authority to return a non-null
			// string.
			if (authority.getAuthority().equals(requiredAuthority)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the logged-in user's id from a SimpleUserDetails principal, or from the "uid"
	 * attribute of a bearer-token principal. Any other principal throws IllegalStateException.
	 */
	public static int getCurrentUserId() {
		Authentication currentUser = SecurityContextHolder.getContext().getAuthentication();
		if (currentUser == null) {
			throw new IllegalStateException("User not logged");
		}
		if (currentUser.getPrincipal() instanceof SimpleUserDetails) {
			SimpleUserDetails simpleUserDetails = (SimpleUserDetails) currentUser.getPrincipal();
			return simpleUserDetails.getId();
		}
		// A principal without "uid" falls through to the exception rather than returning a default
		// id.
		if (currentUser.getPrincipal() instanceof OAuth2AuthenticatedPrincipal
				&& ((OAuth2AuthenticatedPrincipal) currentUser.getPrincipal()).getAttribute(USER_ID_ATTRIBUTE) != null) {
			// The attribute is unboxed to int, so it must hold an Integer. Any other type fails
			// with ClassCastException.
			return ((OAuth2AuthenticatedPrincipal) currentUser.getPrincipal()).getAttribute(USER_ID_ATTRIBUTE);
		}
		throw new IllegalStateException("User not properly logged");
	}

}
