/*
 * Extends MediaNetSourceBase with the list of its MediaNetSourceEntry rows and with enum access to
 * the stored prefquality code.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MediaNetSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEQuality;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MediaNetSource extends MediaNetSourceBase {
  /**
   * The entries are loaded through a mapper association declared with fkThere that pairs sourceid
   * with id.
   */
  @Assoc(fkThere = "sourceid=id")
  @Getter
  @Setter
  protected List<MediaNetSourceEntry> entries;

  public MediaEQuality getPrefqualityEnum() {
    EnumConverterBase<MediaEQuality> enumConverterBase = new EnumConverterBase<>(MediaEQuality.class);
    return enumConverterBase.convertToEntityAttribute(prefquality);
  }

  /**
   * A null argument clears prefquality. Any other value stores its code.
   */
  public void setPrefqualityEnum(MediaEQuality qualityEnum) {
    if (qualityEnum == null) {
      prefquality = null;
    } else {
      prefquality = qualityEnum.getCode();
    }
  }
}
