/*
 * Builds a plain-text report from five sections (version, licence, nodes, devices and zones), each
 * read from its own injected service and appended in a fixed order under a timestamped header.
 * Every section passes through section(), which catches runtime failures so that one failing
 * service turns only its own section into an "unavailable" line. The builder is local to
 * getReport, so calls share only the injected services.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.NodeInfoJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Plain-text server report (version, licence, nodes, devices, zones) made of what the other services expose.
 * A part that cannot be read is reported as unavailable, the rest of the report is still produced.
 */
@Service
public class ReportServiceImpl implements ReportService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReportServiceImpl.class);

    private final VersionService versionService;
    private final LicenseService licenseService;
    private final GlobalSettingsIFService globalSettingsIFService;
    private final DeviceService deviceService;
    private final ZoneService zoneService;

    /**
     * All five services are injected through the constructor and stored in final fields, so an
     * instance cannot exist without them.
     */
    public ReportServiceImpl(VersionService versionService,
                             LicenseService licenseService,
                             GlobalSettingsIFService globalSettingsIFService,
                             DeviceService deviceService,
                             ZoneService zoneService) {
        this.versionService = versionService;
        this.licenseService = licenseService;
        this.globalSettingsIFService = globalSettingsIFService;
        this.deviceService = deviceService;
        this.zoneService = zoneService;
    }

    @Override
    public String getReport() {
        StringBuilder report = new StringBuilder();
        // The timestamp is cut to whole seconds before formatting, so it prints as date, T,
        // hours:minutes:seconds and the offset, with no fractional part.
        report.append("Server report ")
                .append(ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                .append("\n\n");
        // The order of these calls fixes the order of the sections in the output; each method
        // reference is evaluated only inside section(), where its failure is caught.
        section(report, "Version", this::version);
        section(report, "Licence", this::licence);
        section(report, "Nodes", this::nodes);
        section(report, "Devices", this::devices);
        section(report, "Zones", this::zones);
        return report.toString();
    }

    private String version() {
        return "application: " + versionService.readAppVersion() + "\n"
                + "build: " + versionService.generateVersionJsonString() + "\n";
    }

    private String licence() {
        LicenseStateJson state = licenseService.getLicenseState();
        // A null licence state gives a one-line note and not a failure, so this section never
        // shows "unavailable" merely because no licence exists.
        if (state == null) {
            return "no licence installed\n";
        }
        return "type: " + state.getStateType() + "\n"
                + "state: " + state.getStateStatus() + "\n"
                + "valid to: " + state.getValidTo() + "\n"
                + "remaining hours: " + state.getRemainingHours() + "\n"
                + "oem: " + state.getOem() + "\n";
    }

    private String nodes() {
        List<NodeInfoJson> nodes = globalSettingsIFService.getNodes();
        // The first line is the count and each node follows on its own line, indented two spaces,
        // as its id and name. A null list would throw here, and section() turns that into
        // "unavailable".
        StringBuilder text = new StringBuilder("count: " + nodes.size() + "\n");
        for (NodeInfoJson node : nodes) {
            text.append("  ").append(node.getId()).append(" ").append(node.getName()).append("\n");
        }
        return text.toString();
    }

    private String devices() {
        // Page size Integer.MAX_VALUE asks for every device in a single page; the null and false
        // filter arguments are passed on unchanged to the device service.
        List<DeviceJson> devices = deviceService.getDevices(PageRequest.of(0, Integer.MAX_VALUE), null, null, false, null).getContent();
        Map<String, Long> byStatus = devices.stream()
                .collect(Collectors.groupingBy(d -> String.valueOf(d.getStatus()), TreeMap::new, Collectors.counting()));
        StringBuilder text = new StringBuilder("count: " + devices.size() + "\n");
        byStatus.forEach((status, count) -> text.append("  ").append(status).append(": ").append(count).append("\n"));
        return text.toString();
    }

    private String zones() {
        StringBuilder text = new StringBuilder();
        for (NetspkEAamZoneType type : NetspkEAamZoneType.values()) {
            // A page of size 1 is requested only to read getTotalElements, so each zone type
            // prints its count without loading all of its zones.
            long count = zoneService.listZones(type, PageRequest.of(0, 1), null).getTotalElements();
            text.append(type).append(": ").append(count).append("\n");
        }
        return text.toString();
    }

    /**
     * Every section ends with a blank line, whether it succeeded or failed, because the last
     * append sits outside the try.
     */
    private static void section(StringBuilder report, String title, Supplier<String> content) {
        report.append("== ").append(title).append(" ==\n");
        try {
            // Only RuntimeException is caught, which covers anything a Supplier can throw apart
            // from errors. An exception with no message prints as "unavailable: null".
            report.append(content.get());
        } catch (RuntimeException e) {
            LOGGER.warn("Report part {} unavailable", title, e);
            report.append("unavailable: ").append(e.getMessage()).append("\n");
        }
        report.append("\n");
    }
}
