// Stand-in for httpmime's MultipartEntity under its shipped name a.a.a.a.a.g; httpmime 4.5.14 does the work.
package a.a.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class g extends MultipartEntity {

	/** addPart: one form part named name. */
	public void a(String name, ContentBody body) {
		addPart(name, body);
	}
}
