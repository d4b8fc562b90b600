/*
 * JPA converter for CcEDestType attributes. autoApply makes the persistence provider apply it to
 * every such attribute without a per-field @Convert.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.CcEDestType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class CcEDestTypeConverter extends EnumConverterBase<CcEDestType> {

	public CcEDestTypeConverter() {
		super(CcEDestType.class);
	}
	
	
}
