/*
 * Constant names as they must be written in the "registration-mode" value.
 */
package app.platform.core.lib.common.config;

public enum UserRegistrationMode {
	CODE_REQUIRED,
	REGISTER
}
