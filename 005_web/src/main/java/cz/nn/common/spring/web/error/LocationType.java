/*
 * Tags where an entry's location lies; the add methods use DATA_FIELD and PARAMETER.
 */
package cz.nn.common.spring.web.error;

public enum LocationType {
	
	DATA_FIELD, HEADER, PARAMETER;

}
