/*
 * Declares one call that returns a report as a string.
 */
package com.dortedex.aam.admin.service;

public interface ReportService {
    String getReport();
}
