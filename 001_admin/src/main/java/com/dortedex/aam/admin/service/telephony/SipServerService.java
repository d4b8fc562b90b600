/*
 * Declares the operations on SIP servers: list, read, create, update and delete. The same
 * operations exist for the trunks and clients under a server, each addressed by the server id plus
 * a trunk or client id. Create methods return the new id as an int. It also lists user ids and
 * reads and writes a server's RTP media port settings and its audio codec settings.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpPortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerClientJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerTrunkJson;

import java.util.List;

public interface SipServerService {

    List<SipServerJson> listSipServers();

    SipServerJson getSipServer(int id);

    int createSipServer(SipServerJson server);

    void deleteSipServer(int id);

    void updateSipServer(int id, SipServerJson server);

    List<SipServerTrunkJson> listTrunks(int serverId);

    SipServerTrunkJson getTrunk(int serverId, int trunkId);

    int createTrunk(int serverId, SipServerTrunkJson trunk);

    void updateTrunk(int serverId, int trunkId, SipServerTrunkJson trunk);

    void deleteTrunk(int serverId, int trunkId);

    List<SipServerClientJson> listClients(int serverId);

    SipServerClientJson getClient(int serverId, int clientId);

    int createClient(int serverId, SipServerClientJson client);

    void updateClient(int serverId, int clientId, SipServerClientJson client);

    void deleteClient(int serverId, int clientId);

    /**
     * Unlike the other list methods, this one takes no server id.
     */
    List<String> listUserIds();

    MediaRtpPortJson getMediaRtp(int serverId);

    void setMediaRtp(int serverId, MediaRtpPortJson mediaRtp);

    MediaRtpCodecsJson getAudioCodecs(int serverId);

    void setAudioCodecs(int serverId, MediaRtpCodecsJson codecs);
}
