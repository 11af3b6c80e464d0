package app.platform.core.lib.common.users;

import java.util.Date;

/**
 * Mutable holder for one added user: form values, date, admin id and user id. Every field starts
 * null until its setter runs, and the database service and pages read it.
 */
public class UserData {
	private Date date;
	private FieldValues fields;
	private String adminId;
	private String userId;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public FieldValues getFields() {
		return fields;
	}

	public void setFields(FieldValues fields) {
		this.fields = fields;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
