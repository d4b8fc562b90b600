/*
 * Declares a lookup that lists media hardware endpoints as JSON views.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.MediaHwJson;

import java.util.List;

public interface MediaHwService {

	List<MediaHwJson> getMediaHws();
}
