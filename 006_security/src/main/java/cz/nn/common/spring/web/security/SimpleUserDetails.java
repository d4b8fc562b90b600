/*
 * Extends Spring Security's User with mutable profile fields (database id, e-mail, name, locale
 * and flags) that setters fill after construction. Username, password and authorities are fixed by
 * the User constructor. The authorities hold two kinds of grant, and getRoles and getPermissions
 * separate them by concrete class.
 */
package cz.nn.common.spring.web.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class SimpleUserDetails extends User {

	private static final long serialVersionUID = 1813262617179542629L;
	/**
	 * Nullable Integer; both constructors store whatever id is passed, including null.
	 */
	private Integer id;
	private String email;
	private boolean validated;
	private String name;
	private String locale;
	private int stsId;
	private boolean sysadmin;
	private boolean initialized;

	public SimpleUserDetails(Integer id, String username, String password, Collection<? extends GrantedAuthority> authorities) {
		super(username, password, authorities);
		this.setId(id);
	}

	/**
	 * Starts the user with an empty authority list, so getRoles and getPermissions both return
	 * empty sets.
	 */
	public SimpleUserDetails(Integer id, String username, String password) {
		this(id, username, password, new ArrayList<>());
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean emailValidated) {
		this.validated = emailValidated;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getStsId() {
		return stsId;
	}

	public void setStsId(int stsId) {
		this.stsId = stsId;
	}

	public boolean isSysadmin() {
		return sysadmin;
	}

	public void setSysadmin(boolean sysadmin) {
		this.sysadmin = sysadmin;
	}

	/**
	 * Keeps only SimpleGrantedAuthority instances and collects them into a new Set, so equal
	 * entries appear once.
	 */
	public Collection<? extends GrantedAuthority> getRoles() {
		Collection<GrantedAuthority> authorities = getAuthorities();
		return authorities.stream().filter(a -> a instanceof SimpleGrantedAuthority).collect(Collectors.toSet());
	}

	/**
	 * Uses the same filter as getRoles but for PermissionGrantedAuthority; each call returns a
	 * fresh Set, so changing it leaves the user's authorities untouched.
	 */
	public Collection<? extends GrantedAuthority> getPermissions() {
		Collection<GrantedAuthority> authorities = getAuthorities();
		return authorities.stream().filter(a -> a instanceof PermissionGrantedAuthority).collect(Collectors.toSet());
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

}
