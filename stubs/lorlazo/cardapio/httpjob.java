// Stand-in for the B4X library HttpUtils2's HttpJob: GET requests whose result comes back as event "jobdone".
package lorlazo.cardapio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import anywheresoftware.b4a.BA;

public class httpjob {
	public boolean _success;
	public String _errormessage = "";
	public String _jobname;
	private BA ba;
	private String text;

	/**
	 * target is ignored and jobdone goes through ba, while HttpJob raises JobDone on the target.
	 */
	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		_jobname = name;
		return "";
	}

	public String _download(final String link) {
		httputils2service.worker.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
					int code = c.getResponseCode();
					InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					text = out.toString("UTF-8");
					_success = code >= 200 && code < 300;
					if (!_success)
						_errormessage = text.isEmpty() ? c.getResponseMessage() : text;
				} catch (Exception e) {
					_success = false;
					_errormessage = e.toString();
				}
				ba.raiseEventFromUI(httpjob.this, "jobdone", httpjob.this);
			}
		});
		return "";
	}

	/** A GET whose name and value pairs go URL-encoded into the query. */
	public String _download2(String link, String[] parameters) throws Exception {
		StringBuilder sb = new StringBuilder(link);
		for (int i = 0; i < parameters.length; i += 2)
			sb.append(i == 0 ? '?' : '&').append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
		return _download(sb.toString());
	}

	public String _getstring() {
		return text;
	}

	/**
	 * Does nothing here, while HttpJob's Release deletes the job's downloaded temporary file.
	 */
	public String _release() {
		return "";
	}
}
