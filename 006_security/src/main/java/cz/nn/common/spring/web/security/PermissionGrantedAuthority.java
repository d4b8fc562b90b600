/*
 * Spring Security authority whose authority string is the permission name given at construction;
 * equality, hashing and toString all rest on that one string, so two instances with the same name
 * are interchangeable in sets.
 */
package cz.nn.common.spring.web.security;

import org.springframework.security.core.GrantedAuthority;

/**
 * Authority holding a permission name, distinguished from roles ({@link org.springframework.security.core.authority.SimpleGrantedAuthority}).
 */
public class PermissionGrantedAuthority implements GrantedAuthority {

	private static final long serialVersionUID = 1L;

	private final String permission;

	public PermissionGrantedAuthority(String permission) {
		this.permission = permission;
	}

	@Override
	public String getAuthority() {
		return permission;
	}

	@Override
	public int hashCode() {
		// A null permission hashes to 0, which matches equals treating two null permissions as
		// equal.
		return permission == null ? 0 : permission.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Because getClass is compared, a subclass instance never equals this class, even with the
		// same name.
		if (obj == null || getClass() != obj.getClass())
			return false;
		PermissionGrantedAuthority other = (PermissionGrantedAuthority) obj;
		return permission == null ? other.permission == null : permission.equals(other.permission);
	}

	@Override
	public String toString() {
		return permission;
	}

}
