/*
 * Mutable bean with a role's id, name and isdefault flag; the flag is a Boolean, so it may be null
 * as well as true or false.
 */
package cz.nn.common.spring.web.security.json;

public class RoleJson {

	private Integer id;
	private String name;
	private Boolean isdefault;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(Boolean isdefault) {
		this.isdefault = isdefault;
	}

}
