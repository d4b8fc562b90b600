/*
 * Declares a single operation that returns a log archive as bytes.
 */
package com.dortedex.aam.admin.service;

import java.io.IOException;

public interface LogService {

	byte[] download() throws IOException;

}
