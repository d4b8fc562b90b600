/*
 * Marked deprecated. Declares creating, listing, reading, updating and deleting a user's
 * terminals; single terminals are addressed by user id plus terminal id.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.TerminalJson;

import java.util.List;

@Deprecated
public interface TerminalService {
    TerminalJson createTerminal(Integer userId, TerminalJson terminal);
    List<TerminalJson> getTerminals(Integer userId);
    TerminalJson getTerminal(Integer userId, Integer terminalId);
    void deleteTerminal(Integer userId, Integer terminalId);
    void updateTerminal(Integer userId, Integer terminalId, TerminalJson terminal);
}
