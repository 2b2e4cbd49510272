package cn.com.pelrara.publicinspect;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 解析后的HTML页面, 按CSS选择器取元素; 页面的请求与解析交给jsoup (org.jsoup:jsoup)
 */
public final class HtmlSelector {
	private final Document document;

	HtmlSelector(Document document) {
		this.document = document;
	}

	public Elements select(String cssQuery) {
		return document.select(cssQuery);
	}

	/** 对一个地址的请求 */
	public static final class Request {
		private final org.jsoup.Connection connection;

		Request(String url) {
			connection = Jsoup.connect(url);
		}

		public Response execute() throws IOException {
			return new Response(connection.execute());
		}
	}

	/** 请求的应答 */
	public static final class Response {
		private final org.jsoup.Connection.Response response;

		Response(org.jsoup.Connection.Response response) {
			this.response = response;
		}

		public HtmlSelector parse() throws IOException {
			return new HtmlSelector(response.parse());
		}
	}
}
