/*
 * Lombok builds this four-field Integer record with getters, setters, equals, hashCode, toString,
 * both constructors and a builder.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MediaRtpCryptoBase {

    /**
     * Fields are package-private, so subclasses in other packages reach them only through the
     * generated accessors.
     */
    @Id(type = IdType.IDENTITY)
    Integer id;

    Integer virtaddr;

    Integer priority;

    Integer suite;
}
