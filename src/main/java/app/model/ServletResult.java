package app.model;

/**
 * The data of a successful server answer {"result":1,"data":"..."}.
 */
public class ServletResult {
	private final String data;

	public ServletResult(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
