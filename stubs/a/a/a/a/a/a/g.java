// Stand-in for httpmime's StringBody under its shipped name a.a.a.a.a.a.g; httpmime 4.5.14 does the work.
package a.a.a.a.a.a;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

@SuppressWarnings("deprecation")
public class g extends StringBody {

	/** The text goes as UTF-8, like the app's url-encoded form posts. */
	public g(String text) throws UnsupportedEncodingException {
		super(text, Charset.forName("UTF-8"));
	}
}
