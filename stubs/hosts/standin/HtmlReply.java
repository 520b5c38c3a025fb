// Stand-in billing server's HTML reply: a page (the payment gateway's pages of the wallet top-up) instead of JSON.
package standin;

class HtmlReply extends JsonReply {
	private final String html;

	HtmlReply(String title, String body) {
		this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	/** The page's HTML (BillingServer sends it as text/html). */
	@Override
	public String toJson() {
		return html;
	}
}
