/*
 * Posts a message as a multipart form to a URL on a background thread and reports the outcome to a
 * ProgressListener on the UI thread. The constructor validates the URL and text and installs a
 * default HTTP client, which setHttpClient may replace before execute. send fills the form from
 * the app config and the arguments. It also maps each kind of failure to a numeric resultCode,
 * which onPostExecute passes to the listener.
 */
package com.cyvotia.app477335.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app477335.ProgressListener;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask {
    private final File photoFile;
    private final String messageText;
    private final String targetUrl;

    /**
     * This runs off the UI thread, and the Boolean from send becomes the result handed to
     * onPostExecute.
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        return send();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean successfulResult = (Boolean) result;
        // With a null listener the task still posts but reports nothing.
        if(listener != null)
        {
            if(successfulResult)
                listener.onFinished();
            else
                listener.onProgress(resultCode);
        }
    }

    private final ProgressListener listener;
    private HttpClient httpClient;
    /**
     * send sets this only on failure: 1 for a non-success HTTP status, 2 for an SSL error, 3 for a
     * protocol or other network error, 4 for a missing attachment file. onPostExecute reads it
     * after the background work ends.
     */
    private int resultCode;

    /**
     * A null or whitespace-only URL or message throws InvalidParameterException, while a null
     * photo file is allowed and means no attachment.
     */
    public MessageSubmitTask(String aTargetUrl, String aMessageText, File aPhotoFile, ProgressListener aListener)
    {
        // First of all, arguments have to be validated before commencing anything
        if(aTargetUrl == null || aTargetUrl.trim().length() == 0
                || aMessageText == null || aMessageText.trim().length() == 0)
        {
            throw new InvalidParameterException();
        }

        // Initialize HTTP client to its default instance
        httpClient = new DefaultHttpClient();

        targetUrl = aTargetUrl;
        messageText = aMessageText;
        photoFile = aPhotoFile;

        // Save a listener submission progress results will be reported to
        listener = aListener;
    }

    /**
     * successFlag starts as true and each failure branch clears it, so the method returns false
     * exactly when a failure branch ran.
     */
    private Boolean send()
    {
        // Gathering stuff
        boolean successFlag = true;
        try {
            AppInfo appInfo = SystemManager.getInstance().getConfig().getConfig();
            String deviceId = appInfo.getDeviceId();
            String applicationName = appInfo.getDisplayName();
            // The numeric app key is sent as decimal text, so 42 becomes "42".
            String applicationId = Integer.toString(appInfo.getAppPk());

            // And performing the real submission here
            HttpPost httpPost = new HttpPost(targetUrl);
            MultipartEntity requestEntity = new MultipartEntity();
            requestEntity.addPart("device_id", new StringBody(deviceId));
            requestEntity.addPart("application_id", new StringBody(applicationId));
            requestEntity.addPart("application_name", new StringBody(applicationName));
            requestEntity.addPart("message", new StringBody(messageText));
            if(photoFile != null)
            {
                requestEntity.addPart("photo", new FileBody(photoFile));
            }
            httpPost.setEntity(requestEntity);
            SettingsComponent.getLogger().log(String.format("started submitting a message through HTTP POST (URL=%s)", targetUrl));
            // The response body is never read; only the status line decides the outcome.
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // NetworkUtils.isSuccessStatus decides which status codes count as delivered.
            if(NetworkUtils.isSuccessStatus(statusCode))
                SettingsComponent.getLogger().log(String.format("a message was successfully delivered (StatusCode=%s)", Integer.valueOf(statusCode)));
            else
            {
                // Bad, it is not an error but it still though requires reporting
                resultCode = 1;
                successFlag = false;
                SettingsComponent.getLogger().log(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", Integer.valueOf(statusCode)));
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure escapes as an unchecked exception, so onPostExecute never runs
            // and the listener is not told.
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            // ClientProtocolException and UnsupportedEncodingException are both IOExceptions, so
            // they must be caught before the general IOException clause below.
            resultCode = 3;
            successFlag = false;
            SettingsComponent.getLogger().log(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
        } catch (IOException e) {
            // Subtypes are tested before the general case, so a missing photo file, which surfaces
            // as FileNotFoundException, maps to code 4 instead of 3.
            if(e instanceof SSLException)
            {
                resultCode = 2;
                successFlag = false;
                SettingsComponent.getLogger().log(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
            }
            else if(e instanceof FileNotFoundException)
            {
                resultCode = 4;
                successFlag = false;
                SettingsComponent.getLogger().log(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
            }
            else
            {
                resultCode = 3;
                successFlag = false;
                SettingsComponent.getLogger().log(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
            }
        }

        return successFlag;
    }

    /**
     * This only takes effect if it is called before execute. SubmitClickListener uses it to swap
     * in NetworkUtils.createHttpClient() when the activity's flag is set.
     */
    public final void setHttpClient(HttpClient anHttpClient)
    {
        httpClient = anHttpClient;
    }
}
