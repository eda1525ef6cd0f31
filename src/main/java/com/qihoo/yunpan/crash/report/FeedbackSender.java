/*
 * Posts a user feedback form to a feedback server as a multipart HTTP request and returns the
 * numeric error code from the reply. send checks its inputs, builds a client with 30-second
 * timeouts, and adds fixed form fields plus the feedback text, the contact and device info. When
 * asked, it zips the crash and logcat files into a temporary archive and attaches it as a file
 * part. The reply body is read in full, parsed as JSON, and its errno returned, while any
 * exception leaves the -999 default. The connection manager is shut down and the temporary zip
 * deleted in the finally block, on success and on failure.
 */
package com.qihoo.yunpan.crash.report;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class FeedbackSender {

	/**
	 * The query string ends in "?", so "pid=" and "&ver=" are appended straight after it when the
	 * request is built.
	 */
	private final String feedbackUrl = "http://feedback.example/xiangce/feedback?";
	private final String optionKey = "opt_1";
	private final String textKey = "txt_1";
	private final String appKey = "app";
	private final String contactKey = "contact";
	private final String contactTextKey = "contact_text";
	private final String attachKey = "attach";
	private final String sysKey = "sys";
	
	private final String logFileName = "log.zip";
	
	private Activity activity = null;
	
	public FeedbackSender(Activity act) {
		this.activity = act;
	}
	
	// Returns the server's errno, or -999 if the request could not be completed
	public int send(String contact, String feedbackText, boolean withCrash) {
		// -999 is returned for rejected input, for any exception, and when the response or its
		// entity is null.
		int errno = -999;
		StringBuffer sb = new StringBuffer("");
		
		// An empty feedback text is rejected, but an empty contact string is accepted.
		if(activity == null || contact == null || feedbackText == null || feedbackText.equals(""))
			return errno;
		
		DefaultHttpClient httpClient = null;
		File fileZip = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			// 30000 ms applies to both connecting and waiting for data.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			httpClient = new DefaultHttpClient(params);
			
			// The base URL goes through SdkConfig.overrideUrl before the current page id and app
			// version are appended as query parameters.
			HttpPost post = new HttpPost(SdkConfig.overrideUrl(feedbackUrl) + "pid=" + AppConfig.currentPage + "&ver=" + AppConfig.versionName);
						
			MultipartEntity multipartEntity = new MultipartEntity();
			
			multipartEntity.addPart(optionKey, new StringBody("1"));
			// The user-supplied parts get an explicit UTF-8 charset; the fixed ASCII values use
			// StringBody's default.
			multipartEntity.addPart(textKey, new StringBody(feedbackText, Charset.forName("UTF-8")));
			multipartEntity.addPart(appKey, new StringBody("xiangcefeedback"));
			multipartEntity.addPart(contactKey, new StringBody("5"));
			multipartEntity.addPart(contactTextKey, new StringBody(contact, Charset.forName("UTF-8")));
			multipartEntity.addPart(sysKey, new StringBody(Util.getDeviceInfo(), Charset.forName("UTF-8")));
			
			// If zipping fails, for example because neither log file exists, the feedback is still
			// sent without an attachment.
			if(withCrash && AppConfig.logDir.exists()){
				fileZip =new File(AppConfig.logDir, logFileName);
				File[] files = new File[] { AppConfig.crashFile, AppConfig.logcatFile };
				FileZipper zipper = new FileZipper();
				if(zipper.zipFiles(files, fileZip))
					multipartEntity.addPart(attachKey, new FileBody(fileZip));
			}
						
			post.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(post);
			if(response != null){
				HttpEntity entity = response.getEntity();
				if(entity != null){
					InputStream inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, GalleryConfig.ENCODING));
					
					if(sb != null && sb.length() > 0)
						sb.delete(0, sb.length() - 1);
					String line = null;
					// Lines are joined without separators, which still yields valid JSON for a
					// single object.
					while( (line = reader.readLine()) != null)
						sb.append(line);
					
					JSONObject json = new JSONObject(sb.toString());
					if(json != null){
						// getInt throws if errno is missing or not numeric, and the catch below
						// then leaves -999.
						errno = json.getInt("errno");
					}							
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(httpClient != null && httpClient.getConnectionManager() != null)
				httpClient.getConnectionManager().shutdown();
			// The archive lives only for the upload; it is removed after the response is read or
			// the request fails.
			if(fileZip != null && fileZip.exists())
				fileZip.delete();
		}
		return errno;
	}
}
