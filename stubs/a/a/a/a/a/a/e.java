// Stand-in for httpmime's FileBody under its shipped name a.a.a.a.a.a.e; httpmime 4.5.14 does the work.
package a.a.a.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody {

	public e(File file) {
		super(file);
	}
}
