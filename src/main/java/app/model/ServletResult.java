package app.model;

/**
 * A server answer of the form {"result":1,"data":"..."}.
 */
public class ServletResult {
	private final int result;
	private final String data;

	public ServletResult(int result, String data) {
		this.result = result;
		this.data = data;
	}

	public int getResult() {
		return result;
	}

	public String getData() {
		return data;
	}
}
