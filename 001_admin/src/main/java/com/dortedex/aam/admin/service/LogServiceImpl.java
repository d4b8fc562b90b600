/*
 * Produces a log archive from the install and data directories plus database connection details,
 * returns the archive's bytes and deletes the temporary file afterwards.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.util.DownloadLogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class LogServiceImpl implements LogService {

	@Value("${app.install.dir:c:\\Program Files\\AXIS Communications\\AXIS Audio Manager Pro\\Manager\\java}")
	String appDir;

	@Value("${app.data.dir:c:\\ProgramData\\AXIS Communications\\AXIS Audio Manager Pro\\Manager}")
	String dataDir;

	@Value("${db.host:127.0.0.1}")
	String host;

	/**
	 * Both the database name and the port passed to the archive builder are derived from this URL
	 * in download.
	 */
	@Value("${spring.datasource.jdbc-url:null}")
	String url;

	@Value("${spring.datasource.username:User}")
	String username;

	@Value("${spring.datasource.password:Password}")
	String password;

	private ReportService reportService;

	public LogServiceImpl(ReportService reportService) {
		super();
		this.reportService = reportService;
	}

	@Override
	public byte[] download() throws IOException {
		String port = parseOutPort();
		File logZip =
				DownloadLogUtil.getLogZip(appDir, dataDir, host, port, url.replaceAll(".*/([^/?]*).*", "$1"), username, password, reportService);
		try {
			return Files.readAllBytes(logZip.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("Unable to read file " + logZip, e);
		} finally {
			// The zip is deleted in every case, after its bytes are already in memory or after the
			// read has failed.
			logZip.delete();
		}

	}

	private String parseOutPort() {
		int lastIndexOf = url.lastIndexOf(":");
		if (lastIndexOf == -1) {
			throw new IllegalStateException("Unable to parse port from " + url);
		}

		String fromPort = url.substring(lastIndexOf);

		Pattern pattern = Pattern.compile(":([0-9]+)");
		Matcher matcher = pattern.matcher(fromPort);

		if (matcher.find()) {
			return matcher.group(1);
		}
		throw new IllegalStateException("Problems to parse port from " + url);
	}

}
