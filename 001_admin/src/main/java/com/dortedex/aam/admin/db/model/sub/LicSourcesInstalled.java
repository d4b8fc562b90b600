/*
 * Row whose type and state codes are exposed as LicESourceType and LicEState. Each getter converts
 * the raw field through a new EnumConverterBase. Each setter stores getCode(), or null when given
 * null, so each enum pair reads and writes one column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.LicSourcesInstalledBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.LicESourceType;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class LicSourcesInstalled extends LicSourcesInstalledBase {
    /**
     * Převod datového typu
     * @return LicESourceType
     */
    public LicESourceType getTypeEnum() {
        // The converter is bound to LicESourceType, so this.type is interpreted only against that
        // enum.
        EnumConverterBase<LicESourceType> enumConverterBase =
                new EnumConverterBase(LicESourceType.class);
        return enumConverterBase.convertToEntityAttribute(this.type);
    }

    /**
     * Převod datového typu
     * @param typeEnum LicESourceType
     */
    public void setTypeEnum(LicESourceType typeEnum) {
        // A null argument clears type instead of throwing.
        if (typeEnum == null) {
            this.type = null;
        } else
            this.type = typeEnum.getCode();
    }

    /**
     * Získání datového typu
     * @return LicEState
     */
    public LicEState getStateEnum() {
        // Reads this.state, the field that setStateEnum writes, through a converter bound to
        // LicEState.
        EnumConverterBase<LicEState> enumConverterBase =
                new EnumConverterBase(LicEState.class);
        return enumConverterBase.convertToEntityAttribute(this.state);
    }

    /**
     * Převod datového typu
     * @param stateEnum LicEState
     */
    public void setStateEnum(LicEState stateEnum) {
        // A null argument leaves state null, and getStateEnum then passes that null to the
        // converter.
        if (stateEnum == null) {
            this.state = null;
        } else
            this.state = stateEnum.getCode();
    }
}
