/*
 * Extends SecUsersBase with a setter and a getter that translate between the stored ownerType code
 * and SecEUserOwnerType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SecUsersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

public class SecUsers extends SecUsersBase {

  /**
   * A null argument clears ownerType. Any other value stores its code.
   */
  public void setOwnerTypeEnum(SecEUserOwnerType secEUserOwnerType){
    if( secEUserOwnerType == null){
      ownerType = null;
    } else {
      ownerType = secEUserOwnerType.getCode();
    }
  }

  /**
   * A new converter is built on each call.
   */
  public SecEUserOwnerType getSecEUserOwnerType(){
    EnumConverterBase<SecEUserOwnerType> enumConverterBase =new EnumConverterBase<>(SecEUserOwnerType.class);
    return enumConverterBase.convertToEntityAttribute(ownerType);
  }
}
