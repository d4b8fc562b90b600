/*
 * Collects notification events in a shared list and sends them in batches as one JSON-RPC "update"
 * notification through VolumesSender. Callers add events to the live list from getEventCache.
 * startWaitingForMoreMessages runs asynchronously and sleeps for the given time so that more
 * events can collect. It then enriches every cached event with the object id and type of its prop,
 * sends the batch and swaps in a fresh empty list. The running flag is set for the whole
 * wait-and-send window and is read through isRunning.
 */
package com.dortedex.aam.admin.notification;

import com.dortedex.aam.admin.apiweb.v1.controller.stomp.BasicNotificationEvent;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.JsonRpcNotification;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.VolumesNotificationEvent;
import com.dortedex.aam.admin.apiweb.v1.controller.stomp.VolumesSender;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.orm.dao.AamPropDao;

import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamPropTypeConverter;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class VolumesNotificationProducer {

    /**
     * Events gathered during the current wait window. The CopyOnWriteArrayList lets callers append
     * while it is being streamed without a ConcurrentModificationException. It is replaced, not
     * cleared, after each send.
     */
    private List<BasicNotificationEvent> eventCache;

    private final VolumesSender volumesSender;

    private final AamPropDao aamPropDao;

    private boolean running = false;

    VolumesNotificationProducer(VolumesSender volumesSender,
                                AamPropDao aamPropDao) {
        this.volumesSender = volumesSender;
        this.aamPropDao = aamPropDao;
        this.eventCache = new CopyOnWriteArrayList<>();
    }

    @Async
    @SneakyThrows
    public void startWaitingForMoreMessages(int msWaitTime) {
        // Set before sleeping so that isRunning reports true for the whole window.
        running = true;

        // Events added during these msWaitTime milliseconds go out in this same message.
        Thread.sleep(msWaitTime);

        // send message
        JsonRpcNotification<List<VolumesNotificationEvent>> resultNotif = new JsonRpcNotification<>();
        resultNotif.setMethod("update");

        // Enriches the list held at this moment, one output entry per event in the same order. An
        // empty cache sends an empty params list.
        List<VolumesNotificationEvent> enrichedEvents = enrichVolumes(eventCache);
        resultNotif.setParams(enrichedEvents);
        volumesSender.sendMessage(resultNotif);

        //clear events
        eventCache = new CopyOnWriteArrayList<>();

        // Cleared only after the send and the cache swap.
        running = false;
    }

    /**
     * Returns the live list, so anything added to it joins the next batch that is sent.
     */
    public List<BasicNotificationEvent> getEventCache() {
        return eventCache;
    }

    private List<VolumesNotificationEvent> enrichVolumes(List<BasicNotificationEvent> eventCache) {
        List<VolumesNotificationEvent> result = eventCache.stream()
                .map(this::enrichVolumeEvent)
                .collect(Collectors.toList());

        return result;
    }

    /**
     * Copies id, operation and type, then looks up the prop by the event id to add its object id
     * and type.
     */
    private VolumesNotificationEvent enrichVolumeEvent(BasicNotificationEvent event) {
        VolumesNotificationEvent result = new VolumesNotificationEvent();

        result.setId(event.getId());
        result.setOperation(event.getOperation());
        result.setType(event.getType());

        try {
            AamProp prop = aamPropDao.loadPropById(event.getId());
            result.setObjectId(prop.getObjectid());
            NetspkEAamPropTypeConverter converter = new NetspkEAamPropTypeConverter();
            // Converts the stored object type code into the entity enum.
            result.setObjectType(converter.convertToEntityAttribute(prop.getObjecttype()));
        } catch (NoRecordException e) {
            // no such prop, so the event is sent without object id and type
        }

        return result;
    }

    public boolean isRunning() {
        return running;
    }

}
