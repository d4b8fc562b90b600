/*
 * Base for components that push JSON-RPC notifications over STOMP. sendMessage serializes the
 * payload to a JSON string with Jackson, builds MESSAGE headers with a JSON content type, and
 * hands both to the shared messaging template. The template sends them to whatever topic the
 * subclass returns from getTopic.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.support.MessageHeaderInitializer;
import org.springframework.util.MimeType;

public abstract class AbstractSender {

    private static final Logger log = LoggerFactory.getLogger(AbstractSender.class);

    private SimpMessagingTemplate messagingTemplate;

    @Autowired
    public AbstractSender(SimpMessagingTemplate messagingTemplate) {
        this.messagingTemplate = messagingTemplate;
    }

    /**
     * Package-private, so only subclasses in this package can supply the destination; sendMessage
     * reads it again on every call.
     */
    abstract String getTopic();

    /**
     * Sends a message to this sender's topic.
     *
     * <p>
     * The payload is converted into a JSON string with the 'Jackson' library and sent with a JSON content type.
     *
     * @param payload notification to send
     */
    public void sendMessage(JsonRpcNotification payload) {
        String stringPayload;
        try {
            stringPayload = new ObjectMapper().writeValueAsString(payload);
        } catch (JsonProcessingException e) {
            // A serialization failure is rethrown unchecked before anything reaches the template.
            throw new RuntimeException(e);
        }

        log.debug("Sender sending stomp message " + stringPayload);
        messagingTemplate.convertAndSend(getTopic(), stringPayload,
                createHeaders(messagingTemplate.getHeaderInitializer()));
    }

    private MessageHeaders createHeaders(MessageHeaderInitializer headerInitializer) {
        SimpMessageHeaderAccessor headerAccessor = SimpMessageHeaderAccessor.create(SimpMessageType.MESSAGE);
        // The template's initializer may be null; when present it runs first, so the JSON content
        // type set next replaces any content type it added.
        if (headerInitializer != null) {
            headerInitializer.initHeaders(headerAccessor);
        }
        headerAccessor.setContentType(MimeType.valueOf("application/json"));
        // Leaves the headers mutable so the template can still add its own headers while it builds
        // the outgoing message.
        headerAccessor.setLeaveMutable(true);
        return headerAccessor.getMessageHeaders();
    }
}
