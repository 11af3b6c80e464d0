/*
 * One field of the user form. Its id names the page input and keys the entered value, and required
 * makes the page add " *" to the label.
 */
package app.platform.core.lib.common.users;

public class FormField {
	private final String id;
	private final Label label;
	private final boolean required;

	public FormField(String id, String label, boolean required) {
		this.id = id;
		this.label = new Label(label);
		this.required = required;
	}

	public String getId() {
		return id;
	}

	public Label getLabel() {
		return label;
	}

	public boolean isRequired() {
		return required;
	}

	public static class Label {
		private final String text;

		Label(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
