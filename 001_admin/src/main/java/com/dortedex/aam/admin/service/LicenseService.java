/*
 * Declares license operations: reading the current license and its state, uploading license data
 * given as a string, which returns an int and may throw NotActiveException, loading
 * LicSourcesInstalled by an int, getting the computer id, and finding a license file as bytes.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.ComputerIdJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.LicenseStateJson;
import com.dortedex.aam.admin.apiweb.v1.controller.license.LicenseWrapperJson;
import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;

import java.io.NotActiveException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public interface LicenseService {

    public LicenseWrapperJson getLicense();

    public int upload(String data) throws NotActiveException;

    public LicenseStateJson getLicenseState();

    LicSourcesInstalled loadLicense(int object) ;

    ComputerIdJson getComputerId();

    byte[] findBestLicenseFile();
}
