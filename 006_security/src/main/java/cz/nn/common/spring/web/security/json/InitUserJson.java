/*
 * Mutable bean carrying the current password, a new password and a language; every field starts
 * null and is set only through its setter, so callers must check for missing values.
 */
package cz.nn.common.spring.web.security.json;

public class InitUserJson {

	private String originPassword;
	private String newPassword;
	private String language;

	public String getOriginPassword() {
		return originPassword;
	}

	public void setOriginPassword(String originPassword) {
		this.originPassword = originPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
