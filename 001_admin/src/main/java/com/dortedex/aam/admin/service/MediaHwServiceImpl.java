/*
 * Lists media hardware endpoints by loading them all from the DAO and converting each into a JSON
 * object through a field-copying callback handed to CollUtil along with the target class.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.MediaHwJson;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;
import com.dortedex.aam.admin.orm.dao.MediaHwEndpointDao;
import com.dortedex.aam.admin.util.CollUtil;

import java.util.List;
import java.util.function.BiConsumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class MediaHwServiceImpl implements MediaHwService {

	@Autowired
	private MediaHwEndpointDao mediaHwEndpointDao;

	@Override
	public List<MediaHwJson> getMediaHws() {
		List<MediaHwEndpoint> mediaHwEndpoints = mediaHwEndpointDao.getAllMedias();
		
		return CollUtil.convertList(mediaHwEndpoints, MEDIA_PERS_TO_JSON, MediaHwJson.class);
	}

	/**
	 * Copies id, name and node id straight from the endpoint, but takes the node name from the
	 * instance the endpoint refers to rather than from a field of its own.
	 */
	private static final BiConsumer<MediaHwEndpoint, MediaHwJson> MEDIA_PERS_TO_JSON = new BiConsumer<>() {

		@Override
		public void accept(MediaHwEndpoint mediaHwEndpoint, MediaHwJson mediaHwJson) {
			mediaHwJson.setId(mediaHwEndpoint.getId());
			mediaHwJson.setName(mediaHwEndpoint.getName());
			mediaHwJson.setNodeId(mediaHwEndpoint.getNodeid());
			mediaHwJson.setNodeName(mediaHwEndpoint.getInstance().getName());
		}
	};
}
