/*
 * Stores MediaRtpCrypto entities through one static Relation configured withNonInsertableNulls.
 * Lombok makes dsConf a private final field, set through the generated constructor, which is how
 * Spring supplies it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Repository
@Slf4j
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class MediaRtpCryptoDAOImpl implements MediaRtpCryptoDAO {

    /**
     * Static and built once, so every call on every instance uses this one relation configuration.
     */
    private static final Relation<MediaRtpCrypto> RELATION = new Relation<>(MediaRtpCrypto.class).withNonInsertableNulls();

    DSConf dsConf;

    @Override
    public void store(MediaRtpCrypto entityToStore) {
        RELATION.save(dsConf, entityToStore);
    }

}
