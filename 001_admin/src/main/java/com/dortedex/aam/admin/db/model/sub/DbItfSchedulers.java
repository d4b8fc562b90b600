/*
 * Scheduler row that adds an AamPropSource link (extid on this row), an AamColourMap (objectid on
 * the map) and an enum view of endtype through DbitfESchedulerEndType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.DbItfSchedulersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class DbItfSchedulers extends DbItfSchedulersBase {
    @Assoc(fkHere = "extid=id")
    private AamPropSource aamPropSource;
    @Assoc(fkThere = "objectid=id")
    private AamColourMap colourMap;

    /**
     * Převod datového typu
     * @return DbitfESchedulerEndType
     */
    public DbitfESchedulerEndType getEndtypeEnum() {
        // A fresh converter is built on every call and converts this.endtype.
        EnumConverterBase<DbitfESchedulerEndType> enumConverterBase =
                new EnumConverterBase(DbitfESchedulerEndType.class);
        return enumConverterBase.convertToEntityAttribute(this.endtype);
    }

    /**
     * Nastavení datového typu
     * @param endtype DbitfESchedulerEndType
     */
    public void setEndtypeEnum(DbitfESchedulerEndType endtype) {
        // Null clears endtype; otherwise the enum's getCode() is stored, which getEndtypeEnum
        // reads back.
        if (endtype == null) {
            this.endtype = null;
        } else
            this.endtype = endtype.getCode();
    }
}
