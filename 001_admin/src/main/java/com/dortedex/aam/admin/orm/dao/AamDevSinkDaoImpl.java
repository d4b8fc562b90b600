/*
 * Creates, loads and saves single rows of aam_dev_sink. It opens a Handle only for the insert and
 * builds a fresh Relation for each load or save.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.handle.Handle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamDevSinkDaoImpl implements AamDevSinkDao{

    @Autowired
    private DSConf dsConf;
    
    @Override
    public Integer createDevSinkWithDefaults(Integer deviceId, Integer outputGain) {
        try (Handle handle = dsConf.createHandle()){
            Map<String,Object> updateMap = new HashMap<>();
            updateMap.put("devid", deviceId);
            // When outputGain is null, outputgain is left out of the insert so the stored value is
            // not set from it; the id returned by the insert is the new sink's id.
            if(outputGain!=null) {
                updateMap.put("outputgain", outputGain);
            }
            Map<String, Object> returned = RsCommand.insertAndGetDefaults(handle, "aam_dev_sink", updateMap,
                    List.of("id"));
            return (Integer) returned.get("id");
        }
    }
    
    @Override
    public AamDevSink getAamDevSink(Integer sinkId) {
        Relation<AamDevSink> relation = new Relation<>(AamDevSink.class);
        
        AamDevSink aamDevSink = relation.loadOneById(dsConf, sinkId);
        return aamDevSink;
    }
    
    @Override
    public AamDevSink updateAamDevSink(AamDevSink aamDevSink) 
    {
        // Saves through a relation configured with withNonUpdatableNulls and returns the same
        // object that was passed in.
        Relation<AamDevSink> relation = new Relation<>(AamDevSink.class)
                .withNonUpdatableNulls();
        
        relation.save(dsConf, aamDevSink);
        
        return aamDevSink;
    }
}
