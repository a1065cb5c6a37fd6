// Stand-in for the cash-box SDK's error for a wrong AppCode/UserId configuration.
package com.torderel.cashbox.minisdk.exception;

public class ConfigErrorException extends Exception {
	public ConfigErrorException(String message) {
		super(message);
	}
}
