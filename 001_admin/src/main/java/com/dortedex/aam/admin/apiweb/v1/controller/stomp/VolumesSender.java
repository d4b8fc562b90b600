/*
 * Sender component bound to the volumes topic; only the destination is defined here, and the
 * abstract base handles JSON conversion, headers and delivery.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

@Component
public class VolumesSender extends AbstractSender {

    private static final Logger log = LoggerFactory.getLogger(VolumesSender.class);

    public VolumesSender(SimpMessagingTemplate messagingTemplate) {
        super(messagingTemplate);
    }

    @Override
    String getTopic() {
        return "/topic/volumes";
    }
}
