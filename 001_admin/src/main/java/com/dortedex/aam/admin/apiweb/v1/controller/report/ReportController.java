/*
 * Offers two GET endpoints under /webapi/v1/report: /logs returns the byte array from
 * LogService.download() with content type application/zip, and the base path returns
 * ReportService's report as plain text.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.report;

import com.dortedex.aam.admin.service.LogService;
import com.dortedex.aam.admin.service.ReportService;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST API controller for report.
 */
@RestController
@RequestMapping("/webapi/v1/report")
public class ReportController {

    @Autowired
    ReportService reportService;

    @Autowired
    LogService logService;

    @GetMapping(value = "logs", produces = "application/zip")
    public byte[] getLogs() throws IOException {
        // An IOException from the download is not caught here, so it propagates to Spring's error
        // handling.
        return logService.download();
    }

    @GetMapping(
            produces = MediaType.TEXT_PLAIN_VALUE
    )
    public String getReport() {
        String report = reportService.getReport();
        return report;
    }
}
