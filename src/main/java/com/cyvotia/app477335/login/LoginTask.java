/*
 * Posts the username and password as a URL-encoded form to the login URL on a background thread,
 * then reads a JSON reply whose authenticated flag decides success. A failure sets errorCode: 1
 * for rejected credentials, 2 for a non-success status or an unreadable reply, 3 for SSL errors
 * and 4 for other I/O or protocol errors. onPostExecute then calls onFinished or
 * onProgress(errorCode) on the listener on the UI thread.
 */
package com.cyvotia.app477335.login;

import android.os.AsyncTask;

import com.cyvotia.app477335.ProgressListener;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.JsonUtil;
import com.cyvotia.app477335.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

	private final String url;
	private final ProgressListener listener;
	
	private final String username;
	private final String password;
	
	/**
	 * Left at 0 on success and read only when submitCredentials returned false.
	 */
	private int errorCode;
	
	/**
	 * A DefaultHttpClient unless setHttpClient replaced it, which has to happen before execute
	 * because doInBackground reads this field.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return this.submitCredentials();
	}
	
	@Override
	protected final void onPostExecute(Boolean success) {
		if(this.listener != null) {
			// success is never null here, because submitCredentials assigns it on every path it
			// returns from.
			if(success)
				this.listener.onFinished();
			else
				this.listener.onProgress(this.errorCode);
		}
	}
	
	public LoginTask(String url, String username, String password, ProgressListener listener) {
		// Blank values are rejected here instead of being sent; LoginFieldWatcher keeps the submit
		// button disabled for the same cases.
		if(url == null || url.trim().length() == 0
				|| username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0)
			throw new InvalidParameterException();
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}
	
	private Boolean submitCredentials() {
		boolean success;
		
		try {
			HttpResponse httpResponse;
			List<NameValuePair> formParams;
			HttpPost httpPost;
			
			formParams = new ArrayList<NameValuePair>(2);
			formParams.add(new BasicNameValuePair("username", this.username));
			formParams.add(new BasicNameValuePair("password", this.password));
			
			httpPost = new HttpPost(this.url);
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException, which
			// ends in the outer catch with code 4.
			httpPost.setEntity(new UrlEncodedFormEntity(formParams));
			
			SettingsComponent.getLogger().log(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			httpResponse = this.httpClient.execute(httpPost);
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(NetworkUtils.isSuccessStatus(statusCode)) {
				SettingsComponent.getLogger().log(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				
				try {
					JSONObject jsonResponse;
					
					jsonResponse = JsonUtil.parseJson(httpResponse.getEntity().getContent());
			
					// getBoolean throws JSONException when the key is missing or not convertible
					// to a boolean, which lands in the generic catch below with code 2.
					if(jsonResponse.getBoolean("authenticated")) {
						success = true;
						
						SettingsComponent.getLogger().log("login succeeded");
					} else {
						success = false;
						// invalid credentials
						this.errorCode = 1;
						
						SettingsComponent.getLogger().log("login failed due to invalid credentials");
					}
				} catch(IOException e) {
					// get the response content as a stream failed
					success = false;
					// server error
					this.errorCode = 2;
					
					SettingsComponent.getLogger().log("login failed because the server response content could not be represented as a stream of data");
				} catch(Exception e) {
					// processing of the response content failed
					success = false;
					this.errorCode = 2;
					
					SettingsComponent.getLogger().log("login failed because the server response is not in the correct JSON format");
				}
			} else {
				success = false;
				this.errorCode = 2;
				
				SettingsComponent.getLogger().log(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch(ClientProtocolException e) {
			// ClientProtocolException extends IOException, so this catch must stay ahead of the
			// IOException one or the code would not compile.
			success = false;
			// network error
			this.errorCode = 4;
			
			SettingsComponent.getLogger().log(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch(IOException e) {
			success = false;
			// SSLException is also an IOException; it is told apart here so it gets code 3 instead
			// of 4.
			if(e instanceof SSLException) {
				// secure connection error
				this.errorCode = 3;
				
				SettingsComponent.getLogger().log(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				this.errorCode = 4;
				
				SettingsComponent.getLogger().log(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		
		return success;
	}
	
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
