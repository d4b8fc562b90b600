/*
 * Mutable bean holding the current password and the replacement password; both start null until
 * they are set.
 */
package cz.nn.common.spring.web.security.json;

public class PasswordChangeJson {

	private String originPassword;
	private String password;

	public String getOriginPassword() {
		return originPassword;
	}

	public void setOriginPassword(String originPassword) {
		this.originPassword = originPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
