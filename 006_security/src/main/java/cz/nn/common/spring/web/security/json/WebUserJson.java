/*
 * Mutable bean describing a user: id, username, display name, email, password, role names and
 * three status flags. Every field starts null and is filled only through its setter.
 */
package cz.nn.common.spring.web.security.json;

import java.util.Set;

public class WebUserJson {

	private Integer userId;
	private String username;
	private String name;
	private String email;
	private String password;
	/**
	 * Roles are names held as a Set, so each name appears at most once; the setter stores the
	 * given set itself, so later changes to that set show here.
	 */
	private Set<String> roles;
	/**
	 * The flags are Boolean objects, so each can be null besides true or false, and unboxing a
	 * null one into a boolean throws NullPointerException.
	 */
	private Boolean validated;
	private Boolean initialized;
	private Boolean defaultAdmin;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public Boolean getValidated() {
		return validated;
	}

	public void setValidated(Boolean validated) {
		this.validated = validated;
	}

	public Boolean getInitialized() {
		return initialized;
	}

	public void setInitialized(Boolean initialized) {
		this.initialized = initialized;
	}

	public Boolean getDefaultAdmin() {
		return defaultAdmin;
	}

	public void setDefaultAdmin(Boolean defaultAdmin) {
		this.defaultAdmin = defaultAdmin;
	}

}
