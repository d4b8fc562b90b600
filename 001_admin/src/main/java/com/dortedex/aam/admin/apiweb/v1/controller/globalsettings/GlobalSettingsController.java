/*
 * Serves the admin web API under /webapi/v1/globalSettings. Audio, library, calendar and proxy
 * settings each get a GET and a PUT, and site API settings get a GET and a PATCH; all of these
 * pass JSON straight through GlobalSettingsService, reads come back wrapped in SingleWrapper and
 * writes answer 204. License calls go through LicenseService: two downloads turn bytes into an
 * attachment response, lookups turn a null result into 404, and upload stores the file text and
 * then polls the stored record until it settles or the wait limit passes. The controller keeps no
 * mutable state of its own.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import com.dortedex.aam.admin.apiweb.v1.controller.license.LicenseWrapperJson;
import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;
import com.dortedex.aam.admin.error.AppErrorUtil;
import com.dortedex.aam.admin.error.AppReasonType;
import com.dortedex.aam.admin.service.GlobalSettingsService;
import com.dortedex.aam.admin.service.LicenseService;
import com.dortedex.aam.admin.util.TimeUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/webapi/v1/globalSettings")
public class GlobalSettingsController {

		/**
		 * Upper bound on how long uploadLicense polls for the stored license to settle; with a 500
		 * ms sleep per round this allows about twenty polls.
		 */
		private static final long WAIT_FOR_LIC_MILLIS = 10000; 
	
		private final GlobalSettingsService globalSettingsService;
		private final LicenseService licenseService;

		/**
		 * Both services are injected here and held in final fields, so every request shares the
		 * same instances.
		 */
		public GlobalSettingsController(GlobalSettingsService globalSettingsService, LicenseService licenseService) {
			super();
			this.globalSettingsService = globalSettingsService;
			this.licenseService = licenseService;
		}

		/**
		 * Returns whatever the service reports, wrapped as a single item; a null from the service
		 * is wrapped as is rather than turned into 404.
		 */
		@GetMapping(value = "audio", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<GSAudioJson> getAudio() {
			 GSAudioJson gsAudioJson = globalSettingsService.getAudio();
			 return new SingleWrapper<>(gsAudioJson);
		}
		
		/**
		 * Answers 204 with no body once the service call returns; any exception from the service
		 * propagates to Spring's error handling.
		 */
		@PutMapping(value = "audio", consumes = MediaType.APPLICATION_JSON_VALUE)
		@ResponseStatus(HttpStatus.NO_CONTENT)
		public void updateAudio (@RequestBody GSAudioJson gsAudioJson)  {
			globalSettingsService.updateAudio(gsAudioJson);
		}
		
		/**
		 * Same read pattern as audio: the service result is wrapped unchanged.
		 */
		@GetMapping(value = "libraries", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<GSLibrariesJson> getLibraries() {
			GSLibrariesJson gsLibrariesJson = globalSettingsService.getLibraries();
			return new SingleWrapper<>(gsLibrariesJson);
		}
		
		@PutMapping(value = "libraries", consumes = MediaType.APPLICATION_JSON_VALUE)
		@ResponseStatus(HttpStatus.NO_CONTENT)
		public void updateLibraries (@RequestBody GSLibrariesJson gsLibrariesJson)  {
			globalSettingsService.updateLibraries(gsLibrariesJson);
		}
		
		/**
		 * Same read pattern as audio, for the calendar settings.
		 */
		@GetMapping(value = "calendar", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<GSCalendarJson> getCalendar() {
			GSCalendarJson gsCalendarJson = globalSettingsService.getCalendar();
			return new SingleWrapper<>(gsCalendarJson);
		}
		
		@PutMapping(value = "calendar", consumes = MediaType.APPLICATION_JSON_VALUE)
		@ResponseStatus(HttpStatus.NO_CONTENT)
		public void updateCalendar (@RequestBody GSCalendarJson gsCalendarJson)  {
			globalSettingsService.updateCalendar(gsCalendarJson);
		}
		
		/**
		 * Serves the license data as a JSON file named license.json.
		 */
		@RequestMapping(path = "license/download", method = RequestMethod.GET)
		public ResponseEntity<Resource> downloadLicense() throws IOException {
	
			LicenseWrapperJson licenseWrapperJson = licenseService.getLicense();
			
			// A freshly built mapper with default settings is used, so Spring's configured JSON
			// options do not apply to this output.
			ObjectMapper objectMapper = new ObjectMapper();
			String json = objectMapper.writeValueAsString(licenseWrapperJson);
	
			// Even an empty object serializes to a non-empty string, so this path reaches 404 only
			// if the byte conversion yields nothing.
			return prepareFileDownloadResponse(json.getBytes(), "license.json");
		}
		
		/**
		 * Serves the raw bytes the service picks as the best license file, named license.key; null
		 * or empty bytes give 404.
		 */
		@RequestMapping(path = "currentlicense/download", method = RequestMethod.GET)
		public ResponseEntity<Resource> downloadCurrentLicense() throws IOException {
	
			byte[] bytes = licenseService.findBestLicenseFile();
	
			return prepareFileDownloadResponse(bytes , "license.key");
		}
			
		/**
		 * Builds a no-cache attachment response: status 200 with the bytes as text/plain and an
		 * explicit content length, or 404 with no body when there is nothing to send.
		 */
		private ResponseEntity<Resource> prepareFileDownloadResponse(byte[] bytes, String fileName) {
			// A null byte array leaves the resource null, and the check below turns that into 404.
			ByteArrayResource resource = bytes == null ? null : new ByteArrayResource(bytes);
			
			HttpHeaders header = new HttpHeaders();
			header.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + fileName);
			header.add(HttpHeaders.CACHE_CONTROL, "no-cache, no-store, must-revalidate");
			header.add(HttpHeaders.PRAGMA, "no-cache");
			header.add(HttpHeaders.EXPIRES, "0");
	
			// Both null and zero-length input end in 404; the headers built above are dropped in
			// that branch.
			if (resource != null && bytes.length > 0)
				return ResponseEntity.ok().headers(header).contentLength(bytes.length)
						.contentType(MediaType.TEXT_PLAIN).body(resource);
			else
				return ResponseEntity.notFound().build();
		}

		/**
		 * A null computer id is reported as 404 through AxisErrorException instead of an empty
		 * wrapper.
		 */
		@GetMapping(value = "computerid", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<ComputerIdJson> getComputerId() {
			 ComputerIdJson computerIdJson = licenseService.getComputerId();
			 if (computerIdJson == null) {
				 throw new AxisErrorException(new AxisErrorResponse("Not found a computer id", HttpStatus.NOT_FOUND));
			 }
			 return new SingleWrapper<>(computerIdJson);
		}
		
		/**
		 * Same null-to-404 rule as getComputerId, applied to the license state.
		 */
		@GetMapping(value = "license", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<LicenseStateJson> getLicense() {
			LicenseStateJson licenseStateJson = licenseService.getLicenseState();
			if (licenseStateJson == null) {
				 throw new AxisErrorException(new AxisErrorResponse("Not found a license", HttpStatus.NOT_FOUND));
			 }
			 return new SingleWrapper<>(licenseStateJson);
		}
		
		 /**
		  * Stores the uploaded license and then blocks the request thread, polling until the
		  * stored record is VALID (200), in another state (422) or still INSTALLED when the wait
		  * limit runs out (408).
		  */
		 @PostMapping("license/upload")
		 public ResponseEntity<String> uploadLicense(@RequestParam("file") MultipartFile file) {
				 
		    String deliveredContent = null;  
			// A read failure is reported as an invalid value of the file parameter.
			try {
				deliveredContent = extractDeliveredLicenseText(file);
			} catch (IOException e) {
				AxisErrorException.reportInvalidValue("file", "Unable to extract data from multipart content");
			}
			
			Integer sourcesInstalledId = null;  
			// Any exception from storing the license, whatever its kind, is turned into an
			// INVALID_LICENCE error on the file parameter.
			try {
				sourcesInstalledId = licenseService.upload(deliveredContent);
			} catch (Exception e) {
				throw AppErrorUtil.reportException(AppReasonType.INVALID_LICENCE, "License not valid", "file");
			}
			
			//Waiting for licence load
			
			boolean processed = false;
			// The deadline is measured from the start of polling, after the upload has been
			// stored.
			long startTime = System.currentTimeMillis();
			while (true) {
				
				// Checked before each sleep, so the last sleep and load may run slightly past the
				// limit.
				if ((System.currentTimeMillis() - startTime) >= WAIT_FOR_LIC_MILLIS) {
					break; // Wait timeout...
				}
				
				try {
					// Pauses between reads of the stored record; an interrupt aborts the request
					// with a RuntimeException.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					throw new RuntimeException("Interrupted");
				} 
				
				// Re-reads the stored record by the id that upload returned.
				LicSourcesInstalled licSourcesInstalled = licenseService.loadLicense(sourcesInstalledId);
				// A missing record means the upload cannot be confirmed, so polling stops at once
				// with 422 and FILE=INVALID_LICENSE_KEY.
				if (licSourcesInstalled == null) {
					AxisErrorResponse axisErrorResponse = new AxisErrorResponse("Not processed license", HttpStatus.UNPROCESSABLE_ENTITY);
					axisErrorResponse.getError().addParameterError("FILE", "INVALID_LICENSE_KEY");
					throw new AxisErrorException(axisErrorResponse);
				}
				
				// INSTALLED means the stored license has not been evaluated yet, so the loop goes
				// on to the next round, where the timeout check runs again.
				if (licSourcesInstalled.getStateEnum() == LicEState.INSTALLED) {
					continue; // Not processed yet
				}
				
				// Any settled state other than VALID ends with 422, naming the state both in the
				// message and as a STATE parameter.
				if (licSourcesInstalled.getStateEnum() != LicEState.VALID) {
					AxisErrorResponse axisErrorResponse = new AxisErrorResponse("Returned licence status " + licSourcesInstalled.getStateEnum(), HttpStatus.UNPROCESSABLE_ENTITY);
					axisErrorResponse.getError().addParameterError("FILE", "INVALID_LICENSE_KEY");
					axisErrorResponse.getError().addParameterError("STATE", licSourcesInstalled.getStateEnum().toString());
					throw new AxisErrorException(axisErrorResponse);
				} else {
					processed = true;
					break;
				} 
			} // of while
			
			// Reached only after the timeout break, because every other way out of the loop either
			// throws or sets processed.
			if (!processed) {
				throw new AxisErrorException(new AxisErrorResponse("Not processed license", HttpStatus.REQUEST_TIMEOUT));
			}
		
		    // For example, a stored id of 42 gives the body "Uploaded as id 42".
		    return new ResponseEntity<>("Uploaded as id " + sourcesInstalledId, HttpStatus.OK);
		};
		
		/**
		 * Reads the whole upload into one string, decoding it as UTF-8; an empty file gives an
		 * empty string.
		 */
		public static String extractDeliveredLicenseText(MultipartFile file) throws IOException, UnsupportedEncodingException {
			String ret = null;
		    try(InputStream inputStream = file.getInputStream()) {
		    	StringBuilder textBuilder = new StringBuilder();
		    	// Both the stream and the reader are closed when their blocks end, even if a read
		    	// fails.
		    	try (InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8")){
		    		int c = 0;
		    		char[] charArr = new char[8192];
		    		// Reads in chunks of up to 8192 chars and appends only the c chars actually
		    		// read, so a short final chunk adds no leftover chars.
		    		while ((c = reader.read(charArr)) != -1) {
		    			textBuilder.append(charArr, 0, c);
		    		}
		    	}
		    	ret = textBuilder.toString();
		    }
		    return ret;
		}
		
		
		/**
		 * Same read pattern as audio, for the proxy settings.
		 */
		@GetMapping(value = "proxy", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<GSProxyJson> getProxy() {
			 GSProxyJson proxyJson = globalSettingsService.getProxy();
			 return new SingleWrapper<>(proxyJson);
		}
		
		@PutMapping(value = "proxy", consumes = MediaType.APPLICATION_JSON_VALUE)
		@ResponseStatus(HttpStatus.NO_CONTENT)
		public void updateProxy (@RequestBody GSProxyJson gsProxyJson)  {
			globalSettingsService.updateProxy(gsProxyJson);
		}
		
		/**
		 * Delegates entirely to TimeUtil, which builds the wrapped map itself.
		 */
		@GetMapping(value = "localDateTime", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<Map<String, Object>> getServerTime() {
			return TimeUtil.getServerTime();
		}

		/**
		 * The local variable is named proxyJson but holds the site API settings.
		 */
		@GetMapping(value = "siteApi", produces = MediaType.APPLICATION_JSON_VALUE)
		public SingleWrapper<GSSiteApiJson> getSiteApi() {
			GSSiteApiJson proxyJson = globalSettingsService.getSiteApi();
			return new SingleWrapper<>(proxyJson);
		}

		/**
		 * Accepts only the application/merge-patch+json content type; any other body type is
		 * refused before this method runs.
		 */
		@PatchMapping(value = "siteApi", consumes = "application/merge-patch+json")
		@ResponseStatus(HttpStatus.NO_CONTENT)
		public void updateSiteApi(@RequestBody GSSiteApiJson gsSiteApiJson) {
			globalSettingsService.updateSiteApi(gsSiteApiJson);
		}

		
}
