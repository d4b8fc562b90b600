/*
 * Contract for listing audio profiles, optionally filtered by codec, and saving one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamAudioProfile;

import java.util.List;

public interface AamAudioProfileDao {
    List<AamAudioProfile> getProfiles(Boolean nonPcm);

    void save(AamAudioProfile aamAudioProfile);
}
